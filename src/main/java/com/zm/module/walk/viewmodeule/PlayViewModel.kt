/*
 * Loads a chapter list or a single track from the API inside viewModelScope. Each result is posted
 * into one of two LiveData fields that a screen observes. A request posts the data when error_code
 * is 0, and posts null on a non-zero code or a thrown failure, so observers must treat null as a
 * failed load.
 */
package com.zm.module.walk.viewmodeule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.ChapterData
import data.TrackOneEntity
import http.ApiService
import configs.ApiConfig
import kotlinx.coroutines.launch
import com.agile.frame.network.NetworkApi

open class PlayViewModel : ViewModel() {

    /**
     * Built on first use and shared by both requests.
     */
    private val apiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NetworkApi.getInstance().createService(ApiService::class.java, ApiConfig.getBaseUrl())
    }

    var trackOne: MutableLiveData<TrackOneEntity> = MutableLiveData()
    var chapterList: MutableLiveData<ChapterData> = MutableLiveData()

    fun getChapterList(id: Long, page: Int = 0) {
        viewModelScope.launch {
            runCatching {
                // Converts the page number to an offset of 50 items per page, so page 2 requests
                // from item 100.
                apiService.fetchChapterList(id.toString(), page * 50)
            }.onSuccess {
                if (it.error_code == 0) {
                    // postValue lets the result be delivered from any thread; only the latest
                    // posted value reaches observers.
                    chapterList.postValue(it.data)
                } else {
                    chapterList.postValue(null)
                }
            }.onFailure {
                chapterList.postValue(null)
            }
        }
    }

    fun getTrackOne(id: Long) {
        viewModelScope.launch {
            runCatching {
                apiService.fetchTrackOne(id.toString())
            }.onSuccess {
                if (it.error_code == 0) {
                    trackOne.postValue(it.data)
                } else {
                    trackOne.postValue(null)
                }
            }.onFailure {
                trackOne.postValue(null)
            }
        }
    }
}
