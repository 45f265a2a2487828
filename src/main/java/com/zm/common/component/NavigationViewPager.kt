/*
 * A ViewPager whose swiping can be turned off with slidingEnable, which gates both touch
 * interception and touch handling. It also keeps a lazily created id-to-view cache that
 * findCachedView fills and clearViewCache empties.
 */
package com.zm.common.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import java.util.HashMap

/**
 * <p>
 * 底部导航的 ViewPager
 */
class NavigationViewPager : ViewPager {

    /**
     * 是否可以左右滑动切换页面
     */
    var slidingEnable = true

    /**
     * Created on first lookup; ids that findViewById cannot find are stored as null and searched
     * again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When disabled, super never sees the event, so no drag starts and children keep receiving
        // touches.
        return slidingEnable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return slidingEnable && super.onTouchEvent(ev)
    }

    /**
     * 按 id 查找视图并缓存
     */
    fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view = this.viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            this.viewCache!![id] = view
        }
        return view
    }

    /**
     * Always switches pages without the smooth-scroll animation.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        if (viewCache != null) {
            this.viewCache!!.clear()
        }
    }
}
