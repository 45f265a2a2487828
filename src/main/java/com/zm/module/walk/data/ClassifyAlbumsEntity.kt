package com.zm.module.walk.data

/**
 * An album in a list (classify, rank, search, recommendations).
 */
data class ClassifyAlbumsEntity(
    val id: Long,
    val cover_url: String,
    val album_title: String,
    val album_tags: String,
    val play_count: Long,
    val distinction: Int,
    val category_id: Int
)
