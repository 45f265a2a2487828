package com.zm.module.walk.data

/** An activity entry of the home page (its picture). */
data class ActivityEntity(val img: String = "")
