// Stand-in for the phone's rear camera and its flash (there is no camera device here). Opening it
// needs the CAMERA permission, as on a device. While its preview runs it hands over about 30 NV21
// frames a second: with the torch on and a finger on the lens, a fingertip lit by the flash whose
// colour follows a pulse of [RearCamera.bpm] beats a minute, swayed by breathing at
// [RearCamera.breathPerMin]; otherwise a dim grey room.
package com.zm.module_health.analysis

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random

class RearCamera private constructor() {
    var torch = false
    private var callback: ((ByteArray, Int, Int, Long) -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    private val random = Random(7)
    private var lastMs = 0L
    private var phase = 0.0
    private val frame = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            val t = now / 1000.0
            val breath = sin(2 * PI * t * breathPerMin / 60)
            // The beat quickens on the in-breath (sinus arrhythmia).
            phase += (now - lastMs) / 60000.0 * bpm * (1 + 0.04 * breath)
            lastMs = now
            val p = phase % 1.0
            // Blood volume through one beat: the systolic wave, then the smaller reflected one.
            val w = exp(-((p - 0.2) / 0.08).let { it * it }) + 0.4 * exp(-((p - 0.5) / 0.1).let { it * it })
            val lit = torch && fingerOn
            // Blood absorbs; more blood, less light. Blue swings relatively more than red (SpO2 ~96%).
            val r = if (lit) 205 + 4 * breath - 7 * w else 100.0
            val g = if (lit) 18 + 0.4 * breath - 0.3 * w else 100.0
            val b = if (lit) 42 + 0.8 * breath - 2.6 * w else 100.0
            callback?.invoke(nv21(r, g, b), WIDTH, HEIGHT, now)
            handler.postDelayed(this, FRAME_MS)
        }
    }

    private fun nv21(r: Double, g: Double, b: Double): ByteArray {
        val out = ByteArray(WIDTH * HEIGHT * 3 / 2)
        fun noise() = (random.nextDouble() - 0.5) * 4
        for (i in 0 until WIDTH * HEIGHT) out[i] = byte(0.299 * r + 0.587 * g + 0.114 * b + noise())
        var i = WIDTH * HEIGHT
        while (i < out.size) {
            out[i++] = byte(0.5 * r - 0.419 * g - 0.081 * b + 128 + noise())
            out[i++] = byte(-0.169 * r - 0.331 * g + 0.5 * b + 128 + noise())
        }
        return out
    }

    private fun byte(v: Double) = v.roundToInt().coerceIn(0, 255).toByte()

    /** Starts the frames; each comes with its size and time (uptime ms). */
    fun startPreview(callback: (data: ByteArray, width: Int, height: Int, timeMs: Long) -> Unit) {
        this.callback = callback
        lastMs = SystemClock.uptimeMillis()
        handler.removeCallbacks(frame)
        handler.post(frame)
    }

    fun release() {
        handler.removeCallbacks(frame)
        callback = null
        torch = false
    }

    companion object {
        const val WIDTH = 40
        const val HEIGHT = 30
        private const val FRAME_MS = 33L

        /** The pulse and breathing of the finger on the lens, and whether one is there. */
        var bpm = 72.0
        var breathPerMin = 15.0
        var fingerOn = true

        /** The rear camera; null without the CAMERA permission. */
        fun open(context: Context): RearCamera? =
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) RearCamera() else null
    }
}
