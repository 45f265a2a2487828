/*
 * Copies categoryId and categoryName from a ClassifyFragment's arguments Bundle into its fields
 * during ARouter injection, keeping a field's current value when its key is absent.
 */
package com.zm.module.walk.component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ClassifyFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ClassifyFragment
        // The fragment must already have an arguments Bundle, since the !! throws otherwise.
        substitute.categoryId = substitute.arguments!!.getLong("categoryId", substitute.categoryId)
        substitute.categoryName = substitute.arguments!!.getString("categoryName", substitute.categoryName)
    }
}
