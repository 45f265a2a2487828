/*
 * Fetches ad configuration lists and reports ad events. getAdConfigs tries the server through
 * loadNetwork, then the body saved in shared preferences, then a bundled asset, and each source
 * goes through parseList and decodeScripts to give AdConfigInfo objects whose scripts carry parsed
 * AdConfig objects. A server answer with configs is saved for later fallback, and its cache time
 * is stored through CacheManager. Events enter through report or reportDetailed, which resolve the
 * script, posid and strategy id via AdConfigManager, log a tab-separated row and pass a
 * short-keyed map to EventReporter through reportEvent. AdApp.instance must exist before this
 * object is first touched, because the base URL is read during its initialization.
 */
package ad.repository

import ad.AdApp
import ad.AdViewFactory
import ad.data.AdConfig
import ad.data.AdConfigInfo
import ad.data.Script
import ad.utils.AdConstants
import ad.utils.AdDecoder
import com.zm.common.util.Logger as AdLogger
import ad.utils.CacheManager
import ad.utils.LocationStrategy
import ad.utils.RC4Utils
import ad.utils.getSharedPrefs

import android.os.Build
import android.util.Base64
import android.util.Log

import com.zm.common.Kue
import com.android.sdk.lib.common.repository.http.HttpPlugin
import com.zm.common.repository.http.okhttp.HttpResponse
import com.zm.common.repository.http.okhttp.KueOkHttp
import com.android.sdk.lib.common.util.StreamUtils
import com.android.sdk.report.EventReporter
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.qq.e.comm.util.Md5Util

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

object AdRepository {

    /**
     * Read once when the object initializes, so a later change to the app's base URL does not
     * reach the client below.
     */
    private val baseUrl = AdApp.instance.getBaseUrl() //基础url
    private val channel = AdApp.instance.getChannel()

    //广告请求使用的网络客户端
    val http: KueOkHttp by lazy {
        //通用网络处理
        KueOkHttp().apply {
            // The client is built on first use of http; every request from it is resolved against
            // baseUrl with timeout 30000 and host key ad_request, and goes through HttpPlugin.
            config {
                setBaseURL(baseUrl)
                setTimeout(30000)
                setHostKey("ad_request")
            }
            setPlugins(listOf(HttpPlugin()))
        }
    }

    /**
     * Maps long action names to the short codes sent under the act key; an action not listed here
     * sends no act at all, because ifPresent drops the null lookup.
     */
    private val actionCodes = hashMapOf(
        "pre_entrance" to "pe",
        "pre_apply" to "pa",
        "pre_apply_sucess" to "pss",
        "pre_timeout" to "pt",
        "pre_render_success" to "prs",
        "pre_render_fail" to "prf",
        "pre_remove" to "pr",
        "pre_fail" to "pf",

        "entrance" to "en",
        "apply" to "alp",
        "apply_cache" to "alc",
        "use_cache" to "uc",
        "apply_sucess" to "als",
        "fail" to "fai",
        "timeout" to "to",
        "render_sucess" to "rs",
        "render_fail" to "rf",
        "loading" to "l",
        "loading_cache" to "lc",
        "play_completed" to "pc",
        "click_baidussp" to "ck",
        "click_adnew" to "ckm",
        "click_ad1" to "ckw",

        "apply_launch" to "al",
        "entrance_launch" to "el"
    )

    /**
     * Falls back in order: server, then the SSP_AD_LIST preference, then default_config.txt. A
     * source is tried only when the one before gave an empty list, so a failed request with a
     * saved list returns that list and never opens the asset; all three empty gives an empty list.
     */
    fun getAdConfigs(filter: String): List<AdConfigInfo> {
        var configInfos  = loadNetwork(filter)
        if (configInfos.isNullOrEmpty()) {
            val cacheList = loadCachedConfigs()
            configInfos = if (cacheList.isNullOrEmpty()) loadAssetConfigs() else cacheList
        }
        return configInfos
    }

    //对返回数据进行解密处理
    @Throws(IOException::class)
    fun decodeResponse(response: HttpResponse?) {
        if (response == null) {
            return
        }
        // A missing raw response or body makes the call a no-op, leaving the content unchanged.
        val rawResponse = response.getRawResponse() ?: return
        val responseBody = rawResponse.body() ?: return
        val responseBytes = responseBody.bytes()
        if (responseBytes == null) return
        // The key depends only on the body length: a 1024-byte body is keyed with
        // Md5Util.encode("1024") plus the fixed suffix, as bytes. The bytes go through
        // RC4Utils.encrypt and then AdDecoder.decode, and the resulting text becomes the content
        // that loadNetwork reads.
        var iv = Md5Util.encode(responseBytes.size.toString())
        val encrypt = iv + "RC4_KEY_SUFFIX_PLACEHOLDER"
        val rawKey: ByteArray = encrypt.toByteArray()
        val rc4Utils = RC4Utils(rawKey)
        val encryBytes = rc4Utils.encrypt(responseBytes)
        response.setContent(AdDecoder.decode(encryBytes))
    }

