/*
 * Copies route arguments into an AlbumFragment's autowired fields. albumId is read from the Long
 * under "albumId" and isFromSearch from the Boolean under "isformsearch", and each field keeps its
 * current value when its key is absent.
 */
package com.zm.module.walk.ui.album

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AlbumFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AlbumFragment
        // The arguments bundle must be set, because the !! throws otherwise.
        substitute.albumId = substitute.arguments!!.getLong("albumId", substitute.albumId)
        substitute.isFromSearch = substitute.arguments!!.getBoolean("isformsearch", substitute.isFromSearch)
    }
}
