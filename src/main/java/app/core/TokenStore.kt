/*
 * Stores the login token and its expiry in a private preferences file. Every method opens that
 * file anew through the given context, and clear removes both entries in one edit.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

/**
 * Keeps the login token the server hands out and its expiry time.
 */
class TokenStore private constructor() {

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun saveToken(token: String, context: Context) = prefs(context).edit { putString(KEY_TOKEN, token) }

    fun saveTokenExpTime(expTime: Long, context: Context) = prefs(context).edit { putLong(KEY_EXP, expTime) }

    /**
     * Returns null until saveToken has run, and again after clear.
     */
    fun getToken(context: Context): String? = prefs(context).getString(KEY_TOKEN, null)

    /**
     * Returns -1 when no expiry has been saved.
     */
    fun getTokenExpTime(context: Context): Long = prefs(context).getLong(KEY_EXP, -1L)

    fun clear(context: Context) = prefs(context).edit { remove(KEY_TOKEN); remove(KEY_EXP) }

    companion object {
        private const val FILE = "token_store"
        private const val KEY_TOKEN = "token"
        private const val KEY_EXP = "token_exp_time"

        val instance: TokenStore by lazy { TokenStore() }
    }
}
