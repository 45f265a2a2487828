/*
 * Holds one ranked album's fields, with a default on every property so an instance can be built
 * without arguments, and is Serializable so it can be put into a Bundle or Intent.
 */
package com.zm.module.walk.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class RankContentData(
    val id: Int = 0,
    val source: Int = 0,
    val source_album_id: Int = 0,
    val category_id: Int = 0,
    val album_title: String = "",
    val album_tags: String = "",
    val album_intro: String = "",
    val cover_url: String = "",
    val cover_url_small: String = "",
    val cover_url_middle: String = "",
    val cover_url_large: String = "",
    val play_count: Long = 0,
    val favorite_count: Int = 0,
    val share_count: Int = 0,
    val include_track_count: Int = 0,
    val is_finished: Int = 0,
    val last_grap_all_tracks_time: String = "",
    val updated_at: String = "",
    val created_at: String = ""
) : MultiItemEntity, Serializable {
    /**
     * Drives the layout choice in RankContentListAdapter: id 0 gives type 0, the footer, while any
     * other id, such as 42, gives type 1, a normal row.
     */
    override val itemType: Int get() {
        return if (id == 0) 0 else 1
    }
}
