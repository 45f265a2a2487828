/*
 * Reads the "isHotstartBack" boolean from SplashFragment's arguments into hotStartBack when
 * ARouter injects it, keeping the field's current value if the key is absent.
 */
package com.ixvatia.qmct.component

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SplashFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SplashFragment
        // The arguments bundle is non-null asserted, so it must be attached before inject runs.
        target.hotStartBack = target.arguments!!.getBoolean("isHotstartBack", target.hotStartBack)
    }
}
