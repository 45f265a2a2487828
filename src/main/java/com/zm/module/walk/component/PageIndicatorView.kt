/*
 * Draws a centered horizontal row of dot views, one per page, and marks the current page by
 * swapping each dot's background between an inactive and an active drawable. setPageCount rebuilds
 * the dots and must come before setSelectedPage, which does nothing until the dot list exists.
 */
package com.zm.module.walk.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zm.module.walk.R
import lib.base.core.util.DensityUtil

/**
 * 分页指示器
 *
 */

// 横向分页指示器，用于分页滑动切换
class PageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Null until the first setPageCount; holds the dots in page order, so index i matches page i.
     */
    private var indicators: MutableList<View>? = null

    // 每个点的大小
    private var dotSize = 25

    // 点之间的间隔
    private var margin = 0

    private lateinit var context: Context

    private fun init(context: Context) {
        this.context = context
        gravity = Gravity.CENTER
        orientation = LinearLayout.HORIZONTAL
        // dotSize and margin start in dp and are replaced by pixel values here; their initializers
        // run before the init block because they are declared above it, so 25 dp becomes its pixel
        // size and 0 stays 0.
        dotSize = DensityUtil.dp2px(context, dotSize)
        margin = DensityUtil.dp2px(context, margin)
    }

    init {
        init(context)
    }

    // 根据模块总数创建对应数量的指示点
    fun setPageCount(count: Int) {
        if (indicators == null) {
            indicators = mutableListOf()
        } else {
            indicators?.clear()
            removeAllViews()
        }
        // Zero or one page shows no dots; those of an earlier call are gone.
        if (count <= 1) return
        // One LayoutParams is shared by all dots, each a dotSize square with margin on every side.
        val params = LayoutParams(dotSize, dotSize)
        params.setMargins(margin, margin, margin, margin)
        for (i in 0 until count) {
            val view = View(context)
            view.setBackgroundResource(R.drawable.walk_page_indicator_bg)
            addView(view, params)
            indicators?.add(view)
        }
        // The first dot starts active, so a freshly built row shows page 0.
        if (indicators!!.size > 0) {
            indicators!![0].setBackgroundResource(R.drawable.walk_page_indicator_act)
        }
    }

    /**
     * 设置当前页对应的指示点
     *
     * @param page 页码
     */
    fun setSelectedPage(page: Int?) {
        if (indicators == null) return
        for (i in indicators!!.indices) {
            // A null page, or one outside 0 until size, leaves every dot inactive; with 3 dots and
            // page 1, dot 1 turns active and dots 0 and 2 inactive.
            if (page == null || i != page) {
                indicators!![i].setBackgroundResource(R.drawable.walk_page_indicator_bg)
            } else {
                indicators!![i].setBackgroundResource(R.drawable.walk_page_indicator_act)
            }
        }
    }
}
