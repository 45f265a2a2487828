/*
 * One track's ids, duration, play_url_64 and play_size_64; every field defaults to zero or empty.
 */
package data

data class TrackOneEntity(
     val album_id: Long = 0,
     val duration: Long = 0,
     val play_size_64: Long = 0,
     val play_url_64: String = "",
     val track_id: Long =0
    )
