/*
 * Fills FilterTakeCameraFragment's changeMode from its arguments when ARouter injects it. A
 * missing bundle or key keeps the current value.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.template.ISyringe

class `FilterTakeCameraFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as FilterTakeCameraFragment
        target.changeMode = target.arguments?.getInt("changeMode", target.changeMode) ?: target.changeMode
    }
}
