/*
 * Copies the "url" argument into the route target's url field.
 */
package com.zm.module.task.component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ActiveFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ActiveFragment
        // The fragment must have arguments. Without a "url" string, the field keeps its current
        // value.
        substitute.url = substitute.arguments!!.getString("url") ?: substitute.url
    }
}
