package com.zm.module.walk.data

import data.ChapterListData

/**
 * @ClassName: StackAlbumsEntity
 * @Description 专辑数据类，包含专辑信息及其章节列表
 */
    data class StackAlbumsEntity(
    val album_intro: String,
    val album_tags: String,
    val album_title: String,
    val category_id: Int,
    val cover_url: String,
    val cover_url_large: String,
    val cover_url_middle: String,
    val cover_url_small: String,
    val created_at: String,
    val favorite_count: Int,
    val id: Long,
    val include_track_count: Int,
    val is_finished: Int,
    val last_grap_all_tracks_time: Any,
    val play_count: Int,
    val share_count: Int,
    val source: Int,
    val tracks: List<ChapterListData>,
    val updated_at: String
)
