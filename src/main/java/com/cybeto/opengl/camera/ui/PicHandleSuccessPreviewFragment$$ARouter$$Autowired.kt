/*
 * Copies picPath, originPath, changeMode and whereFrom from PicHandleSuccessPreviewFragment's
 * arguments. Each absent key keeps that field's current value.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `PicHandleSuccessPreviewFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as PicHandleSuccessPreviewFragment
        // Returns without touching any field when the fragment has no arguments.
        val args = target.arguments ?: return
        target.picPath = args.getString("picPath") ?: target.picPath
        target.originPath = args.getString("originPath") ?: target.originPath
        target.changeMode = args.getInt("changeMode", target.changeMode)
        target.whereFrom = args.getString("whereFrom") ?: target.whereFrom
    }
}
