package data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One chapter of an album (table chapter_data). is_advertising 0 marks a chapter still locked.
 */
@Entity(tableName = "chapter_data")
data class ChapterListData(
    @PrimaryKey val id: Long,
    val position: Int,
    val track_title: String? = "",
    var is_advertising: Int = 1,
    val source_track_id: Long = 0
)
