/*
 * Persists operate entries as JSON under a key per user id, and records whether an entry was shown
 * under a key built from the current user id, the day of year and the entry's start and end time.
 * All reads and writes go through kuePreferences on Kue's context. Writes use apply, so they
 * return before the data reaches disk.
 */
package app.operate

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import com.zm.module.walk.data.OperateEntity

import configs.Constants
import configs.kuePreferences

import java.util.Calendar

import com.zm.common.util.Logger as AdLogger

internal object OperateStore {

    private val gson = Gson()

    fun getOperateConfig(uid: Int): List<OperateEntity>? {
        val store = Kue.getContext().kuePreferences()
        val config = store.getString("operate_config_$uid", null)

        // Gson returns null when no config was saved for this uid.
        return gson.fromJson(config, OperateTypeToken().type)
    }

    fun isShowed(operate: OperateEntity): Boolean {
        // The showed key includes the day of year, so a mark from markShowed only matches until
        // the day changes.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        AdLogger.tag("OperateDialog").log(
            "isShowed= " + Kue.getContext()
                .kuePreferences().getBoolean(
                    "operate_config_${Constants.getUserId()}_" +
                            "${day}_${operate.start_time}_${operate.end_time}_showed", false
                )
        )

        return Kue.getContext().kuePreferences()
            .getBoolean(
                "operate_config_${Constants.getUserId()}_" +
                        "${day}_${operate.start_time}_${operate.end_time}_showed", false
            )
    }

    fun markShowed(operate: OperateEntity) {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val editor = Kue.getContext().kuePreferences().edit()
        editor.putBoolean(
            "operate_config_${Constants.getUserId()}_" +
                    "${day}_${operate.start_time}_${operate.end_time}_showed", true
        )
        editor.apply()
    }

    fun saveOperateConfig(uid: Int, config: List<OperateEntity>): Boolean {
        val editor = Kue.getContext().kuePreferences().edit()
        editor.putString("operate_config_$uid", gson.toJson(config))
        editor.apply()
        // Always true, since apply does not report whether the write succeeded.
        return true
    }

    /**
     * Subclassing TypeToken keeps the List<OperateEntity> element type for Gson at runtime.
     */
    internal class OperateTypeToken : TypeToken<List<OperateEntity>>()
}
