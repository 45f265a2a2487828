/*
 * Copies picPath and changeMode from PicPreCutFragment's arguments. With no bundle or no key, the
 * field keeps its value.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `PicPreCutFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as PicPreCutFragment
        val args = target.arguments ?: return
        target.picPath = args.getString("picPath") ?: target.picPath
        target.changeMode = args.getInt("changeMode", target.changeMode)
    }
}
