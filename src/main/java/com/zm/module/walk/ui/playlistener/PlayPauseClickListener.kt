package com.zm.module.walk.ui.playlistener

import android.view.View

import lib.music.player.PlayerManager

/**
 * Toggles the shared player on each tap: it pauses when the player reports playing and otherwise
 * calls resume.
 */
object PlayPauseClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (PlayerManager.controller().isPlaying()) {
            PlayerManager.controller().pause()
        } else {
            PlayerManager.controller().resume()
        }
    }
}
