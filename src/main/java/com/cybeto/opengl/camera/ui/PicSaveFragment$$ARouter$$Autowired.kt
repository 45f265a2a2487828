/*
 * Sets PicSaveFragment's picPath from its arguments, keeping the current path when there is no
 * bundle or no such key.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `PicSaveFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as PicSaveFragment
        target.picPath = target.arguments?.getString("picPath") ?: target.picPath
    }
}
