/*
 * At app start, works out whether Constants.FLAVOR_KING is on, either from a server switch request
 * or from a cached copy of its last readable reply, and publishes the result to IsHwLiveData. A
 * request is sent only when at least 1200000 ms (20 minutes) have passed since the stored
 * "lastTime". The request runs on Dispatchers.Default and its reply is handled on
 * Dispatchers.Main. Every outcome also calls initSexAndInterestData, which posts one
 * SexAndInterestEntity to SexAndInterestLiveData. When the flag is on, init() runs only if
 * "isShowedUserAgreement" is already true; when it is off, init() runs at once.
 */
package com.ixvatia.qmct

import android.text.TextUtils
import android.util.Log
import androidx.core.content.edit
import app.MyApplication
import com.agile.frame.utils.GsonUtils
import com.zm.common.Kue
import configs.Constants
import configs.httpClient
import configs.parseData
import configs.preferences
import core.common.app.util.PrefsHelper
import data.HwStateEntity
import data.SexAndInterestEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.IsHwLiveData
import livedata.SexAndInterestLiveData

class StartApp : MyApplication() {

    override fun onCreate() {
        super.onCreate()
        // The flavor name is stored in preferences before any branching, so it is written on every
        // process start, including non-main processes.
        preferences(Kue.instance()).edit { putString("app_flavor","king") }
        if ("king" == "king") {
            // The switch check and the rest of the startup run only in the main process.
            if (isRunInMainProcess()) initKing()
        }else{
            Constants.FLAVOR_KING = false
            if (isRunInMainProcess()){
                initSexAndInterestData()
            }
            init()
        }

        Log.d("Tag296","Constants.FLAVOR_KING=${Constants.FLAVOR_KING}")
    }

