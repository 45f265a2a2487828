package com.ixvatia.qmct.component

import com.alibaba.android.arouter.facade.template.ISyringe

class `InfoCollectFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as InfoCollectFragment
        // The key is "select_type", not the field name. An absent key keeps selectType.
        target.selectType = target.arguments?.getInt("select_type", target.selectType) ?: target.selectType
    }
}
