package com.cybeto.opengl.camera.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.cybeto.opengl.camera.data.PicFaceData
import com.zm.common.Kue
import configs.http
import configs.parse
import org.json.JSONObject

/**
 * The ageing server: a picture (base64) made to look a given age, and the list of ages offered.
 * A reply without a picture (no face found, or the call failed) is posted as an empty image.
 */
class WallpaperViewModel : ViewModel() {
    private val faceLiveData = MutableLiveData<PicFaceData>()
    private val ageLiveData = MutableLiveData<MutableList<AgeInfoListData>>()

    fun requestFaceChange(age: Int, image: String) {
        Kue.http.post {
            url = "/face/change_age"
            data = mapOf("age" to age, "image" to image)
            // A reply with no data or no image is posted as "", the same as a failed call. Setting
            // value needs the main thread, so these callbacks must run there.
            onSuccess { faceLiveData.value = PicFaceData(data(it.getContent())?.optString("image") ?: "") }
            onError { faceLiveData.value = PicFaceData("") }
        }
    }

    fun faceData(): LiveData<PicFaceData> = faceLiveData

    fun requestAgeInfoList() {
        Kue.http.get {
            url = "/face/age_list"
            // A body that does not parse as a list posts an empty list, the same as a failure.
            onSuccess { ageLiveData.value = runCatching { it.parse(Array<AgeInfoListData>::class.java) }.getOrNull()?.toMutableList() ?: mutableListOf() }
            onError { ageLiveData.value = mutableListOf() }
        }
    }

    fun ageInfoList(): LiveData<MutableList<AgeInfoListData>> = ageLiveData

    /** The "data" object of a {code, msg, data} answer, null when there is none. */
    private fun data(content: String?): JSONObject? = runCatching { JSONObject(content ?: "").optJSONObject("data") }.getOrNull()
}
