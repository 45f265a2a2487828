package com.zm.module.walk.data

/** A banner of the stack room; album_id 0 marks the ad slot. */
data class BannerEntity(val album_id: Long = 0, val img_url: String = "")
