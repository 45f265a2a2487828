// Stand-in for the GL camera SDK's entry point (com.cybeto.opengl.camera.util.OpenGlCameraSdk, not
// available here): the stand-in preview needs no set-up, so it takes the calls and keeps nothing.
package com.cybeto.opengl.camera.util

import android.content.Context

object OpenGlCameraSdk {
    fun getInstance(): OpenGlCameraSdk = this

    fun init(context: Context?) {}

    fun setMode(mode: Int) {}
}
