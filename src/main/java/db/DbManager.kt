package db

import com.zm.common.Kue
import configs.Constants
import configs.preferences

/**
 * The signed-in user's stored profile fields the pages read (member level: 2 = VIP). The user
 * set-up stores them in the app's preferences; a guest has no profile.
 */
class DbManager private constructor() {

    data class UserEntity(val uid: String, val member: Int)

    inner class UserDao {
        fun queryUser(): UserEntity? {
            val uid = Constants.getUserId()
            if (uid.isEmpty()) return null
            return UserEntity(uid, preferences(Kue).getInt(KEY_MEMBER, 0))
        }
    }

    inner class Database {
        fun userDao() = UserDao()
    }

    fun database() = Database()

    companion object {
        const val KEY_MEMBER = "member"
        private val instance = DbManager()

        fun getInstance() = instance
    }
}
