/*
 * Wraps a given view in a focusable, full-width PopupWindow and shows it under or above an anchor.
 * The Builder holds the style and content until show() creates and displays the window. The
 * returned PopWindow keeps the window only so it can dismiss it.
 */
package utils.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup holding a given view, shown under an anchor view (PopDown) or above it (PopUp).
 */
class PopWindow private constructor(private val window: PopupWindow) {

    enum class PopWindowStyle { PopDown, PopUp }

    class Builder(private val activity: Activity?) {
        private var style = PopWindowStyle.PopDown
        private var view: View? = null

        fun setStyle(style: PopWindowStyle) = apply { this.style = style }

        fun setView(view: View) = apply { this.view = view }

        fun show(anchor: View): PopWindow {
            val content = view ?: View(activity)
            val window = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            window.setBackgroundDrawable(ColorDrawable(0))
            window.isOutsideTouchable = true
            if (style == PopWindowStyle.PopDown) {
                window.showAsDropDown(anchor)
            } else {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                // The content is measured first so its height is known; the y offset moves the
                // drop-down spot from the anchor's bottom to just above its top, e.g. an anchor of
                // 48 and content of 200 give -248.
                window.showAsDropDown(anchor, 0, -anchor.height - content.measuredHeight)
            }
            return PopWindow(window)
        }
    }

    fun dismiss() = window.dismiss()
}
