/*
 * Wraps an optional ad view as a recommendation item of type 2.
 */
package com.zm.module.walk.data

import android.view.View

/**
 * Describe: 广告推荐
 */
data class AdRecommendEntity(
    var adView: View? = null
) : BaseRecommendEntity() {
    override val itemType: Int get() {
        return 2
    }
}
