/*
 * Animates a pulse line by building an off-screen bitmap twice the view's width, with a randomly
 * chosen waveform image in the left half and a baseline image to its right, then sliding it
 * horizontally in onDraw according to progress. onSizeChanged and restart rebuild that bitmap,
 * while setProgress only moves it and requests a redraw. getBase64 renders the current view into a
 * snapshot, writes it as a PNG in the app cache, reads it back as Base64 and deletes the file.
 */
package com.zm.module_health.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import com.zm.module_health.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PulseLineView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    View(context, attr, 0) {
    /**
     * Fraction of the slide used by onDraw: 0 shows the baseline half and 1 shows the waveform
     * half.
     */
    private var progress = 0f

    // 视图画布 缓存
    private var cachedBitmap: Bitmap? = null

    // 基线整条线图
    private lateinit var bitmapLine0: Bitmap

    // 正弦线图
    private lateinit var bitmapLine1: Bitmap

    // 视图画布 基线整条线 长度
    private var lineWidth = 0f

    // 视图画布
    private val canvas = Canvas()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 脉象线网络图片
    var pulseImgNet: String = imageUrl1
        private set

    /**
     * BitmapFactory.decodeByteArray returns null when the decoded bytes are not a supported image,
     * so callers get null rather than an exception in that case.
     */
    private fun base64toBitmap(base: String?): Bitmap? {
        val bytes = Base64.decode(base, Base64.DEFAULT)
        val options = BitmapFactory.Options()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    // 依照指定的尺寸 绘制脉象画布
    @SuppressLint("ResourceType")
    private fun buildBitmaps(w: Int, h: Int) {
        // The old double-width bitmap is freed before a new one is allocated, so two full buffers
        // are not held at once.
        recycleBitmap()
        // 创建新画布
        val bitmap = Bitmap.createBitmap(
            w * 2,
            h, Bitmap.Config.ARGB_4444
        )
        cachedBitmap = bitmap
        // DENSITY_NONE stops the cached bitmap from being rescaled when onDraw draws it, so one
        // bitmap pixel maps to one view pixel.
        bitmap.density = Bitmap.DENSITY_NONE
        canvas.setBitmap(bitmap)
        val options = BitmapFactory.Options()
        // This first pass only reads the image bounds, so that outWidth is known before the real
        // decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(
            resources,
            R.drawable.mh_img_pluse_line_0,
            options
        )
        options.inJustDecodeBounds = false
        // Using the source width as inDensity and the view width as target density scales the
        // image to about the view width; a 1080 px image in a 540 px view decodes at half size,
        // with its height scaled by the same ratio.
        options.inDensity = options.outWidth
        options.inTargetDensity = w
        bitmapLine0 = BitmapFactory.decodeResource(
            resources,
            R.drawable.mh_img_pluse_line_0, options
        )

        // 随机脉象线
        val imgResourceID: Int
        // The waveform is picked from three resources, and pulseImgNet is set to the remote image
        // that matches the pick.
        val imgRandomInt = Random.nextInt(3)
        when (imgRandomInt) {
            0 -> {
                imgResourceID = R.drawable.mh_img_pluse_line_1
                pulseImgNet = imageUrl1
            }

            1 -> {
                imgResourceID = R.drawable.mh_img_pluse_line_2
                pulseImgNet = imageUrl2
            }

            2 -> {
                imgResourceID = R.drawable.mh_img_pluse_line_3
                pulseImgNet = imageUrl3
            }

            else -> {
                imgResourceID = R.drawable.mh_img_pluse_line_1
            }
        }
        // The waveform reuses the baseline's options, so it is scaled by the baseline's width
        // ratio and not by its own width.
        bitmapLine1 = BitmapFactory.decodeResource(resources, imgResourceID, options)
        // The baseline's scaled width sets where the baseline is drawn, which is about the view
        // width and so the start of the right half.
        lineWidth = bitmapLine0.width.toFloat()

        // 计算新画布的起始位置
        val startX = 0f
        canvas.translate(startX, 0f)
        // 绘制正弦线
        canvas.drawBitmap(bitmapLine1, 0f, 0f, paint)
        // 偏移画布，绘制基线线
        val offsetX1 = -startX
        canvas.translate(offsetX1, 0f)
        val offsetX2 = lineWidth + startX
        canvas.translate(offsetX2, 0f)
        canvas.drawBitmap(bitmapLine0, 0f, 0f, paint)
        // 重置画布位置
        val offsetX3 = -offsetX2
        // The translations add up to zero, which leaves the shared canvas at its origin.
        canvas.translate(offsetX3, 0f)
    }

    private fun recycleBitmap() {
        if (cachedBitmap != null) {
            if (!cachedBitmap!!.isRecycled) {
                cachedBitmap?.recycle()
            }
            cachedBitmap = null
        }
    }

    // 获取视图Snapshot
    private fun createSnapshot(): Bitmap {
        // draw() runs onDraw with the current progress, so the snapshot holds only the visible
        // part of the cached bitmap.
        val snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        snapshot.density = Bitmap.DENSITY_NONE
        val c = Canvas(snapshot)
        draw(c)
        return snapshot
    }

    // 视图快照 转换 base64
    suspend fun getBase64(): String? {
        // The snapshot is drawn on the caller's (main) thread, where the cached bitmap is rebuilt.
        val snapshot = createSnapshot()
        // If saving fails an empty string is returned; otherwise the temporary file is deleted
        // once its bytes have been encoded.
        return withContext(Dispatchers.IO) {
            val pulseImgPath = saveBitmapToFile(snapshot)
            if (pulseImgPath.isNullOrEmpty()) {
                ""
            } else {
                FileInputStream(pulseImgPath).use { input ->
                    Base64.encodeToString(input.readBytes(), Base64.DEFAULT)
                }.also { File(pulseImgPath).delete() }
            }
        }
    }

    // 初始化 脉象/节律线
    fun restart() {
        progress = 0f
        // This needs a laid-out view, because Bitmap.createBitmap rejects a zero width or height.
        buildBitmaps(width, height)
        postInvalidate()
    }

    // 将 Bitmap 保存到本地,并返回路径String
    suspend fun saveBitmapToFile(bitmap: Bitmap?): String? {
        // Any failure, including a null bitmap, is printed and gives a null path, and the stream
        // is still closed in finally.
        return withContext(Dispatchers.IO) {
            var outputStream: FileOutputStream? = null
            var filePath: String? = null
            try {
                val path = context
                    .applicationContext.cacheDir
                val folder = File(path.absolutePath)
                if (!folder.exists()) {
                    folder.createNewFile()
                }
                // The file name uses the current time in milliseconds, so two saves in the same
                // millisecond write to the same file.
                val file = File(
                    folder.absolutePath + "/" + "pulse_" + System.currentTimeMillis()
                        .toString() + ".png"
                )
                if (!file.exists()) {
                    file.createNewFile()
                }
                outputStream = FileOutputStream(file)
                bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                filePath = file.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    outputStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            filePath
        }
    }

    // 设置进度
    fun setProgress(progress: Float) {
        this.progress = progress
        this.postInvalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleBitmap()
    }

    override fun onDraw(canvas: Canvas) {
        if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
            // With a width of 400 and progress 0.25 the shift is -300, so bitmap x 300 to 700 is
            // shown: the last 100 px of the waveform and then the baseline.
            canvas.translate(width / -1.0f + width * progress, 0f)
            canvas.drawBitmap(cachedBitmap!!, 0f, 0f, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The bitmaps are rebuilt for the new size, which also picks a new random waveform.
        buildBitmaps(w, h)
        postInvalidate()
    }

    companion object {
        private const val imageUrl1 =
            "https://cdn.example/img/health_check/drawable1.png"
        private const val imageUrl2 =
            "https://cdn.example/img/health_check/drawable2.png"
        private const val imageUrl3 =
            "https://cdn.example/img/health_check/drawable3.png"
    }
}
