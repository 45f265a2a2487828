/*
 * A compound view that inflates mh_detect_number and shows an icon, a description, a unit and a
 * number. setDetail fills the fixed parts, and the number property reads and writes the number
 * text directly, so the view keeps no state of its own.
 */
package com.zm.module_health.analysis

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zm.module_health.R

class DetectNumberView : FrameLayout {
    constructor(context: Context) : this(context, null)

    /**
     * The layout is inflated without a parent and then added with match-parent width and
     * wrap-content height, so it spans this frame's width.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr, 0) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.mh_detect_number, null, false),
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Also resets the number to "0", so set [number] after this, not before.
     */
    fun setDetail(unit: String, desc: String, @DrawableRes drawable: Int) {
        findViewById<TextView>(R.id.mdn_tv_desc).text = desc
        findViewById<TextView>(R.id.mdn_tv_unit).text = unit
        findViewById<ImageView>(R.id.mdn_iv_icon).setBackgroundResource(drawable)

        findViewById<TextView>(R.id.mdn_tv_number).text = "0"
    }

    /**
     * The getter returns whatever text is shown now, so right after setDetail it reads "0".
     */
    var number: String
        get() = findViewById<TextView>(R.id.mdn_tv_number).text.toString()
        set(txt) {
            findViewById<TextView>(R.id.mdn_tv_number).text = txt
        }
}