    /**
     * Decides FLAVOR_KING and calls init() from either the network reply or the cache. Example: if
     * "lastTime" was never written it reads as 0, so the difference is the full current epoch
     * time, far above 1200000, and the first launch always sends a request.
     */
    private fun initKing(){
        // 距上次请求超过20分钟则重新请求开关状态，否则使用缓存的状态
        if (System.currentTimeMillis() - preferences(Kue.instance()).getLong("lastTime", 0L) >= 1200000){
            CoroutineScope(Dispatchers.Default).launch {
                // The reply is used right after this call in the same coroutine, before the switch
                // to the main dispatcher.
                val response = httpClient(Kue.instance()).post {
                    url = "/huawei/switchStatus"
                    data = mapOf(
                        "ver" to Constants.version,
                        "qid" to (if(Constants.qid.isEmpty()) "e56789" else Constants.qid)
                    )
                    isSynch = true
                }
                // The reply is handled on the main dispatcher, so init() runs on the main thread
                // in every branch.
                CoroutineScope(Dispatchers.Main).launch {
                    // A malformed payload is caught here and takes the same path as no response.
                    val entity = runCatching { parseData(response!!,HwStateEntity::class.java) }.getOrNull()
                    if(entity != null){
                        // 记录最新接取数据
                        preferences(Kue.instance()).edit {
                            // This cached copy is what the cache branch below reads back when the
                            // 20-minute window has not passed.
                            putString("hw_state_entity",GsonUtils.gson.toJson(entity))
                        }
                        // state=1 时需已展示用户协议才初始化
                        if (entity.state == 1){
                            Constants.FLAVOR_KING = true
                            IsHwLiveData.postValue(true)
                            // 初始化性别和兴趣数据
                            initSexAndInterestData()
                            // 如果已展示用户协议就可以初始化了
                            if (preferences(Kue.instance()).getBoolean("isShowedUserAgreement",false)) init()
                        }else{
                            Constants.FLAVOR_KING = false
                            IsHwLiveData.postValue(false)
                            // 初始化性别和兴趣数据
                            initSexAndInterestData()
                            // With any state other than 1, init() does not wait for the user
                            // agreement.
                            init()
                        }
                        // 记录本次请求时间
                        preferences(Kue.instance()).edit {
                            // "lastTime" is written only when a readable response arrives. Any other
                            // leaves it unchanged, so the next launch asks again instead of
                            // waiting 20 minutes.
                            putLong("lastTime",System.currentTimeMillis())
                        }
                    }else{
                        // With no (readable) response, the code takes the same path as state 1 and as an
                        // absent cache: FLAVOR_KING is true and init() waits until the user
                        // agreement has been shown.
                        Constants.FLAVOR_KING = true
                        IsHwLiveData.postValue(true)
                        // 初始化性别和兴趣数据
                        initSexAndInterestData()
                        // 如果已展示用户协议就可以初始化了
                        if (preferences(Kue.instance()).getBoolean("isShowedUserAgreement",false)) init()
                    }
                }
            }
        }else{
            // 使用缓存的状态
            val hwStateString = preferences(Kue.instance()).getString("hw_state_entity","")
            // A missing or empty cached string is treated like state 1.
            if (!TextUtils.isEmpty(hwStateString)){
                // Reads back the JSON that the network branch stored under "hw_state_entity".
                val entity: HwStateEntity = GsonUtils.gson.fromJson(hwStateString,HwStateEntity::class.java)
                // Gson can return null, for example when the stored text is the JSON literal null;
                // that case is also treated like state 1.
                if (entity != null){
                    if (entity.state == 1){
                        Constants.FLAVOR_KING = true
                        IsHwLiveData.postValue(true)
                        // 初始化性别和兴趣数据
                        initSexAndInterestData()
                        // 如果已展示用户协议就可以初始化了
                        if (preferences(Kue.instance()).getBoolean("isShowedUserAgreement",false)) init()
                    }else{
                        Constants.FLAVOR_KING = false
                        IsHwLiveData.postValue(false)
                        // 初始化性别和兴趣数据
                        initSexAndInterestData()
                        init()
                    }
                } else {
                    Constants.FLAVOR_KING = true
                    IsHwLiveData.postValue(true)
                    // 初始化性别和兴趣数据
                    initSexAndInterestData()
                    // 如果已展示用户协议就可以初始化了
                    if (preferences(Kue.instance()).getBoolean("isShowedUserAgreement",false)) init()
                }
            }else{
                Constants.FLAVOR_KING = true
                IsHwLiveData.postValue(true)
                // 初始化性别和兴趣数据
                initSexAndInterestData()
                // 如果已展示用户协议就可以初始化了
                if (preferences(Kue.instance()).getBoolean("isShowedUserAgreement",false)) init()
            }
        }
    }

    /**
     * Posts exactly one SexAndInterestEntity per call. If "is_infocollect_showed" is true, it
     * posts SexAndInterestEntity(0,0) without any request.
     */
    private fun initSexAndInterestData(){
        if (PrefsHelper.getBoolean("is_infocollect_showed",false)){
            SexAndInterestLiveData.postValue(SexAndInterestEntity(0,0))
        }else{
            // Otherwise fetches the choice configuration from "/get_choice_conf" off the main
            // thread.
            CoroutineScope(Dispatchers.Default).launch {
                val response = httpClient(Kue.instance()).get {
                    url = "/get_choice_conf"
                    isSynch = true
                }
                CoroutineScope(Dispatchers.Main).launch {
                    // A null response or a payload that fails to parse both fall back to
                    // SexAndInterestEntity(0,0), so observers get a value even when the request
                    // fails.
                    if(response != null){
                        runCatching { parseData(response,SexAndInterestEntity::class.java) }.onSuccess {
                            SexAndInterestLiveData.postValue(it)
                        }.onFailure {
                            SexAndInterestLiveData.postValue(SexAndInterestEntity(0,0))
                        }
                    }else{
                        SexAndInterestLiveData.postValue(SexAndInterestEntity(0,0))
                    }
                }
            }
        }
    }
}
