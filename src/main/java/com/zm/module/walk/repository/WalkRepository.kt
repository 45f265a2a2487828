package com.zm.module.walk.repository

import app.core.ApiConstants
import com.zm.common.Kue
import com.zm.common.repository.http.okhttp.HttpResponse
import com.zm.module.walk.data.CanExchangeCoin
import com.zm.module.walk.data.FloatRedPackageList
import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.data.TaskEntity
import configs.Constants
import configs.code
import configs.http
import configs.parse
import data.CalendarEntity
import org.json.JSONObject

/**
 * The walk pages' calls to the task and step server: tasks, steps, coins, red packets, calendar.
 * Each answers null or empty when the server has nothing or cannot be reached.
 */
object WalkRepository {

    /** The answer's code, for the calls that only report success. */
    class Result(val errorCode: Int)

    /**
     * The answer is returned directly, so these calls wait for the network; keep them off the main
     * thread.
     */
    private fun get(path: String, params: Map<String, Any?> = emptyMap()): HttpResponse? =
        Kue.http.get { url = path; data = params; synch = true }

    private fun post(path: String, params: Map<String, Any?> = emptyMap()): HttpResponse? =
        Kue.http.post { url = path; data = params; synch = true }

    /**
     * Any parse failure also gives an empty list, so empty does not tell "none" from "failed".
     */
    private fun <T> list(response: HttpResponse?, cls: Class<Array<T>>): List<T> = runCatching {
        // A null response, a body that is not JSON, or a missing or non-array "data" all end in
        // the empty list.
        val data = JSONObject(response?.getContent() ?: "").optJSONArray("data") ?: return emptyList()
        Constants.gson.fromJson(data.toString(), cls).toList()
    }.getOrDefault(emptyList())

    /** The user's tasks; empty when the server has none or cannot be reached. */
    suspend fun getTaskList(): List<TaskEntity> = tasks()

    /**
     * This waits for the network even when it is reached through the suspend getTaskList, because
     * no dispatcher switch is made.
     */
    fun tasks(): List<TaskEntity> = list(get(ApiConstants.BDD_TASK_LIST), Array<TaskEntity>::class.java)

    fun coinList(): List<RandomCoin> = list(get(ApiConstants.RANDOM_COIN_LIST), Array<RandomCoin>::class.java)

    fun calendar(): CalendarEntity? = runCatching { get("/calendar/get_calendar")?.parse(CalendarEntity::class.java) }.getOrNull()

    fun reportStep(step: Long, newStep: Long) {
        // Unlike the other calls, this one does not set synch and does not read the answer.
        Kue.http.post { url = ApiConstants.USER_STEP_SAVE; data = mapOf("step" to step, "new_step" to newStep) }
    }

    /** The coins received for the steps; 0 when refused. */
    fun exchangeStep(coin: Int): Int = if (post(ApiConstants.STEP_EXCHANGE, mapOf("coin" to coin))?.code() == 0) coin else 0

    fun canExchangeCoin(): CanExchangeCoin? = runCatching { get(ApiConstants.STEP_RECEIVED_COIN)?.parse(CanExchangeCoin::class.java) }.getOrNull()

    fun floatRedPackageList(): FloatRedPackageList? =
        runCatching { get(ApiConstants.FLOAT_RED_PACKAGE)?.parse(FloatRedPackageList::class.java) }.getOrNull()

    /**
     * Null when no answer came back; otherwise the server's code, where 0 means success as in
     * exchangeStep.
     */
    fun addCoin(coin: Int, coinType: Int, nativeDuration: Int): Result? =
        post(ApiConstants.RANDOM_COIN_ADD, mapOf("coin" to coin, "type" to coinType, "native_duration" to nativeDuration))?.let { Result(it.code()) }

    /**
     * True only when the server answered with code 0; no answer gives false.
     */
    fun hasFloatRedPackage(coin: Int): Boolean = post(ApiConstants.FLOAT_RED_PACKAGE_ADD_COIN, mapOf("coin" to coin))?.code() == 0
}
