/*
 * Draws three concentric progress rings around an empty central circle. setRadius and setProgress
 * store values, and every onDraw rebuilds the picture from them. The inner disc is clipped out and
 * the rest filled white. Then each ring is drawn as a full grey track with a coloured arc on top,
 * each one ringSpacing further out than the last.
 */
package com.zm.module_health.analysis

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import com.zm.module_health.helper.dp2px

class ProgressCircleView : View {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {

    }

    private var radius = 37.dp2px()
    fun setRadius(cutRectFSideSize: Float) {
        // The argument is a side length, so 100 gives a radius of 50.
        radius = cutRectFSideSize / 2
    }

    private var outerProgress = 0f
    private var midProgress = 0f
    private var innerProgress = 0f

    /**
     * Each value is a fraction of a full turn, because onDraw multiplies it by 360. So 0.25 draws
     * a 90-degree arc and 1 a full ring.
     */
    fun setProgress(inner: Float, mid: Float, outer: Float) {
        innerProgress = inner
        midProgress = mid
        outerProgress = outer

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate()
    }

    private val outerColor = Color.parseColor("#FF9929")
    private val midColor = Color.parseColor("#FD5B5A")
    private val innerColor = Color.parseColor("#4091FF")
    private val clearColor = Color.WHITE
    private val trackColor = Color.parseColor("#F7F7F7")

    /**
     * In canvas angles 0 points right and angles grow clockwise, so 270 starts each arc at the
     * top.
     */
    private val startAngle = 270f
    private val fullSweep = 360f

    private val strokeWidth = 5.dp2px()
    private val ringSpacing = 13.dp2px()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = this@ProgressCircleView.strokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val circlePath = Path()

    private val innerRect = RectF()
    private val midRect = RectF()
    private val outerRect = RectF()
    override fun onDraw(canvas: Canvas) {
        circlePath.reset()
        circlePath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        // DIFFERENCE keeps everything except the disc of the given radius, so the white fill below
        // leaves the centre untouched.
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE)
        canvas.drawColor(clearColor)

        // The rings sit at radius plus 1, 2 and 3 times ringSpacing. With the default radius of
        // 37.dp2px() they fall at 50, 63 and 76 of those units.
        var currentRadius = radius + ringSpacing

        innerRect.top = height / 2 - currentRadius
        innerRect.left = width / 2 - currentRadius
        // right = width - left mirrors left about the centre. For width 200 and radius 50, left is
        // 50 and right is 150.
        innerRect.right = width - innerRect.left
        innerRect.bottom = height - innerRect.top

        paint.color = trackColor
        // The full grey track is drawn first, so the coloured arc covers its start and the rest
        // stays grey.
        canvas.drawCircle(width / 2f, height / 2f, currentRadius, paint)
        val sweepInner = innerProgress * fullSweep
        paint.color = innerColor
        canvas.drawArc(
            innerRect, startAngle, sweepInner, false, paint
        )

        currentRadius += ringSpacing

        midRect.top = height / 2 - currentRadius
        midRect.left = width / 2 - currentRadius
        midRect.right = width - midRect.left
        midRect.bottom = height - midRect.top

        paint.color = trackColor
        canvas.drawCircle(width / 2f, height / 2f, currentRadius, paint)
        val sweepMid = midProgress * fullSweep
        paint.color = midColor
        canvas.drawArc(
            midRect, startAngle, sweepMid, false, paint
        )

        currentRadius += ringSpacing

        outerRect.top = height / 2 - currentRadius
        outerRect.left = width / 2 - currentRadius
        outerRect.right = width - outerRect.left
        outerRect.bottom = height - outerRect.top

        paint.color = trackColor
        canvas.drawCircle(width / 2f, height / 2f, currentRadius, paint)
        val sweepOuter = outerProgress * fullSweep
        paint.color = outerColor
        canvas.drawArc(
            outerRect, startAngle, sweepOuter, false, paint
        )
    }
}
