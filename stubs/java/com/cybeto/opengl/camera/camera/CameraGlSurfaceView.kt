// Stand-in for the GL camera preview (com.cybeto.opengl.camera.camera.CameraGlSurfaceView, a device
// camera behind OpenGL, not available here): a plain view whose shutter hands back a drawn picture.
package com.cybeto.opengl.camera.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View

class CameraGlSurfaceView(context: Context?, cameraId: Int) : View(context) {

    /** The opened camera; [release] frees it. */
    class Camera {
        fun release() {}
    }

    private var camera: Camera? = null
    var facingFront = cameraId == 1
        private set

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun getCamera(context: Context?): Camera? = camera ?: Camera().also { camera = it }

    fun switchCamera() {
        facingFront = !facingFront
    }

    /** Takes a 480x640 picture (a face-coloured oval on a backdrop) and hands it over on the main thread. */
    fun takePicture(callback: (Bitmap, Int, Any?) -> Unit) {
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (facingFront) Color.rgb(70, 110, 160) else Color.rgb(90, 140, 90))
        canvas.drawOval(110f, 140f, 370f, 500f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(230, 190, 160) })
        Handler(Looper.getMainLooper()).post { callback(bitmap, 1, null) }
    }
}
