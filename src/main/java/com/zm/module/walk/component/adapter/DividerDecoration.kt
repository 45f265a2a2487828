/*
 * Draws a divider under each child of a RecyclerView. getItemOffsets reserves height pixels below
 * every item. onDraw paints a rectangle of that height from each child's bottom, spanning the
 * parent's width minus its horizontal padding and margin on both sides. The setters and their
 * alias names return this decoration, so calls can be chained.
 */
package com.zm.module.walk.component.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line under each row of a vertical list, inset by the margin on both sides.
 */
open class DividerDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var margin = 0
    /**
     * Sets both the reserved gap and the drawn thickness, so the two always match.
     */
    private var height = 1

    fun setColor(color: Int) = apply { paint.color = color }

    fun setMargin(margin: Int) = apply { this.margin = margin }

    fun setHeight(height: Int) = apply { this.height = height }

    fun color(color: Int) = setColor(color)

    fun margin(margin: Int) = setMargin(margin)

    fun height(height: Int) = setHeight(height)

    fun lineHeight(height: Int) = setHeight(height)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + margin).toFloat(), top, (parent.width - parent.paddingRight - margin).toFloat(), top + height, paint)
        }
    }
}
