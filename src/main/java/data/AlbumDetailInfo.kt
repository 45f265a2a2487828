package data

/**
 * Album detail as the album page reads it: the walk module's album fields plus the user's collect
 * flag and the source album id.
 */
data class AlbumDetailInfo(val id: Long,
                           val category_id: Int,
                           val album_title: String,
                           val album_tags: String,
                           val album_intro: String,
                           val cover_url_small: String,
                           val cover_url_middle: String,
                           val cover_url_large: String,
                           val cover_url: String,
                           val play_count: Long,
                           val share_count: Int,
                           val favorite_count: Int,
                           val include_track_count: Int,
                           val is_finished: Int,
                           val updated_at: String,
                           val created_at: String,
                           val collect: Int?,
                           val source_album_id: Long)
