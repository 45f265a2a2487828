package data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chapter the user listened to (table back_play), kept until reported.
 */
@Entity(tableName = "back_play")
data class ItemBackPlay(
    @PrimaryKey var started_at: Long = 0,
    var duration: Long = 0,
    var play_type: Int = 0,
    var played_secs: Long = 0,
    var track_id: Long = 0
)
