package com.zm.module.walk.ui.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AlbumApi
import app.core.ApiConstants
import com.zm.common.Kue
import configs.BaseTokenApi
import configs.http
import data.AlbumDetailInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The album page's data: the album's detail (with the user's collect flag) and the answer of a
 * collect tap (state 1 collected, 5 no longer collected, 2/3/4 the collect limit was reached).
 */
class AlbumViewModel : ViewModel() {

    /**
     * Built on first use, for the api host at that moment.
     */
    private val api: AlbumApi by lazy { BaseTokenApi.getApiProvider().getApi(AlbumApi::class.java, ApiConstants.apiHost.getHost()) }
    private val detail = MutableLiveData<AlbumDetailInfo?>()
    private val collect = MutableLiveData<Int>()

    fun albumDetail(): LiveData<AlbumDetailInfo?> = detail

    fun collectState(): LiveData<Int> = collect

    fun requestAlbumDetail(albumId: Long) {
        viewModelScope.launch {
            // A thrown call and a non-zero error_code both post null, so the page has a single "no
            // detail" case.
            val rsp = runCatching { api.getAlbumDetail(albumId) }.getOrNull()
            detail.value = if (rsp?.error_code == 0) rsp.data else null
        }
    }

    /** Collects the album, or cancels the collect when it is collected. */
    fun toggleCollect(albumId: Long) {
        viewModelScope.launch {
            // The post waits for its answer, so it runs on IO; the state is then set back on the
            // main thread.
            val state = withContext(Dispatchers.IO) {
                val response = Kue.http.post {
                    url = "api/qmctvip/collect_album"
                    data = mapOf("album_id" to albumId)
                    synch = true
                }
                // Reads data.state; a missing key, a body that is not JSON, or no response gives
                // null.
                runCatching { JSONObject(response?.getContent() ?: "").getJSONObject("data").getInt("state") }.getOrNull()
            }
            // An unreadable answer posts nothing, so observers keep the last state and are not
            // notified.
            state?.let { collect.value = it }
        }
    }
}
