package com.zm.module_health.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zm.module_health.helper.dp2px
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * A horizontal ruler from [setMinScale] to [setMaxScale], one tick a unit: dragging moves the
 * scale under the centre line, and on release it settles on the nearest whole unit. Every change
 * of the value is reported to [setCallback].
 */
class RulerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var minScale = 0
    private var maxScale = 100
    private var currentScale = 0f
    private var callback: ((Float) -> Unit)? = null
    private var lastX = 0f
    /**
     * One unit on the scale is 10 dp on screen.
     */
    private val tickSpacing = 10.dp2px()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 1.dp2px()
        textAlign = Paint.Align.CENTER
        textSize = 12.dp2px()
    }

    fun setMaxScale(max: Int) {
        maxScale = max
    }

    fun setMinScale(min: Int) {
        minScale = min
    }

    fun setCurrentScale(scale: Float) {
        currentScale = scale
    }

    fun setCallback(callback: (Float) -> Unit) {
        this.callback = callback
    }

    /** Brings the value into the range, reports it and redraws; called once the settings are made. */
    fun refresh() {
        currentScale = currentScale.coerceIn(minScale.toFloat(), maxScale.toFloat())
        callback?.invoke(currentScale)
        invalidate()
    }

    private fun moveTo(scale: Float) {
        val value = scale.coerceIn(minScale.toFloat(), maxScale.toFloat())
        // No report when the clamped value is unchanged, as when dragging on past either end.
        if (value == currentScale) return
        currentScale = value
        callback?.invoke(value)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                // Keeps a scrolling parent from taking the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Dragging to the left brings higher values under the centre line.
            MotionEvent.ACTION_MOVE -> {
                // For example, a 25 dp drag to the left adds 2.5 units.
                moveTo(currentScale + (lastX - event.x) / tickSpacing)
                lastX = event.x
            }
            // For example, 42.6 settles on 43.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> moveTo(currentScale.roundToInt().toFloat())
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val centre = width / 2f
        val halfUnits = centre / tickSpacing
        // Only units within half the view's width of the centre, and inside the range, are drawn.
        val first = maxOf(minScale, ceil(currentScale - halfUnits).toInt())
        val last = minOf(maxScale, floor(currentScale + halfUnits).toInt())
        paint.color = Color.parseColor("#CCCCCC")
        for (unit in first..last) {
            val x = centre + (unit - currentScale) * tickSpacing
            // Tens get half the height and a label, fives 35%, the rest 20%; negative units follow
            // the same rule.
            val length = height * if (unit % 10 == 0) 0.5f else if (unit % 5 == 0) 0.35f else 0.2f
            canvas.drawLine(x, 0f, x, length, paint)
            if (unit % 10 == 0) canvas.drawText(unit.toString(), x, height - paint.textSize / 2, paint)
        }
        paint.color = Color.parseColor("#FD5B5A")
        canvas.drawLine(centre, 0f, centre, height * 0.6f, paint)
    }
}
