package com.ixvatia.qmct.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.AlbumApi
import com.zm.module.walk.data.InfoCategoryEntity
import configs.ApiConfig
import configs.BaseTokenApi
import kotlinx.coroutines.launch

/**
 * Interest collection: the categories to pick from, and sending the picks and gender.
 */
class InfoCollectViewModel : ViewModel() {

    /**
     * Lazy, so the provider and base url are read at the first request, not when the view model is
     * made.
     */
    private val api: AlbumApi by lazy { BaseTokenApi.getApiProvider().getApi(AlbumApi::class.java, ApiConfig.getBaseUrl()) }
    private val categoryList = MutableLiveData<List<InfoCategoryEntity>>()
    private val submitResult = MutableLiveData<Boolean>()

    fun categoryList(): LiveData<List<InfoCategoryEntity>> = categoryList

    fun submitResult(): LiveData<Boolean> = submitResult

    fun fetchCategories() {
        viewModelScope.launch {
            // A thrown call, a non-zero error_code and null data are all dropped. The list keeps
            // its last value and observers hear nothing.
            runCatching { api.getHomeCategories() }.getOrNull()?.takeIf { it.error_code == 0 }?.data?.let { categoryList.value = it }
        }
    }

    /** Sends the picked category ids ("3,7", may be empty) and gender (0 man, 1 woman, -1 none). */
    fun submitInfo(categoryIds: String, gender: Int) {
        viewModelScope.launch {
            // A thrown call posts false, so observers always get an answer.
            submitResult.value = runCatching { api.postUserTag(categoryIds, gender).error_code == 0 }.getOrDefault(false)
        }
    }
}
