/*
 * Reads and writes the user's body profile (sex, age, height, weight) over HTTP. getBodyData runs
 * a synchronous request on the IO dispatcher, logs the raw response and parses it into
 * HealthInfoEntity. saveBody sends the values with Constants.udi as an asynchronous request, and
 * its callbacks only log the outcome. The two calls share no state here.
 */
package com.zm.module_health.repository

import com.zm.common.Kue
import com.zm.common.util.Logger
import com.zm.module_health.data.HealthInfoEntity
import configs.Constants
import configs.http
import configs.parse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BodyDataRepository {

    suspend fun getBodyData(): HealthInfoEntity? {
        return withContext(Dispatchers.IO) {
            // Synchronous request, run off the main thread
            val result = Kue.kue.http.request {
                url = "/userProfile/getUserProfile"
                synch = true
            }
            Logger.tag("BodyDataRepository").log("getBodyData:${result?.string()}")
            // Yields null when the request gave no result, so callers must handle a missing
            // profile.
            result?.parse(HealthInfoEntity::class.java)
        }
    }

    /**
     * Returns before the request completes, so callers get no success or failure signal.
     */
    fun saveBody(sex: Int, age: Int, height: Int, weight: Int) {
        Logger.tag("BodyDataRepository").log("saveBody data:sex=$sex age=$age height=$height weight=$weight")
        Kue.kue.http.request {
            url = "/userProfile/saveUserProfile"
            synch = false
            data = mapOf(
                "udi" to Constants.udi,
                "sex" to sex,
                "age" to age,
                "height" to height,
                "weight" to weight,
            )
            success {
                Logger.tag("BodyDataRepository").log("saveBody res:${it.string()}")
            }
            fail {
                Logger.tag("BodyDataRepository").log("saveBody catch:${it.message}")
            }
        }
    }

}
