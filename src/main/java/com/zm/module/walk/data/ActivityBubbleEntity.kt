package com.zm.module.walk.data

/** A floating activity bubble: a page path (url_type 1) or a download url. */
data class ActivityBubbleEntity(val url: String? = null, val url_type: Int = 0, val campaign_id: String? = null)
