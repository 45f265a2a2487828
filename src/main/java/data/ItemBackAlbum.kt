package data

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * An album the user looked at or listened to (table back_album), kept until reported; one row
 * per album.
 */
@Entity(tableName = "back_album")
class ItemBackAlbum(var track_id: Long) {
    var browsed_at: Long = 0

    @PrimaryKey
    var album_id: Long = 0

    /**
     * Room ignores this constructor and builds rows through the track_id one; this one is for
     * code.
     */
    @Ignore
    constructor() : this(0)
}

typealias BaseItemBackAlbum = ItemBackAlbum
