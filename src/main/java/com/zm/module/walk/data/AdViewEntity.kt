/*
 * Feed item holding an optional ad View, reporting itemType 2.
 */
package com.zm.module.walk.data

import android.view.View

/**
 * 类描述：广告View的entity
 */
data class AdViewEntity(var adView:View?=null):NewsAdBaseEntity(){
    override val itemType: Int get() {
        return 2
    }
}
