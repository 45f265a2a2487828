package com.ixvatia.module.mine.component

import android.content.Context
import androidx.core.content.edit
import app.core.ApiConstants
import app.core.RoutePaths
import app.core.TokenStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.Kue
import configs.Constants
import configs.code
import configs.http
import configs.parse
import configs.preferences
import event.LogoutHelper
import event.UserInfoEvent
import identity.CoreIdentity
import selviria.device.Device
import service.IMineService

/**
 * The user account: sets the user up on the server for this device (a guest user until a login)
 * and logs out.
 */
@Route(path = RoutePaths.MINE_SERVICE)
class MineService : IMineService {

    /** The user fields the server answers with. */
    private class UserInfo(
        val qid: String? = null,
        val user_id: String? = null,
        val invite_code: String? = null,
        val gender: Int = 0
    )

    /**
     * synch makes this call block, so it must not run on the main thread. No response, a non-zero
     * code or an unparsable body returns false with nothing saved.
     */
    override fun initUserInfo(): Boolean {
        val response = Kue.http.post {
            url = ApiConstants.LOGIN_TEMP
            data = mapOf("udi" to Device.getUDI(), "qid" to Device.getQID())
            synch = true
        } ?: return false
        if (response.code() != 0) return false
        val user = runCatching { response.parse(UserInfo::class.java) }.getOrNull() ?: return false
        val context = Kue.getContext()
        /**
         * An empty or missing qid keeps the stored one.
         */
        user.qid?.takeIf { it.isNotEmpty() }?.let { CoreIdentity.provider.saveQid(context, it) }
        preferences(Kue).edit {
            // Missing fields are stored as "" and overwrite earlier values.
            putString(Constants.KEY_USER_ID, user.user_id ?: "")
            putString(Constants.KEY_INVITE_CODE, user.invite_code ?: "")
            putInt(Constants.KEY_GENDER, user.gender)
        }
        /**
         * Posted only after the preferences edit, so observers read the new values.
         */
        UserInfoEvent.postValue(true)
        return true
    }

    override fun logout() {
        val context = Kue.getContext()
        // The token is cleared before the logout event, so listeners never see a stale token.
        TokenStore.instance.clear(context)
        preferences(Kue).edit {
            remove(Constants.KEY_USER_ID)
            remove(Constants.KEY_INVITE_CODE)
            remove(Constants.KEY_GENDER)
        }
        LogoutHelper.postValue(true)
    }

    override fun init(context: Context?) {}
}
