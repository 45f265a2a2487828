/*
 * View visibility shorthands and image loading through Glide. Every image helper ends in
 * loadImage, which builds one RequestOptions (optional placeholder and error drawables, centre
 * crop, rounded corners) and loads the url into the receiving view.
 */
package com.zm.base.ext

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun showView(view: View) = view.show()

fun hideView(view: View) = view.hide()

/** Loads [url] (centre-cropped, corners rounded by [radius] px when above 0) into this view. */
fun ImageView.loadImage(url: String?, placeholder: Int? = null, error: Int? = null, radius: Int = 0) {
    val options = RequestOptions().apply {
        placeholder?.let { placeholder(it) }
        error?.let { error(it) }
        // Cropping runs before rounding, so the corners are cut on the cropped image; a radius of
        // 0 or less only crops.
        if (radius > 0) transform(CenterCrop(), RoundedCorners(radius)) else centerCrop()
    }
    Glide.with(this).load(url).apply(options).into(this)
}

fun ImageView.loadCover(url: String?) = loadImage(url)

fun ImageView.loadUrl(url: String?) = loadImage(url)

/**
 * The placeholder also serves as the error image.
 */
fun ImageView.loadWithPlaceholder(url: String?, placeholder: Int) = loadImage(url, placeholder, placeholder)

fun ImageView.setImageRes(resId: Int) = setImageResource(resId)
