// Stand-in for the GL camera SDK's entry point (com.cybeto.opengl.camera.util.OpenGlCameraSdk, not
// available here): keeps the context and mode it is given.
package com.cybeto.opengl.camera.util

import android.content.Context

object OpenGlCameraSdk {
    var context: Context? = null
        private set
    var mode = 0
        private set

    fun getInstance(): OpenGlCameraSdk = this

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }
}