    //取出返回数据中的data对象
    fun <T> HttpResponse.get(classOfT: Class<T>? = null): T {
        // When data is absent, is the text [], or the content is not valid JSON, T is parsed from
        // the wrapper {"data":{}} rather than from a data object, so callers get an instance
        // instead of an exception.
        return try {
            val json = JSONObject(getContent())
            if (json.has("data") && json.getString("data") != "[]") {
                val data = json.getJSONObject("data")
                AdConfigManager.instance.getGson().fromJson(data.toString(), classOfT)
            } else {
                val empty = JSONObject("{\"data\":{}}")
                AdConfigManager.instance.getGson().fromJson(empty.toString(), classOfT)
            }
        } catch (e: Exception) {
            AdConfigManager.instance.getGson().fromJson("{\"data\":{}}", classOfT)
        }
    }

    //json解析
    private fun <T> parseList(
        data: String, cls: Class<T>, errorCode: Int? = 0, errorMessage: String? = ""
    ): List<T> {
        try {
            val root: JsonElement = JsonParser().parse(data)
            val jsonObj = root.asJsonObject
            if (errorCode == null || errorCode != 0) {
                jsonObj.addProperty("errorCode", errorCode)
            }
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                jsonObj.addProperty("errorMessage", errorMessage)
            }
            val list: MutableList<T> = ArrayList()
            val dataElement: JsonElement? = jsonObj.get("data")
            // Only a data array yields entries: {"data":[{...},{...}]} gives two items, while a
            // data object or a missing data gives an empty list.
            if (dataElement is JsonArray) {
                for (e in dataElement) {
                    list.add(AdConfigManager.instance.getGson().fromJson(e, cls))
                }
                return list
            }
            return emptyList()
        } catch (e: Exception) {
            // A root that is not a JSON object, or bad JSON, lands here; debug builds log and
            // rethrow, other builds fall through to an empty list.
            if (AdApp.instance.isDebug()) {
                Log.e("MyKueConfigs", e.message)
                throw e
            }
        }
        return emptyList()
    }

    //加载asset的数据
    fun loadAssetConfigs(): List<AdConfigInfo> {
        AdLogger.tag("AdRepository").debug("读取asset数据")
        var data = ""
        val resources = AdViewFactory.instance.getContext().assets
        try {
            // The asset holds Base64 text decoded with NO_PADDING, then passed through
            // AdDecoder.decode to reach the same JSON shape the server sends; any read or decode
            // error is printed and gives an empty list.
            resources.open("default_config.txt").use { inputStream ->
                ByteArrayOutputStream().use { output ->
                    StreamUtils.copy(inputStream, output)
                    data = AdDecoder.decode(
                        Base64.decode(output.toByteArray(), Base64.NO_PADDING)
                    )
                }
            }
            AdLogger.tag("AdRepository").debug("result  = $data")
            if (data.isNotEmpty()) {
                val list = parseList(data, AdConfigInfo::class.java)
                list.forEach { e: AdConfigInfo ->
                    decodeScripts(e)
                }
                AdLogger.tag("AdRepository").debug("命中asset数据")
                return list
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }

    //读取缓存数据
    fun loadCachedConfigs(): List<AdConfigInfo> {
        AdLogger.tag("AdRepository").debug("读取缓存数据")
        val sharedPreferences = getSharedPrefs(Kue.instance.getContext())
        // SSP_AD_LIST holds the raw body saved by loadNetwork, so it is parsed exactly like a
        // fresh answer; a missing key or a parse error gives an empty list.
        val listCache = sharedPreferences.getString("SSP_AD_LIST", "")
        try {
            if (!listCache.isNullOrEmpty()) {
                val configlist = parseList(listCache, AdConfigInfo::class.java)
                configlist.forEach { e: AdConfigInfo ->
                    decodeScripts(e)
                }
                AdLogger.tag("AdRepository").debug("命中缓存数据")
                return configlist
            }
        } catch (e: Exception) {
        }
        return emptyList()
    }

    //网络读取数据
    private fun loadNetwork(filter: String): List<AdConfigInfo> {
        // Stored before the request, so the time is recorded even when both requests fail.
        CacheManager.instance.saveRequestTime(
            AdViewFactory.instance.getContext(), System.currentTimeMillis()
        )
        try {
            AdLogger.tag("AdRepository").debug("请求服务器数据")
            //请求数据，如果返回异常或为空，则尝试使用之前版本的接口
            var response = runCatching {
                http.request {
                    url = "/app/list/v2?qid=" + AdConstants.qid +
                            "&udi=" + AdConstants.udi +
                            "&filter=$filter&city_name=${
                                LocationStrategy.instance.getCityName()
                            }" + "&app_id=" + AdApp.instance.getAppId()
                    synch = true
                    stream = true
                }.also { decodeResponse(it) }.takeIf { !it?.getContent().isNullOrEmpty() }
            }.getOrNull()
            if (response == null) {
                response = http.request {
                    url = "/app/list?qid=" + AdConstants.qid +
                            "&udi=" + AdConstants.udi +
                            "&filter=$filter&city_name=${
                                LocationStrategy.instance.getCityName()
                            }" + "&app_id=" + AdApp.instance.getAppId()
                    synch = true
                }
            }

            val app = AdApp.instance
            // In debug builds a non-empty getMockData() replaces whatever content came back,
            // including that of the fallback endpoint.
            if (app.isDebug()) {
                //临时返回数据
                if (app.getMockData().isNotEmpty()) response?.setContent(app.getMockData())
            }

            val content = response?.getContent()
            if (content != null) {
                try {
                    // cache_time defaults to 86400000 when the answer lacks it; a body that is not
                    // a JSON object skips both saves here but still reaches parseList below.
                    val ads = JSONObject(content)
                    //获取cacheTime
                    CacheManager.instance.saveCacheTime(
                        AdViewFactory.instance.getContext(), ads.optLong("cache_time", 86400000L)
                    )
                    //写入缓存
                    val editor = getSharedPrefs(Kue.instance.getContext()).edit()
                    // An answer with no configs keeps the cached list, which getAdConfigs falls back to.
                    if (parseList(content, AdConfigInfo::class.java).isNotEmpty()) editor.putString(
                        "SSP_AD_LIST", content
                    )
                    editor.apply()
                } catch (e: JSONException) {
                }
            }
            // Scripts are decoded in the returned list itself; any exception on this path is
            // logged and becomes an empty list, which lets getAdConfigs move on to the cache.
            val list = if (content == null) {
                emptyList()
            } else {
                parseList(
                    content, AdConfigInfo::class.java
                )
            }
            list.forEach { e: AdConfigInfo ->
                decodeScripts(e)
            }
            AdLogger.tag("AdRepository").debug("命中服务器数据")

            return list
        } catch (e: Exception) {
            AdLogger.error(e)
        }
        return emptyList()
    }

    fun decodeScripts(info: AdConfigInfo): AdConfig? {
        val scripts = info.getScript()
        if (scripts != null) {
            for (script in scripts) {
                // A script whose content is not valid JSON or does not map to AdConfig is skipped
                // without a content object, and the loop goes on with the next one.
                try {
                    var contents = script.getContent()
                    if (contents.isNullOrEmpty()) {
                        continue
                    }
                    val jsonObject = JSONObject(contents)
                    // Only the first key is checked: {"site_7":{...}} is unwrapped to the inner
                    // object, while any other shape is parsed whole as the AdConfig.
                    if (jsonObject.keys().hasNext()) {
                        val key = jsonObject.keys().next()
                        if (key.startsWith("site_")) {
                            contents = jsonObject.getJSONObject(key).toString()
                        }
                    }
                    val ad = AdConfigManager.instance.getGson().fromJson(
                        contents, AdConfig::class.java
                    )
                    // The strategy id comes from the script and the size from the owning
                    // AdConfigInfo, so every AdConfig under one info shares its width and height.
                    ad.setStrategy_id(script.getStrategy_id())
                    //配置项传递
                    ad.setWidth(info.getWidth())
                    ad.setHeight(info.getHeight())
                    script.setContentObj(ad)
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    /**
     * Returns the same map the object holds, so a caller that changes it changes the codes
     * reportEvent sends.
     */
    fun getActionCodes(): HashMap<String, String> {
        return actionCodes
    }

    private fun reportEvent(
        action: String,
        adName: String?,
        config: AdConfigInfo?,
        script: Script?,
        adType: String?,
        strategyId: Int?,
        showId: String?,
        ad_sucai: String?,
        adclick_detail: String?,
        errorCode: Int?,
        errorMessage: String?,
        count: Int?,
        session: String?,
        level: Int
    ) {

        // Keys are short codes; a null, an empty text or the text null leaves its key out, so the
        // default errorMessage of "null" never appears in the map.
        val hashMap = hashMapOf<String, Any>()
        //动作代码
        hashMap.ifPresent("act", getActionCodes()[action])
        //广告名称
        hashMap.ifPresent("apo", adName)
        //广告ID
        hashMap.ifPresent("adid", config?.getBaidu_id())
        //广告类型
        hashMap.ifPresent("at", script?.getAd_type()?.toString())
        //广告类型名称
        hashMap.ifPresent("atn", adType)
        //策略ID
        hashMap.ifPresent("sid", strategyId?.toString())
        //posid
        hashMap.ifPresent("shid", showId)

        hashMap.ifPresent("sc", ad_sucai)
        hashMap.ifPresent("ac", errorCode?.toString())
        hashMap.ifPresent("am", errorMessage)
        //session
        hashMap.ifPresent("ss", session)
        //外层
        if (level >= 0) hashMap["ll"] = level
        // 经纬度

        LocationStrategy.instance.getLocation()?.let {
            // Longitude and latitude are sent only when LocationStrategy has a location.
            hashMap.ifPresent("ln", it.longitude)
            hashMap.ifPresent("la", it.latitude)
        }

        //adn 是广告数量
        hashMap.ifPresent("adn", count)

        // adn is sent only for the three pre_ actions reportDetailed maps to a count, and only
        // when that count is not null.
        EventReporter.report(hashMap)
    }

    private fun MutableMap<String, Any>.ifPresent(key: String, value: Any?) {
        // Zero is kept because its text is 0; only null, empty text and the literal text null are
        // dropped.
        if (value != null && value.toString().isNotEmpty() && value.toString() != "null") this[key] = value
    }

    fun report(
        action: String,
        adName: String? = null,
        strategyId: Int? = null,
        errorCode: Int? = null,
        errorMessage: String? = "null",
        preload: Int? = null,
        preapply: Int? = null,
        preRemove: Int? = null,
        showId: String? = null,
        zhike_act: String? = null,
        zhike_act_x_axis: String? = null,
        zhike_act_y_axis: String? = null,
        zhike_broadcast_time: String? = null,
        ad_sucai: String? = null,
        adclick_detail: String? = null,
        adtype: String? = null,
        listtab: String? = null,
        session: String,
        level: Int
    ) {
        // Same as reportDetailed with no AdConfigInfo, so adid is never sent and the ad ID column
        // of the row reads null.
        reportDetailed(
            action,
            adName,
            null,
            strategyId,
            errorCode,
            errorMessage,
            preload,
            preapply,
            preRemove,
            showId,
            zhike_act,
            zhike_act_x_axis,
            zhike_act_y_axis,
            zhike_broadcast_time,
            ad_sucai,
            adclick_detail,
            adtype,
            listtab,
            session,
            level
        )
    }


    /**
     * 上报的事件
     */
    fun reportDetailed(
        action: String,
        adName: String? = null,
        config: AdConfigInfo? = null,
        strategyId: Int? = null,
        errorCode: Int? = null,
        errorMessage: String? = "null",
        preload: Int? = null,
        preapply: Int? = null,
        preRemove: Int? = null,
        showId: String? = null,
        zhike_act: String? = null,
        zhike_act_x_axis: String? = null,
        zhike_act_y_axis: String? = null,
        zhike_broadcast_time: String? = null,
        ad_sucai: String? = null,
        adclick_detail: String? = null,
        adtype: String? = null,
        listtab: String? = null,
        session: String,
        level: Int
    ) {
        var scriptId = strategyId
        // In override mode the override name replaces adName for the script lookup and the logged
        // row, while reportEvent still gets the caller's adName.
        val dName = if (AdConfigManager.instance.isOverride()) {
            AdConfigManager.instance.getOverrideAdName()
        } else adName
        //查找对应脚本
        val script = if (dName == null || scriptId == null) {
            null
        } else {
            // A script is looked up only when both a name and a strategy id are known.
            AdConfigManager.instance.findScript(dName, scriptId)
        }

        //posid
        var posid = script?.getContentObj()?.getPosid() ?: "null"
        //不为null，且不为空才动态赋值
        if (!showId.isNullOrEmpty()) {
            // A non-empty showId always wins over the script's posid; with neither, posid is the
            // text null.
            posid = showId
        }
        //strategyId 无效时通过 posid 查找策略ID

        if (posid.isNotEmpty() && (strategyId ?: 0) <= 0) {
            // With strategyId null or 0 the id comes from the script matched by posid, e.g. showId
            // 123 with strategyId 0 reports the strategy of the script whose posid is 123; when
            // posid is the text null, that text is what gets looked up.
            scriptId = AdConfigManager.instance.findScriptByPosid(posid)?.getContentObj()?.getStrategy_id()
        }
        var adTypeName = adtype
        // An explicit adtype wins; otherwise the content object's type is turned into text, so a
        // missing type reads as null.
        if (adTypeName == null) script?.getContentObj()?.let {
            adTypeName = "${it.getAdtype()}"
        }

        // Each value fills a fixed column and the padding loops keep later columns in place: the
        // row holds 54 values, each followed by a tab, so adding or removing one shifts every
        // later column.
        val publicVals = mutableListOf<Any?>()
        //qid
        publicVals.add(AdConstants.qid)
        publicVals.add(AdConstants.level)
        publicVals.add("Android")
        publicVals.add("Chrome")

        publicVals.add(action)
        //广告名称
        publicVals.add(dName ?: "null")
        //广告ID
        publicVals.add(config?.getBaidu_id() ?: "null")

        publicVals.add(AdApp.instance.getDeviceInfo())
        publicVals.add(System.currentTimeMillis())
        // 广告类型ID
        publicVals.add(script?.getAd_type() ?: "null")
        //策略ID
        publicVals.add(scriptId ?: "null")
        //填充6个null
        for (i: Int in 0 until 6) {
            publicVals.add("null")
        }
        //idea
        publicVals.add(script?.getIdea_id() ?: "null")
        //plan_id
        publicVals.add(script?.getPlan_id() ?: "null")

        for (i in 0 until 8) {
            //填充8个null
            publicVals.add("null")
        }

        publicVals.add(listtab ?: "null")
        // 填充4个null
        for (i in 0 until 4) {
            publicVals.add("null")
        }
        // udi
        publicVals.add(AdConstants.udi)
        // 版本号
        publicVals.add(AdConstants.version)
        // 错误码
        publicVals.add(errorCode ?: "null")
        // 原因
        publicVals.add(errorMessage ?: "null")

        //内部posid
        publicVals.add(posid)
        //预加载
        publicVals.add(preload ?: "null")
        //预申请
        publicVals.add(preapply ?: "null")
        //预移除
        publicVals.add(preRemove ?: "null")
        //直客动作

        publicVals.add(zhike_act ?: "null")
        //直客动作广告点击的x轴
        publicVals.add(zhike_act_x_axis ?: "null")
        //直客动作广告点击的y轴
        publicVals.add(zhike_act_y_axis ?: "null")
        //直客广告播放的毫秒数
        publicVals.add(zhike_broadcast_time ?: "null")
        publicVals.add("null")
        publicVals.add("null")

        // 上报来源手机型号
        publicVals.add(Build.MODEL ?: "null")
        publicVals.add(AdConstants.resolution ?: "null")
        // 广告类型名称
        publicVals.add(adTypeName ?: "null")
        publicVals.add(session)
        publicVals.add(level)
        //补充城市定位信息
        publicVals.add(LocationStrategy.instance.getCityName())
        publicVals.add(AdConstants.networkType)
        // 1 only when the session's flag is true; false or an unknown session gives 2.
        publicVals.add(if (AdViewFactory.instance.getSessionFlags()[session] == true) "1" else "2")


        // The tab-joined row is only written to the adreport debug log; the event actually sent is
        // the map built in reportEvent.
        val result = StringBuffer()
        for (obj: Any? in publicVals) {
            result.append(obj)
            result.append("\t")
        }

        // reportEvent gets the resolved scriptId, posid and adTypeName, so sid, shid and atn match
        // the row; the count sent as adn is preload for pre_apply, preRemove for pre_remove,
        // preapply for pre_apply_sucess and none otherwise.
        reportEvent(
            action,
            adName,
            config,
            script,
            adTypeName,
            scriptId,
            posid,
            ad_sucai,
            adclick_detail,
            errorCode,
            errorMessage,
            when (action) {
                "pre_apply" -> preload
                "pre_remove" -> preRemove
                "pre_apply_sucess" -> preapply
                else -> null
            },
            session,
            level
        )
        AdLogger.tag("adreport").debug("===$result")
    }
}
