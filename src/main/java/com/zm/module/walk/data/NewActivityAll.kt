/*
 * Fetches the home activity list and the activity bubbles. data runs the Kue.http GET on the IO
 * dispatcher and returns the reply's data array as text, and the two loaders parse that array with
 * Gson. When data yields null, because the response is missing, the JSON is invalid or the data
 * array is absent, each loader returns an empty value instead.
 */
package com.zm.module.walk.data

import app.core.ApiConstants
import com.zm.common.Kue
import configs.Constants
import configs.http
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The home page's activities and their floating bubbles, from the activity endpoints. */
data class NewActivityAll(val list: List<ActivityEntity> = emptyList()) {
    companion object {
        private suspend fun data(path: String): String? = withContext(Dispatchers.IO) {
            val response = Kue.http.get { url = path; synch = true }
            runCatching { JSONObject(response?.getContent() ?: "").optJSONArray("data")?.toString() }.getOrNull()
        }

        suspend fun loadActivities(): NewActivityAll {
            val json = data(ApiConstants.HOME_ACTIVITY_LIST) ?: return NewActivityAll()
            return NewActivityAll(Constants.gson.fromJson(json, Array<ActivityEntity>::class.java).toList())
        }

        suspend fun loadActivityCoin(): List<ActivityBubbleEntity> {
            val json = data(ApiConstants.ACTIVITY_BUBBLE) ?: return emptyList()
            return Constants.gson.fromJson(json, Array<ActivityBubbleEntity>::class.java).toList()
        }
    }
}
