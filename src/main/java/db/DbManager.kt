package db

import store.UserDatabase
import store.UserStore

/**
 * The signed-in user's stored profile under the name the pages call (member level: 2 = VIP): the
 * user table of [UserStore], which the user set-up fills from the server.
 */
class DbManager private constructor() {

    fun database(): UserDatabase = UserStore.getInstance().getDatabase()

    companion object {
        // Created with the companion; the private constructor keeps this the only instance.
        private val instance = DbManager()

        fun getInstance() = instance
    }
}
