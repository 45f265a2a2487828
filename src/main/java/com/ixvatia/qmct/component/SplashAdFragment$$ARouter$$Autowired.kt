package com.ixvatia.qmct.component

import com.alibaba.android.arouter.facade.template.ISyringe

class `SplashAdFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as SplashAdFragment
        // With no arguments or no key, isHotstartBack keeps its value.
        target.isHotstartBack = target.arguments?.getBoolean("isHotstartBack", target.isHotstartBack) ?: target.isHotstartBack
    }
}
