package viewmodel

import app.dao.AppDatabase
import com.zm.common.Kue
import data.ItemBackAlbum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the albums looked at and listened to (table back_album) until they are reported.
 */
object BackAlbumUtils {

    private var lastPlayed: ItemBackAlbum? = null

    private fun save(item: ItemBackAlbum) {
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

    /** The playing album is still being listened to (seek, skip): its time moves on. */
    fun updateRecord() {
        lastPlayed?.let {
            it.browsed_at = System.currentTimeMillis()
            save(it)
        }
    }
}
