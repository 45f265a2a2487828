package configs

import com.agile.frame.utils.GsonUtils
import com.google.gson.Gson
import com.zm.common.Kue
import db.DbManager
import identity.CoreIdentity

/**
 * App-wide state: the flavour switch from the server, the identity and the signed-in user's
 * fields (as the user set-up stored them), push extras.
 */
object Constants {
    /** True under the HW state (switch status 1, or no answer): the plain, coin-free app. */
    var FLAVOR_KING = false

    var PUSH_ACTION = ""
    var PUSH_URL = ""

    /**
     * In memory only; back to false in a new process.
     */
    private var collectChanged = false

    val gson: Gson get() = GsonUtils.gson

    /**
     * Read on each access; "" when the package has no versionName.
     */
    val version: String
        get() = Kue.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName } ?: ""

    val qid: String get() = CoreIdentity.provider.readQid(Kue.getContext())

    val udi: String get() = CoreIdentity.provider.readUdi(Kue.getContext())

    /** City and district as "city#district", as the location step stored it. */
    val location: String get() = preferences(Kue).getString("location", "") ?: ""

    /**
     * All four answer from the same flag.
     */
    fun isHwState() = FLAVOR_KING

    fun isAudit() = FLAVOR_KING

    fun isGoldHidden() = FLAVOR_KING

    fun isChannelMatched() = FLAVOR_KING

    fun getUserId(): String = preferences(Kue).getString(KEY_USER_ID, "") ?: ""

    /**
     * A guest is a user with no stored user id.
     */
    fun isGuest() = getUserId().isEmpty()

    /** The user id as the local records key it; 0 for a guest. */
    fun userId(): Int = getUserId().toIntOrNull() ?: 0

    /** Member level 2 is VIP. */
    fun isVip(): Boolean = DbManager.getInstance().database().userDao().queryUser()?.member == 2

    /** Every chapter open to this user: VIP only. */
    fun isAllUnlocked(): Boolean = isVip()

    /** The VIP badge of albums shows for this user: VIP only. */
    fun isReveal(): Boolean = isVip()

    fun getInviteCode(): String = preferences(Kue).getString(KEY_INVITE_CODE, "") ?: ""

    /** 1 for a woman, 0 otherwise. */
    fun getGender(): Int = preferences(Kue).getInt(KEY_GENDER, 0)

    fun getClipLabel() = "invite_code"

    fun isCollectChanged() = collectChanged

    fun setCollectChanged(changed: Boolean) {
        collectChanged = changed
    }

    /**
     * Keys in the app's one preferences file.
     */
    const val KEY_USER_ID = "user_id"
    const val KEY_INVITE_CODE = "invite_code"
    const val KEY_GENDER = "gender"
}
