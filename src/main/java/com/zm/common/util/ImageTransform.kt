/*
 * Blurs images for Glide by shrinking the source by SCALE, running boxBlur over the pixel array
 * twice per axis, and returning a mutable bitmap at the reduced size. Equality, hash and disk
 * cache key all derive from ID, so every instance counts as one transformation.
 */
package com.zm.common.util

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * A Glide transformation that blurs the picture: it is scaled down by [SCALE] and box-blurred
 * there (two passes of radius [RADIUS]); the view scales it back up.
 */
class ImageTransform(context: Context?) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Truncating division clamped to 1: a 400x300 source gives 50x37, and a 5x5 source gives
        // 1x1.
        val w = maxOf(1, toTransform.width / SCALE)
        val h = maxOf(1, toTransform.height / SCALE)
        val small = Bitmap.createScaledBitmap(toTransform, w, h, true)
        val px = IntArray(w * h)
        small.getPixels(px, 0, w, 0, 0, w, h)
        repeat(2) {
            boxBlur(px, w, h, 1, w)
            boxBlur(px, h, w, w, 1)
        }
        val out = small.copy(Bitmap.Config.ARGB_8888, true)
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out
    }

    /** Averages each pixel with its [RADIUS] neighbours along one direction (step), line by line. */
    private fun boxBlur(px: IntArray, len: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(len)
        for (l in 0 until lines) {
            val base = l * lineStep
            // Copying the line first keeps each average on unblurred neighbours, not on values
            // already written back into px.
            for (i in 0 until len) line[i] = px[base + i * step]
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                // The window is clipped at line ends: with RADIUS 2, i=0 averages indices 0..2, so
                // n=3.
                for (k in maxOf(0, i - RADIUS)..minOf(len - 1, i + RADIUS)) {
                    val c = line[k]
                    a += c ushr 24; r += c shr 16 and 255; g += c shr 8 and 255; b += c and 255; n++
                }
                px[base + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?) = other is ImageTransform

    override fun hashCode() = ID.hashCode()

    companion object {
        private const val ID = "com.zm.common.util.ImageTransform"
        private const val SCALE = 8
        private const val RADIUS = 2
    }
}
