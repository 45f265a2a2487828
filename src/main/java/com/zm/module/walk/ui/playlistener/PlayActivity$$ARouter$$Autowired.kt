package com.zm.module.walk.ui.playlistener

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.lzx.starrysky.SongInfo

class `PlayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /** The song comes as a Parcelable under its field's name; without it the field stays unset. */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast fails for any target other than PlayActivity, and the route must have set
        // arguments or the !! throws.
        val substitute = target as PlayActivity
        @Suppress("DEPRECATION")
        substitute.arguments!!.getParcelable<SongInfo>("songInfo")?.let { substitute.songInfo = it }
    }
}
