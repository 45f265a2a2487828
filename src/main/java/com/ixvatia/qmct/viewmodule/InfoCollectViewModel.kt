package com.ixvatia.qmct.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zm.common.Kue
import com.zm.module.walk.data.InfoCategoryEntity
import configs.code
import configs.http
import configs.parse

/**
 * Interest collection: the categories to pick from, and sending the picks and gender.
 */
class InfoCollectViewModel : ViewModel() {

    private val categoryList = MutableLiveData<List<InfoCategoryEntity>>()
    private val submitResult = MutableLiveData<Boolean>()

    fun categoryList(): LiveData<List<InfoCategoryEntity>> = categoryList

    fun submitResult(): LiveData<Boolean> = submitResult

    fun fetchCategories() {
        Kue.http.get {
            url = "api/album/home_category"
            onSuccess {
                if (it.code() == 0) {
                    runCatching { it.parse(Array<InfoCategoryEntity>::class.java) }.getOrNull()
                        ?.let { list -> categoryList.value = list.toList() }
                }
            }
        }
    }

    /** Sends the picked category ids ("3,7", may be empty) and gender (0 man, 1 woman, -1 none). */
    fun submitInfo(categoryIds: String, gender: Int) {
        Kue.http.post {
            url = "api/album/user_tag"
            data = mapOf("category_ids" to categoryIds, "sex" to gender)
            onSuccess { submitResult.value = it.code() == 0 }
            onError { submitResult.value = false }
        }
    }
}
