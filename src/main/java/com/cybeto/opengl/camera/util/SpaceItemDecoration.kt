package com.cybeto.opengl.camera.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts [spaceDp] dp between grid cells (half of it on each side of every cell). */
class SpaceItemDecoration(private val spaceDp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each cell gets half a gap on every side, so two neighbours make one full gap while outer
        // edges get half. For example, 8 dp at density 2.75 gives 11 px per side and 22 px between
        // cells.
        val half = (spaceDp * view.resources.displayMetrics.density / 2f).toInt()
        outRect.set(half, half, half, half)
    }
}
