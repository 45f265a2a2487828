/*
 * Small view helpers that switch visibility, load a drawable resource through Glide, and start an
 * endless rotation that can report when it ends.
 */
package com.zm.common.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.bumptech.glide.Glide

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

/**
 * Glide is bound to this view, so the request follows the view's lifecycle.
 */
fun ImageView.load(resId: Int) {
    Glide.with(this).load(resId).into(this)
}

/**
 * Makes the view visible and spins it from 0 to 360 degrees every 5 seconds at constant speed,
 * repeating forever. Because it repeats without end, onAnimationEnd, and so the callback, only
 * runs once the animator is ended or cancelled.
 */
fun View.rotation360(
    animationEndCallback: () -> Unit = {},
) {
    this.visibility = View.VISIBLE
    val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
    animator.setDuration(5000L)
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(LinearInterpolator())
    animator.start()
    if (animationEndCallback != {}) {
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animationEndCallback()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

}
