/*
 * Copies changeMode, picPath and whereFrom from PicAnimationFragment's arguments. An absent key
 * leaves that field as it was.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `PicAnimationFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as PicAnimationFragment
        // With no arguments, every field stays unchanged.
        val args = target.arguments ?: return
        target.changeMode = args.getInt("changeMode", target.changeMode)
        target.picPath = args.getString("picPath") ?: target.picPath
        target.whereFrom = args.getString("whereFrom") ?: target.whereFrom
    }
}
