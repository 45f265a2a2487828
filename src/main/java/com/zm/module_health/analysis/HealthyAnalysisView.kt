package com.zm.module_health.analysis

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zm.module_health.data.HealthInfoEntity
import helpers.HelperFacade
import kotlinx.coroutines.launch

/** One report of the analysis: its state, how far the measurement is, and the readings so far. */
class AnalysisUpdate(val type: HealthyAnalysisView.AnalysisType, val progress: Float = 0f, val errorCode: Int = 0) :
    HealthAnalysisBase()

/**
 * The pulse check: shows the rear camera's preview, with the flash on, in a circle, and turns the
 * colour of the fingertip on the lens into heart rate, blood pressure, oxygen saturation and
 * breathing rate over [MEASURE_MS] of steady contact. Reports go to [onAnalysisUpdate]: idle (no
 * finger, or it was lifted: start over), recognizing with the progress and readings, then done,
 * or err with an error code.
 */
class HealthyAnalysisView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : View(context, attr) {

    /**
     * The companion's factories return the same constants as the entries.
     */
    enum class AnalysisType {
        IDLE, RECOGNIZING, DONE, ERR;

        companion object {
            fun idle() = IDLE
            fun recognizing() = RECOGNIZING
            fun done() = DONE
            fun err() = ERR
        }
    }

    /**
     * Called on every state change, including the IDLE that each (re)start reports before the
     * camera opens.
     */
    var onAnalysisUpdate: (AnalysisUpdate) -> Unit = {}

    private val analyzer = PulseAnalyzer()
    private var camera: RearCamera? = null
    private var body: HealthInfoEntity? = null
    private var running = false
    private var paused = false
    /**
     * -1 while no finger is on the lens, otherwise when steady contact began.
     */
    private var fingerSinceMs = -1L
    /**
     * Throttles RECOGNIZING reports to one per REPORT_MS; restart() leaves it as it is.
     */
    private var reportedMs = 0L
    private var preview: Bitmap? = null
    /**
     * Reused frame to frame; reallocated together with the preview bitmap.
     */
    private var pixels = IntArray(0)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val circle = Path()

    /** Opens the camera with the flash on and starts a measurement. */
    fun startAnalysis() {
        running = true
        paused = false
        // Body data is fetched once. Until it arrives, the pressures use the default age, height
        // and weight. With no lifecycle owner nothing is fetched.
        if (body == null) findViewTreeLifecycleOwner()?.lifecycleScope?.launch { body = HelperFacade.dataHelper.bodyData() }
        openCamera()
    }

    /** Releases the camera; [resume] starts the measurement over. */
    fun pause() {
        // Repeated calls, or calls when no measurement is running, do nothing.
        if (!running || paused) return
        paused = true
        closeCamera()
    }

    fun resume() {
        if (!running || !paused) return
        paused = false
        openCamera()
    }

    /** Ends the measurement and releases the camera. */
    fun stopAnimation() {
        running = false
        closeCamera()
    }

    private fun openCamera() {
        // Closing first means a second open never leaves the earlier camera held. restart() then
        // clears the frames and reports IDLE.
        closeCamera()
        restart()
        val opened = RearCamera.open(context)
        if (opened == null) {
            // With running false, a later resume() is ignored.
            running = false
            onAnalysisUpdate(AnalysisUpdate(AnalysisType.ERR, errorCode = ERROR_CAMERA))
            return
        }
        camera = opened.apply {
            torch = true
            startPreview(::onFrame)
        }
    }

    private fun closeCamera() {
        camera?.release()
        camera = null
    }

    private fun restart() {
        analyzer.clear()
        fingerSinceMs = -1L
        onAnalysisUpdate(AnalysisUpdate(AnalysisType.IDLE))
    }

