package identity

import android.content.Context
import androidx.core.content.edit
import configs.preferences
import java.util.UUID

/**
 * The app's identity: the device id (udi, made here once) and the user id the server gives (qid).
 */
object CoreIdentity {

    class Provider internal constructor() {
        /**
         * Empty string until saveQid has stored a value.
         */
        fun readQid(context: Context): String = context.preferences().getString(KEY_QID, "") ?: ""

        fun saveQid(context: Context, qid: String) = context.preferences().edit { putString(KEY_QID, qid) }

        /** The device id; made and stored on first use. */
        @Synchronized
        fun readUdi(context: Context): String {
            val prefs = context.preferences()
            // A fresh UUID without dashes (32 hex characters) is stored at once, so later calls
            // return the same id.
            return prefs.getString(KEY_UDI, null) ?: UUID.randomUUID().toString().replace("-", "")
                .also { prefs.edit { putString(KEY_UDI, it) } }
        }
    }

    private const val KEY_QID = "qid"
    private const val KEY_UDI = "udi"

    val provider = Provider()
}
