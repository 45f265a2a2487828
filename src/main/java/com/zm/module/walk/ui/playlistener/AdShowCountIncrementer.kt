/*
 * Pauses the shared player and adds one to the stored ad_show_count; PlayActivity passes it as the
 * ad-shown callback for reward ads.
 */
package com.zm.module.walk.ui.playlistener

import androidx.core.content.edit

import com.zm.common.Kue

import configs.sp

import lib.music.player.PlayerManager

object AdShowCountIncrementer : () -> Unit {

    override fun invoke() {
        PlayerManager.controller().pause()
        sp(Kue.getKue()).edit {
            val showCount = sp(Kue.getKue()).getInt(
                "ad_show_count", 0)
            putInt("ad_show_count", showCount + 1)
        }
    }

}