    private fun onFrame(data: ByteArray, width: Int, height: Int, timeMs: Long) {
        var y = 0L
        var v = 0L
        var u = 0L
        // NV21: width*height luma bytes, then interleaved V,U pairs. Bytes are signed in Kotlin,
        // hence the 0xFF mask.
        for (i in 0 until width * height) y += data[i].toInt() and 0xFF
        var i = width * height
        while (i + 1 < data.size) {
            v += data[i].toInt() and 0xFF
            u += data[i + 1].toInt() and 0xFF
            i += 2
        }
        // Number of V,U pairs. For example, 640x480 has 307200 luma bytes and 76800 pairs.
        val chroma = (data.size - width * height) / 2
        val meanY = y.toFloat() / (width * height)
        val meanV = v.toFloat() / chroma - 128
        val meanU = u.toFloat() / chroma - 128
        // YUV to RGB with the BT.601 factors.
        val red = meanY + 1.402f * meanV
        val green = meanY - 0.344f * meanU - 0.714f * meanV
        val blue = meanY + 1.772f * meanU
        showPreview(data, width, height)

        // A fingertip over the lens, lit by the flash, fills the frame with red.
        if (red < 120f || red < 3 * green) {
            if (fingerSinceMs >= 0) restart()
            return
        }
        if (fingerSinceMs < 0) fingerSinceMs = timeMs
        analyzer.add(timeMs, red, blue)
        // For example, 5000 ms into contact gives 0.25.
        val progress = (timeMs - fingerSinceMs).toFloat() / MEASURE_MS
        if (progress >= 1f) {
            finish()
        } else if (timeMs - reportedMs >= REPORT_MS) {
            reportedMs = timeMs
            onAnalysisUpdate(analyzer.readings(AnalysisUpdate(AnalysisType.RECOGNIZING, progress), body))
        }
    }

    private fun finish() {
        // Stopped first, so pause() and resume() no longer reopen the camera once the result is
        // out.
        stopAnimation()
        val last = analyzer.readings(AnalysisUpdate(AnalysisType.RECOGNIZING, 1f), body)
        // A whole measurement with no heart rate ends in ERR instead of DONE.
        if (last.BPM == 0) {
            onAnalysisUpdate(AnalysisUpdate(AnalysisType.ERR, errorCode = ERROR_NO_PULSE))
            return
        }
        // The final readings go out twice: as RECOGNIZING at full progress, then as DONE.
        onAnalysisUpdate(last)
        onAnalysisUpdate(analyzer.readings(AnalysisUpdate(AnalysisType.DONE, 1f), body))
    }

    /** Draws the NV21 frame into the preview bitmap. */
    private fun showPreview(data: ByteArray, width: Int, height: Int) {
        // A new bitmap only when the frame size changes.
        val bitmap = preview?.takeIf { it.width == width && it.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { preview = it; pixels = IntArray(width * height) }
        for (row in 0 until height) {
            for (col in 0 until width) {
                val yy = (data[row * width + col].toInt() and 0xFF).toFloat()
                // Each 2x2 block shares one V,U pair. At width 640, row 3, col 5 reads the pair at
                // 640*height + 640 + 4.
                val c = width * height + (row / 2) * width + (col / 2) * 2
                val vv = (data[c].toInt() and 0xFF) - 128
                val uu = (data[c + 1].toInt() and 0xFF) - 128
                pixels[row * width + col] = Color.rgb(
                    (yy + 1.402f * vv).toInt().coerceIn(0, 255),
                    (yy - 0.344f * uu - 0.714f * vv).toInt().coerceIn(0, 255),
                    (yy + 1.772f * uu).toInt().coerceIn(0, 255)
                )
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The preview is stretched over the whole view and clipped to the inscribed circle.
        val radius = minOf(width, height) / 2f
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(circle)
        val bitmap = preview
        // The frame shows only while the camera is open; otherwise the plain background is drawn.
        if (bitmap != null && camera != null) {
            canvas.drawBitmap(bitmap, null, Rect(0, 0, width, height), paint)
        } else {
            canvas.drawColor(Color.parseColor("#F7F7F7"))
        }
        canvas.restore()
    }

    /**
     * Releases the camera without changing running or paused.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeCamera()
    }

    companion object {
        /** Steady contact one measurement takes. */
        const val MEASURE_MS = 20_000L
        /**
         * Minimum time between two RECOGNIZING reports.
         */
        private const val REPORT_MS = 500L
        /** The camera could not be opened (no permission, or in use). */
        const val ERROR_CAMERA = 1
        /** The whole measurement found no steady pulse. */
        const val ERROR_NO_PULSE = 2
    }
}
