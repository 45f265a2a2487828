/*
 * Fills a PicMultiEffectFragment's routed fields from its arguments bundle. Both paths keep their
 * current values when their key is missing, while changeMode takes the bundle's int, which is 0
 * when absent.
 */
package com.cybeto.opengl.camera.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PicMultiEffectFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as PicMultiEffectFragment
    substitute.picPath = substitute.arguments!!.getString("picPath") ?: substitute.picPath
    substitute.originPath = substitute.arguments!!.getString("originPath") ?: substitute.originPath
    substitute.changeMode = substitute.arguments!!.getInt("changeMode")
  }
}
