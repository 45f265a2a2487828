package com.ixvatia.module.mine.viewmodel

import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import app.core.ApiConstants
import com.zm.common.Kue
import configs.ApiConfig
import configs.BaseTokenApi
import configs.Constants
import configs.code
import configs.http
import configs.parse
import configs.preferences
import event.UserInfoEvent
import helpers.QmctDbWorkHelper
import http.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import store.UserEntity
import store.UserStore

/**
 * The signed-in user for the mine page: fetched from the server into the user table, after
 * which [UserInfoEvent] tells the page to redraw its header.
 */
class UserInfoViewModel : ViewModel() {

    /** The user fields the server answers with. */
    private class UserInfo(
        val uid: Long = 0,
        val user_name: String? = null,
        val head_img: String? = null,
        val member: Int = 0,
        val vip_expiration_time: String? = null,
        val invite_code: String? = null
    )

    /** Fetches the user; a failed answer leaves the stored user as it is. */
    fun refreshUserInfo() {
        Kue.http.get {
            url = ApiConstants.USER
            onSuccess { response ->
                val user = if (response.code() == 0) runCatching { response.parse(UserInfo::class.java) }.getOrNull() else null
                // The table is written off the main thread. The event follows the write, so the
                // page reads the new row.
                if (user != null) GlobalScope.launch(Dispatchers.IO) {
                    UserStore.getInstance().replaceUser(
                        UserEntity(user.uid, user.user_name, user.head_img, user.member, user.vip_expiration_time, user.invite_code)
                    )
                    // The invite code is overwritten only when the server sends one.
                    user.invite_code?.let { code -> preferences(Kue).edit { putString(Constants.KEY_INVITE_CODE, code) } }
                    UserInfoEvent.postValue(true)
                }
            }
        }
    }

    /** Sends the newest listen record (its chapter and second) to the server's listen records. */
    fun uploadRecord() {
        GlobalScope.launch(Dispatchers.IO) {
            // Only the first row is used; with none, nothing is sent.
            QmctDbWorkHelper.queryWorks(1, 1).firstOrNull()?.let {
                // Any failure is swallowed, and the record is not sent again.
                runCatching { BaseTokenApi.getApiProvider().getApi(ApiService::class.java, ApiConfig.getBaseUrl()).saveRecord(it.album_id, it.track_id, it.play_time) }
            }
        }
    }
}
