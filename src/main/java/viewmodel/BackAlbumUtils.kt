package viewmodel

import app.dao.AppDatabase
import com.zm.common.Kue
import app.core.EventKeys
import com.jeremyliao.liveeventbus.LiveEventBus
import configs.Constants
import data.CollectPlayRecord
import data.ItemBackAlbum
import data.ItemBackPlay
import helpers.QmctDbWorkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.music.player.PlayerManager

/**
 * Keeps the albums looked at and listened to (table back_album) until they are reported.
 */
object BackAlbumUtils {

    /**
     * Only the album from [addRecentPlayed]; in memory, so after a restart nothing is updated
     * until the next play.
     */
    private var lastPlayed: ItemBackAlbum? = null

    private fun save(item: ItemBackAlbum) {
        // Written off the main thread; callers return before the row is stored.
        GlobalScope.launch(Dispatchers.IO) {
            AppDatabase.get(Kue.getContext()).playRecordDao.insertAlbum(item)
        }
    }

    /** An album page was opened. */
    fun saveBrowseRecord(item: ItemBackAlbum) = save(item)

    /** A chapter of an album started playing. */
    fun addRecentPlayed(item: ItemBackAlbum) {
        lastPlayed = item
        save(item)
    }

    /**
     * The playing album is still being listened to (play, pause, seek, skip): its time moves on,
     * the playing chapter becomes the album's listen record (isRecordTag 1) and a back_play row.
     */
    fun updateRecord() {
        lastPlayed?.let {
            // The same object is changed and saved again, so its time moves on.
            it.browsed_at = System.currentTimeMillis()
            save(it)
        }
        val song = PlayerManager.controller().getNowPlayingSongInfo() ?: return
        // Read on the calling thread before the background work, so both values belong to this
        // moment; milliseconds become seconds.
        val playedSecs = PlayerManager.controller().getPlayingPosition() / 1000
        GlobalScope.launch(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            // artistId holds the album id (see songOf); an album with no record gets a new one for
            // this user.
            val record = QmctDbWorkHelper.queryRecord(song.artistId) ?: CollectPlayRecord(album_id = song.artistId, uid = Constants.userId())
            record.apply {
                isRecordTag = 1
                track_id = song.songId.toLong()
                track_title = song.songName
                album_title = song.artist
                cover_url = song.songCover
                position = song.currentIndex
                play_time = playedSecs.toInt()
                createtime = now
                source_album_id = song.xmlyArtistId
                source_track_id = song.xmlySongId
            }
            QmctDbWorkHelper.insertRecord(record)
            // Duration and time played are both in seconds.
            AppDatabase.get(Kue.getContext()).playRecordDao.insertPlay(ItemBackPlay(now, song.duration / 1000, 0, playedSecs, record.track_id))
            // Posted after both writes, so listeners read the new record.
            LiveEventBus.get(EventKeys.PLAY_RECORD_CHANGE, Boolean::class.java).post(true)
        }
    }
}
