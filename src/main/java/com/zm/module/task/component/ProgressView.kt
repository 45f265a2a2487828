package com.zm.module.task.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zm.module.task.R

/** A thin bar across the top of a web page, filled to the page's load progress (0-100). */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.colorPrimary) }

    var progress = 0
        private set

    fun setProgress(value: Int) {
        // Values outside 0..100 are clamped; e.g. 150 draws the full width, -5 draws nothing.
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The fill's right edge is proportional: progress 40 on a 500 px view ends at 200 px.
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
