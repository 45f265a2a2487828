/*
 * Lists the local storage operations the pages use. Suspend functions serve coroutine callers, and
 * plain functions run on the caller's thread, which AppDatabase allows even on the main thread.
 */
package app.dao

import data.ChapterListData
import data.CollectPlayRecord
import data.ItemBackAlbum
import data.ItemBackPlay
import data.QmctConfig
import data.SearchCacheEntity

/**
 * What the app stores locally: chapters, search history, collect and play records, browse and
 * play reports, the listening config. [PlayRecordDao] implements it on [AppDatabase].
 */
interface PlayRecordStore {
    suspend fun deleteSearchCache(entity: SearchCacheEntity)
    suspend fun insertConfig(config: QmctConfig): Long
    suspend fun insertAlbum(album: ItemBackAlbum): Long
    /**
     * The collect-record insert and update do not suspend, so callers need no coroutine for them.
     */
    fun insertCollectRecord(collectRecord: CollectPlayRecord)
    suspend fun clearAlbums(): Int
    /**
     * getRecordTagPage and getCollectedPage share the nullable num and the offset parameters, but
     * only getCollectedPage suspends.
     */
    fun getRecordTagPage(uid: Int, recordTag: Int, num: Int?, offset: Int): List<CollectPlayRecord>
    /**
     * The result is nullable, so callers must handle a keyword with no cached entry.
     */
    suspend fun getSearchCacheByKeyword(keyword: String): SearchCacheEntity?
    fun getCollectRecord(uid: Int, albumId: Long): CollectPlayRecord?
    fun getQmctConfig(): QmctConfig?
    suspend fun insertSearchCache(entity: SearchCacheEntity): Long
    fun getCollectRecords(uid: Int): List<CollectPlayRecord>
    fun getCollectFlag(uid: Int, albumId: Long): Int
    suspend fun insertChapter(chapter: ChapterListData): Long
    suspend fun clearSearchCache(): Int
    suspend fun getAlbums(): List<ItemBackAlbum>
    fun getIsCollected(uid: Int, albumId: Long): Int
    suspend fun insertPlay(play: ItemBackPlay): Long
    suspend fun getSearchCaches(): List<SearchCacheEntity>
    /**
     * getChapters is plain, while the list reads of search caches, albums and plays suspend.
     */
    fun getChapters(): List<ChapterListData>
    suspend fun getPlays(): List<ItemBackPlay>
    fun updateCollectRecord(collectRecord: CollectPlayRecord)
    suspend fun update(entity: SearchCacheEntity)
    suspend fun clearPlays(): Int
    suspend fun getCollectedPage(uid: Int, isCollect: Int, num: Int?, offset: Int): List<CollectPlayRecord>
}
