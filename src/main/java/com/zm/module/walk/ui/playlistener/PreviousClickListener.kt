package com.zm.module.walk.ui.playlistener

import android.view.View

import lib.music.player.PlayerManager

/**
 * A stateless click handler that asks the shared player to skip to the previous track.
 */
object PreviousClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        PlayerManager.controller().skipToPrevious()
    }
}
