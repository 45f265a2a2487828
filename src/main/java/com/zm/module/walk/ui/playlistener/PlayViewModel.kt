package com.zm.module.walk.ui.playlistener

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.api.AlbumApi
import app.dao.AppDatabase
import com.zm.common.Kue
import configs.ApiConfig
import configs.BaseTokenApi
import data.ChapterData
import data.ChapterListData
import http.ApiService
import kotlinx.coroutines.launch
import lib.music.player.PlayerManager
import utils.AlbumPlayUtils

/**
 * The player page's data: the album's chapters (loaded page by page into the player's queue),
 * chapter unlocks and the server collect. The chapter calls are the base model's.
 */
class PlayViewModel : com.zm.module.walk.viewmodeule.PlayViewModel() {

    private val playType = MutableLiveData<Int>()
    private val listenerChapterlist = MutableLiveData<List<ChapterListData>?>()
    private val event = MutableLiveData<Int?>()
    private var albumId = 0L
    private var xmlyAlbumId = 0L
    private var loadType = 0
    private var page = 0
    private var loading = false

    /**
     * This is a getter rather than a stored field, so every use calls getApi again.
     */
    private val api: ApiService
        get() = BaseTokenApi.getApiProvider().getApi(ApiService::class.java, ApiConfig.getBaseUrl())

    private val albumApi: AlbumApi
        get() = BaseTokenApi.getApiProvider().getApi(AlbumApi::class.java, ApiConfig.getBaseUrl())

    /**
     * Kept in a field so that onCleared removes the same observer instance.
     */
    private val chapterObserver = Observer<ChapterData?> { onChapters(it) }

    init {
        // observeForever is tied to no lifecycle, so only the removal in onCleared detaches it.
        chapterList.observeForever(chapterObserver)
        // The server's listening config (unlock quota, VIP offer window) for the unlock rules, once per player page.
        viewModelScope.launch {
            // A failure is dropped, and whatever config was stored before stays.
            runCatching { AppDatabase.get(Kue.getContext()).playRecordDao.run { albumApi.getQmctConfig().data?.let { insertConfig(it) } } }
        }
    }

    override fun onCleared() {
        chapterList.removeObserver(chapterObserver)
        super.onCleared()
    }

    /** 0: only the prev/next buttons are to be refreshed; 1: the chosen chapter is to be played. */
    fun getPlayType(): LiveData<Int> = playType

    /** Each page of chapters once loaded, in the order of the player's queue. */
    fun getListenerChapterlist(): LiveData<List<ChapterListData>?> = listenerChapterlist

    /** The collect answer's state (1 collected, 5 taken back, 2/3 VIP needed, 4 full). */
    fun doEvent(): LiveData<Int?> = event

    /**
     * Loads the album's chapters not yet in the queue, all pages of them, then posts [type] on
     * [getPlayType].
     */
    fun getListenerData(artistId: Long, xmlyArtistId: Long, type: Int) {
        albumId = artistId
        xmlyAlbumId = xmlyArtistId
        loadType = type
        // During a load, a call only replaces the ids and the type; the running load reads them
        // for its next pages and for its final post.
        if (loading) return
        loading = true
        page = 0
        getChapterList(artistId, page)
    }

    private fun onChapters(data: ChapterData?) {
        val rows = data?.data
        if (data == null || rows == null) {
            loading = false
            // A failed page ends the load and posts 0, so only the buttons refresh; pages already
            // added stay in the queue.
            playType.value = 0
            return
        }
        // Cover and artist come from a song of this album already in the queue; if there is none,
        // both are null.
        val album = PlayerManager.controller().getPlayList().firstOrNull { it.artistId == albumId }
        PlayerManager.controller().addPlayList(rows.map { AlbumPlayUtils.songOf(it, albumId, xmlyAlbumId, album?.songCover, album?.artist) })
        listenerChapterlist.value = rows
        // Stops on an empty page or once the pages cover count: count 120 loads pages 0, 1 and 2,
        // then 150 < 120 is false.
        if (rows.isNotEmpty() && (page + 1) * PAGE < data.count) {
            page++
            getChapterList(albumId, page)
        } else {
            loading = false
            playType.value = loadType
        }
    }

    /** Keeps a chapter's unlock on the device. */
    fun updateChapter(chapter: ChapterListData) {
        viewModelScope.launch {
            // A failure to store is dropped.
            runCatching { AppDatabase.get(Kue.getContext()).playRecordDao.insertChapter(chapter) }
        }
    }

    /** Collects the album on the server, or takes it back; the answer goes to [doEvent]. */
    fun getCollect(artistId: Long, songId: Long, playTime: Int) {
        viewModelScope.launch {
            runCatching { api.collectAlbum(artistId, songId, playTime) }.onSuccess {
                // Only error_code 0 posts, and a null data posts null.
                if (it.error_code == 0) event.value = it.data?.state
            }
        }
    }

    companion object {
        /**
         * The count check in onChapters assumes pages of this size.
         */
        private const val PAGE = 50
    }
}
