package com.zm.module.walk.ui.collect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AlbumApi
import app.core.ApiConstants
import com.zm.common.Kue
import configs.BaseTokenApi
import configs.code
import configs.http
import data.CollectPlayRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The collect page's data: the user's collected albums from the server, and the answer of a
 * cancel (null when it failed).
 */
class CollectViewModel : ViewModel() {

    private val api: AlbumApi by lazy { BaseTokenApi.getApiProvider().getApi(AlbumApi::class.java, ApiConstants.apiHost.getHost()) }
    private val list = MutableLiveData<List<CollectPlayRecord>?>()
    private val result = MutableLiveData<Long?>()

    fun collectList(): LiveData<List<CollectPlayRecord>?> = list

    fun collectResult(): LiveData<Long?> = result

    fun loadCollectList() {
        viewModelScope.launch {
            // A thrown call and a non-zero error_code both post null.
            val rsp = runCatching { api.getCollectAlbums() }.getOrNull()
            list.value = if (rsp?.error_code == 0) rsp.data else null
        }
    }

    /** Cancels the collect of [albumId]; the result is the album id, or null on failure. */
    fun changeCollect(albumId: Long) {
        viewModelScope.launch {
            // The post waits for its answer, so it runs on IO; no response counts as a failure.
            val ok = withContext(Dispatchers.IO) {
                Kue.http.post {
                    url = "api/qmctvip/cancel_collect"
                    data = mapOf("album_id" to albumId)
                    synch = true
                }?.code() == 0
            }
            // setValue notifies observers even when the value repeats, so every failure reaches
            // the page.
            result.value = if (ok) albumId else null
        }
    }
}
