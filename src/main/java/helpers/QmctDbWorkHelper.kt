package helpers

import app.dao.AppDatabase
import app.dao.PlayRecordStore
import com.zm.common.Kue
import configs.Constants
import data.CollectPlayRecord
import data.QmctConfig
import data.SearchCacheEntity

/**
 * The pages' access to the local store, under the names they call, on [PlayRecordStore].
 * Collect and play records belong to the signed-in user (Constants.userId()).
 */
object QmctDbWorkHelper {

    /**
     * Looked up on every access through Kue's context, rather than held in a field.
     */
    private val dao: PlayRecordStore get() = AppDatabase.get(Kue.getContext()).playRecordDao

    // Search history
    suspend fun insertSearchCache(entity: SearchCacheEntity): Long = dao.insertSearchCache(entity)

    suspend fun deleteAllSearchCache(): Int = dao.clearSearchCache()

    suspend fun findAllSearchCache(): List<SearchCacheEntity> = dao.getSearchCaches()

    /**
     * Null when the keyword was never stored or has been deleted.
     */
    suspend fun findSearchCacheByKey(keyword: String): SearchCacheEntity? = dao.getSearchCacheByKeyword(keyword)

    suspend fun deleteSearchCache(entity: SearchCacheEntity) = dao.deleteSearchCache(entity)

    // Listening config
    fun getQmctConfig(): QmctConfig? = dao.getQmctConfig()

    fun getConfig(): QmctConfig? = getQmctConfig()

    fun getAppWorkConfig(): QmctConfig? = getQmctConfig()

    // Collect and play records
    fun isCollected(albumId: Long): Boolean = dao.getIsCollected(Constants.userId(), albumId) == 1

    /**
     * Checks only that a record exists; isCollected also needs the DAO to answer 1.
     */
    fun hasRecord(albumId: Long): Boolean = queryRecord(albumId) != null

    fun hasCollectRecord(albumId: Long): Boolean = hasRecord(albumId)

    /**
     * Reads only the signed-in user's row, so other users' records stay out of sight.
     */
    fun queryRecord(albumId: Long): CollectPlayRecord? = dao.getCollectRecord(Constants.userId(), albumId)

    fun getCollectRecord(albumId: Long): CollectPlayRecord? = queryRecord(albumId)

    fun updateRecord(record: CollectPlayRecord) = dao.updateCollectRecord(record)

    fun saveCollectRecord(record: CollectPlayRecord) = updateRecord(record)

    fun insertRecord(record: CollectPlayRecord) = dao.insertCollectRecord(record)

    fun insertCollectRecord(record: CollectPlayRecord) = insertRecord(record)

    /** One page (from 1) of the albums listened to, newest first. */
    fun queryWorks(page: Int, size: Int): MutableList<CollectPlayRecord> =
        dao.getRecordTagPage(Constants.userId(), 1, size, (page - 1) * size).toMutableList()
}
