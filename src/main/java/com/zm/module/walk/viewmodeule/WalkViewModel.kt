/*
 * Holds the state of a walking and audio screen: each load or trigger method starts a request, and
 * its answer lands in a LiveData field that the screen observes. Requests take four paths:
 * switchMap triggers whose mappers build liveData blocks calling WalkRepository or NewActivityAll,
 * Retrofit callbacks on walkApi, GlobalScope or viewModelScope coroutines calling WalkRepository,
 * apiService or QmctDbWorkHelper, and kueHttp requests. Most results arrive through postValue, so
 * they can be sent from background threads. clickBubble depends on bubbles being loaded by
 * triggerActivityCoin, and reportStep depends on the time of its own last report.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.agile.frame.network.NetworkApi
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.router.Router
import com.zm.common.util.Logger
import com.zm.module.walk.data.ActivityBubbleEntity
import com.zm.module.walk.data.ActivityEntity
import com.zm.module.walk.data.AddCoin
import com.zm.module.walk.data.AlbumDetailInfo
import com.zm.module.walk.data.CanExchangeCoin
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.data.CountryRankEntity
import com.zm.module.walk.data.FloatRedPackageList
import com.zm.module.walk.data.FutureWeather
import com.zm.module.walk.data.NewActivityAll
import com.zm.module.walk.data.NewsEntity
import com.zm.module.walk.data.RandomCoin
import com.zm.module.walk.data.RandomListenerEntity
import com.zm.module.walk.data.RankContentData
import com.zm.module.walk.data.RankTypeOriginBean
import com.zm.module.walk.data.RspModel
import com.zm.module.walk.data.StackAlbumsEntity
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.http.WalkService
import com.zm.module.walk.interfaces.WalkApi
import com.zm.module.walk.repository.WalkRepository

import configs.ApiConfig
import configs.kueHttp
import configs.parseResponse
import configs.responseCode

import data.CalendarEntity
import data.ChapterData
import data.SearchCacheEntity

import helpers.Analytics
import helpers.QmctDbWorkHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import utils.download.DownloadEntrance

/**
 * Fields are initialized top to bottom at construction, so walkApi is created at once, while
 * apiService waits until its first use.
 */
class WalkViewModel : ViewModel() {
    // 兑换硬币
    val canExchangeCoin = MutableLiveData<CanExchangeCoin?>()

    // 兑换硬币结果
    val exchangeResult = MutableLiveData<Int>()
    /**
     * Its value is never read; each post makes coinList build a new source and fetch the coin list
     * again.
     */
    private val coinTrigger = MutableLiveData<Int>()
    /**
     * Each application creates a fresh liveData block that runs WalkRepository.coinList on the IO
     * dispatcher once coinList has an active observer.
     */
    private val coinListMapper = Function<Int, LiveData<List<RandomCoin>>> {
        liveData(Dispatchers.IO) {
            emit(WalkRepository.coinList())
        }
    }

    // 领取结果
    private val addCoinResult = MutableLiveData<AddCoin>()
    /**
     * Returns the same MutableLiveData, not a read-only view. It carries only grants that addCoin
     * confirmed, but callers are still able to write to it.
     */
    public val addCoin: MutableLiveData<AddCoin>
        get() = addCoinResult

    // 其他入口
    val activities = MutableLiveData<List<ActivityEntity>>()

    // 任务列表
    val tasks = MutableLiveData<List<TaskEntity>>()

    // 领取结果
    private val floatAddCoinResult = MutableLiveData<AddCoin?>()
    public val floatAddCoin: MutableLiveData<AddCoin?>
        get() = floatAddCoinResult
    // 新版活动接口
    private val activityTrigger = MutableLiveData<Void?>()
    /**
     * activityCoinMapper ignores the value, so the constant 1 written by triggerActivityCoin still
     * reloads the bubbles on every call.
     */
    private val activityCoinTrigger = MutableLiveData<Int?>()
    private val activityListMapper =
        Function<Void?, LiveData<NewActivityAll>> {
            liveData {
                emit(NewActivityAll.loadActivities())
            }
        }
    /**
     * Emits the bubble list from NewActivityAll.loadActivityCoin; this is the list clickBubble
     * reads through bubbles.
     */
    private val activityCoinMapper = Function<Int?, LiveData<List<ActivityBubbleEntity>>> {
        liveData {
            emit(NewActivityAll.loadActivityCoin())
        }
    }
    /**
     * Position of the bubble the next clickBubble opens; null means start with the first bubble.
     */
    val bubbleIndex = MutableLiveData<Int?>()
    /**
     * Writing null to activityTrigger, as reloadNewActivities does, still counts as a new value,
     * so each call runs loadActivities again. The result only loads while newActivities is
     * observed.
     */
    val newActivities = activityTrigger.switchMap { activityListMapper.apply(it) }
    val bubbles = activityCoinTrigger.switchMap { activityCoinMapper.apply(it) }

    // 新版日历接口
    private val calendarTrigger = MutableLiveData<Void?>()
    private val calendarMapper = Function<Void?, LiveData<CalendarEntity?>> {
        liveData {
            emit(WalkRepository.calendar())
        }
    }
    /**
     * Same trigger pattern as newActivities: reloadCalendar writes null, and switchMap swaps in a
     * new liveData that emits WalkRepository.calendar, which may be null.
     */
    val calendar: LiveData<CalendarEntity?> = calendarTrigger.switchMap { calendarMapper.apply(it) }

    // 上报步数系列
    private var refreshIntervalMillis = 1000L * 60
    /**
     * Starts at construction time, so reportStep sends nothing during the first minute after the
     * view model is created.
     */
    private var lastReportTime = System.currentTimeMillis()

    // 获取新闻
    val news = MutableLiveData<NewsEntity?>()
    val countryRank = MutableLiveData<CountryRankEntity>()
    val friendRank = MutableLiveData<CountryRankEntity>()
    val futureWeather = MutableLiveData<FutureWeather>()

    // 精彩
    val rankTypes = MutableLiveData<List<RankTypeOriginBean>?>()
    val rankContents = MutableLiveData<List<RankContentData>?>()
    val albumDetail = MutableLiveData<AlbumDetailInfo?>() //专辑详情
    val chapter = MutableLiveData<ChapterData?>() // 专辑章节
    /**
     * Used by the callback-based album, chapter and rank loaders below, whose callbacks post their
     * results.
     */
    private val walkApi = NetworkApi.instance.create(
        WalkApi::class.java,
        ApiConfig.baseUrl
    )

    /**
     * 日历
     */
    public fun reloadCalendar() {
        // setValue, so this must run on the main thread; calendarMapper ignores the null.
        calendarTrigger.value = null
    }


    /**
     * Posts null both on a network failure and when the response has no body or data, so observers
     * cannot tell these cases apart.
     */
    fun loadAlbumDetail(id: Long) {
        walkApi.getAlbumDetail(
            id
        ).enqueue(object : Callback<RspModel<AlbumDetailInfo>> {
            override fun onFailure(call: Call<RspModel<AlbumDetailInfo>>, t: Throwable) {
                albumDetail.postValue(null)
            }

            override fun onResponse(
                call: Call<RspModel<AlbumDetailInfo>>,
                response: Response<RspModel<AlbumDetailInfo>>
            ) {
                Logger.info("================获取详情内容")
                albumDetail.postValue(response.body()?.data)
            }
        })
    }

    fun loadChapter(
        id: Long, page: Int
    ) {
        // Chapters are requested in pages of 50 with a one-based page: page 1 sends offset 0, and
        // page 3 sends offset 100.
        walkApi.getChapter(
            id, (page - 1) * 50
        ).enqueue(object : Callback<RspModel<ChapterData>> {
            override fun onFailure(call: Call<RspModel<ChapterData>>, t: Throwable) {
                Logger.info("==========获取章节==error")
                chapter.postValue(null)
            }

            override fun onResponse(
                call: Call<RspModel<ChapterData>>,
                response: Response<RspModel<ChapterData>>
            ) {
                Logger.info("========获取章节====")
                chapter.postValue(response.body()?.data)
            }
        })
    }

    fun loadRankTypes() {
        walkApi.getRankTypes().enqueue(object : Callback<RspModel<List<RankTypeOriginBean>>> {
            override fun onFailure(call: Call<RspModel<List<RankTypeOriginBean>>>, t: Throwable) {
                Logger.info("===========error===")
                rankTypes.postValue(ArrayList())
            }

            override fun onResponse(
                call: Call<RspModel<List<RankTypeOriginBean>>>,
                response: Response<RspModel<List<RankTypeOriginBean>>>
            ) {
                Logger.info("=========输出内容==" + response.body()?.data?.size)
                // A non-2xx response or missing data is reported as an empty list, the same as a
                // network failure, so observers always get a non-null list.
                if (response.isSuccessful && response.body()?.data != null) {
                    rankTypes.postValue(response.body()?.data)
                } else rankTypes.postValue(ArrayList())
            }
        })
    }

    fun loadRankContents(
        channelId: Int, page: Int, pageSize: Int = 20
    ) {
        // Turns the one-based page into an offset: page 2 with the default size of 20 sends offset
        // 20 and limit 20.
        walkApi.getRankContents(
            channelId, (page - 1) * pageSize, pageSize
        ).enqueue(object : Callback<RspModel<List<RankContentData>>> {
            override fun onFailure(call: Call<RspModel<List<RankContentData>>>, t: Throwable) {
                Logger.info("===========error==" + t.message)
                rankContents.postValue(ArrayList())
            }

            override fun onResponse(
                call: Call<RspModel<List<RankContentData>>>,
                response: Response<RspModel<List<RankContentData>>>
            ) {
                Logger.info("===========获取排行榜内容==" + response.body()?.data?.size)
                if (response.isSuccessful && response.body()?.data != null) {
                    rankContents.postValue(response.body()?.data)
                } else rankContents.postValue(ArrayList())
            }
        })
    }

    fun reloadNewActivities() {
        activityTrigger.value = null
    }

    /**
     * step and newStep are forwarded unchanged, and calls that fall inside the interval are
     * dropped, not queued.
     */
    fun reportStep(step: Long, newStep: Long) {
        // 离上次上报时间太短,先不上报
        if (System.currentTimeMillis() - lastReportTime > refreshIntervalMillis) {
            // Only a report that is actually sent moves the window. With the 60000 ms interval,
            // calls 30 s and 61 s after the last report are skipped and sent, and the next send
            // needs more than 60 s past the 61 s mark.
            lastReportTime = System.currentTimeMillis()
            WalkRepository.reportStep(step, newStep)
        }
    }

    fun triggerActivityCoin() {
        // setValue, so this must run on the main thread, unlike refreshCoinList, which posts.
        activityCoinTrigger.value = 1
    }

    fun exchangeStep(coin: Int) {
        GlobalScope.launch {
            // Runs in GlobalScope, so the exchange completes and posts its result even after the
            // view model is cleared.
            val result = WalkRepository.exchangeStep(coin)
            exchangeResult.postValue(result)
        }
    }

    fun exchangeCoin() {
        GlobalScope.launch {
            // Posts whatever the repository returns, including null.
            canExchangeCoin.postValue(WalkRepository.canExchangeCoin())
        }
    }

    fun refreshCoinList() {
        // postValue lets this run from any thread; the new coin list arrives only while coinList
        // is observed.
        coinTrigger.postValue(1)
    }

    fun loadTasks() {
        GlobalScope.launch {
            val taskEntities = WalkRepository.tasks()
            tasks.postValue(taskEntities)
        }
    }

    fun loadFriendRank() {
        kueHttp(Kue.instance).get {
            url = "/step_rank/get_friend_rank"
            onSuccess {
                // Only response code 0 that parses into CountryRankEntity updates friendRank. Any
                // other code, or a parse exception, leaves the previous value in place, and
                // observers hear nothing.
                when (responseCode(it)) {
                    0 -> {
                        try {
                            val rank = parseResponse(it, CountryRankEntity::class.java)
                            friendRank.postValue(rank)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

    }

    /**
     * Same handling as loadFriendRank, writing to countryRank instead.
     */
    fun loadAllCountryRank() {
        kueHttp(Kue.instance).get {
            url = "/step_rank/get_all_country_rank"
            onSuccess {
                when (responseCode(it)) {
                    0 -> {
                        try {
                            val rank = parseResponse(it, CountryRankEntity::class.java)
                            countryRank.postValue(rank)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    fun loadFutureWeather(cityName: String) {
        kueHttp(Kue.instance).post {
            url = "/weather/future_weather"
            // The city name is sent under the key county.
            data = mapOf("county" to cityName)
            onSuccess {
                when (responseCode(it)) {
                    0 -> {
                        try {
                            val weather = parseResponse(it, FutureWeather::class.java)
                            futureWeather.postValue(weather)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * mData is sent as the request body as given, and the parsed page replaces news instead of
     * being added to it.
     */
    fun loadNextNews(mData: Map<String, Any>) {
        kueHttp(Kue.instance).post {
            url = "/news/getNewsList"
            data = mData
            synch = false
            onSuccess {
                when (responseCode(it)) {
                    0 -> {
                        try {
                            val newsEntity = parseResponse(it, NewsEntity::class.java)
                            news.postValue(newsEntity)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    val floatRedPackages = MutableLiveData<FloatRedPackageList?>()
    /**
     * switchMap swaps in a new liveData for each trigger, so a coin list still loading from an
     * earlier refresh is no longer delivered once a newer refresh starts.
     */
    val coinList: LiveData<List<RandomCoin>> = coinTrigger.switchMap { coinListMapper.apply(it) }

    /**
     * 加载闪电红包列表
     */
    fun loadFloatRedPackage() {
        GlobalScope.launch {
            // Waits 2500 ms before asking the repository, and because this runs in GlobalScope,
            // the wait continues after the view model is cleared.
            delay(2500)
            val redPackages = WalkRepository.floatRedPackageList()
            floatRedPackages.postValue(redPackages)
        }
    }

    /**
     * @param coin 数量
     * @param coinType 类型
     */
    fun addCoin(coin: Int, coinType: Int, nativeDuration: Int = 0) {
        GlobalScope.launch {
            val result = WalkRepository.addCoin(coin, coinType, nativeDuration)
            // A null result or a non-zero errorCode posts nothing, so observers only hear about
            // successful grants.
            if (result == null || result.errorCode != 0) return@launch
            // The posted AddCoin is rebuilt from the arguments, not taken from the server reply:
            // addCoin(50, 2) posts AddCoin(50, 2, 0).
            addCoinResult.postValue(AddCoin(coin, coinType, nativeDuration))
        }
    }

    fun addFloatRedPackage(coin: Int, coinType: Int) {
        GlobalScope.launch {
            // Posts to floatAddCoin only when the repository answers true for this coin amount;
            // otherwise observers get nothing.
            if (WalkRepository.hasFloatRedPackage(coin)) {
                floatAddCoinResult.postValue(AddCoin(coin, coinType, 0))
            }
        }
    }

    /**
     * Built on first access; SYNCHRONIZED makes concurrent first accesses share one instance.
     */
    private val apiService: WalkService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NetworkApi.instance.create(WalkService::class.java, ApiConfig.baseUrl)
    }

    /**
     * loadRandomListeners and loadAllRandomListeners both write here, so whichever request
     * completes last decides what observers see.
     */
    var randomListeners = MutableLiveData<ArrayList<RandomListenerEntity>>()
    fun loadRandomListeners() {
        // viewModelScope cancels this request when the view model is cleared, unlike the
        // GlobalScope calls above.
        viewModelScope.launch {
            try {
                val response = apiService.getRandomListeners()
                if (response.error_code == 0) {
                    randomListeners.postValue(response.data)
                } else randomListeners.postValue(null)
            } catch (e: Throwable) {
                randomListeners.postValue(null)
            }
        }
    }

    fun loadAllRandomListeners() {
        viewModelScope.launch {
            try {
                val response = apiService.getAllRandomListeners()
                if (response.error_code == 0) {
                    randomListeners.postValue(response.data)
                } else randomListeners.postValue(null)
            } catch (e: Throwable) {
                randomListeners.postValue(null)
            }
        }
    }

    var rankAlbums = MutableLiveData<StackAlbumsEntity>()
    public fun loadRankTrack(categoryId: String) {
        viewModelScope.launch {
            try {
                // A non-zero error_code and any thrown exception both post null. Every apiService
                // loader below follows the same pattern.
                val response = apiService.getRankTrack(categoryId)
                if (response.error_code == 0) {
                    rankAlbums.postValue(response.data)
                } else rankAlbums.postValue(null)
            } catch (e: Throwable) {
                rankAlbums.postValue(null)
            }
        }
    }

    var classifyListeners = MutableLiveData<ArrayList<RandomListenerEntity>?>()

    /*** 获取分类列表 */
    public fun loadClassify() {
        viewModelScope.launch {
            try {
                val response = apiService.getClassify()
                if (response.error_code == 0) {
                    classifyListeners.postValue(response.data)
                } else classifyListeners.postValue(null)
            } catch (e: Throwable) {
                classifyListeners.postValue(null)
            }
        }
    }

    var classifyTags = MutableLiveData<ArrayList<String>?>()

    /*** 获取标签列表 */
    public fun loadClassifyTag(key: Long) {
        viewModelScope.launch {
            try {
                val response = apiService.getClassifyTag(key)
                if (response.error_code == 0) {
                    classifyTags.postValue(response.data)
                } else classifyTags.postValue(null)
            } catch (e: Throwable) {
                classifyTags.postValue(null)
            }
        }
    }

    var classifyAlbums = MutableLiveData<ArrayList<ClassifyAlbumsEntity>?>()


    public fun loadClassifyAlbums(key: Long, tag: String = "", page: Int) {
        viewModelScope.launch {
            try {
                // Here the page is zero-based and multiplied by 50: page 0 sends 0 and page 2
                // sends 100, unlike loadChapter, which subtracts one first.
                val response = apiService.getClassifyAlbums(key, tag, page * 50)
                if (response.error_code == 0) {
                    classifyAlbums.postValue(response.data)
                } else classifyAlbums.postValue(null)
            } catch (e: Throwable) {
                classifyAlbums.postValue(null)
            }
        }
    }

    /*** 搜索专辑 */
    var searchAlbums = MutableLiveData<ArrayList<ClassifyAlbumsEntity>?>()

    public fun loadSearch(search: String, page: Int) {
        viewModelScope.launch {
            try {
                // Same zero-based offset as loadClassifyAlbums; each result replaces searchAlbums
                // instead of being added to it.
                val response = apiService.getSearchAlbums(search, page * 50)
                if (response.error_code == 0) {
                    searchAlbums.postValue(response.data)
                } else searchAlbums.postValue(null)
            } catch (e: Throwable) {
                searchAlbums.postValue(null)
            }
        }
    }

    /**
     * 搜索数据库操作
     */
    /*** 搜索缓存 */
    var searchCaches = MutableLiveData<List<SearchCacheEntity>?>()

    /**
     * Any result above -1 counts as a successful insert and calls findAllSearch. That reload runs
     * in its own coroutine, so searchCaches updates after this one has finished. The Job is
     * returned to the caller.
     */
    public fun addSearchCache(searchCacheEntity: SearchCacheEntity) = viewModelScope.launch {
        val addResult = QmctDbWorkHelper.insertSearchCache(searchCacheEntity)
        if (addResult > -1) {
            findAllSearch()
            Logger.debug("SearchTag", "Inserted Successfully $addResult")
        } else {
            Logger.debug("SearchTag", "Inserted Error Occurred")
        }
    }

    /*** 查找所有搜索缓存结果 */
    public fun findAllSearch() = viewModelScope.launch {
        // Reads every cached search, then posts them with the highest id first: ids 3, 7 and 5 are
        // posted as 7, 5, 3.
        val allCaches = QmctDbWorkHelper.findAllSearchCache()
        // 按 id 倒序
        searchCaches.postValue(allCaches.sortedWith(Comparator { o1, o2 ->
            compareValues(o2.id, o1.id)
        }
        ))
    }

    /*** 删除所有搜索缓存结果 */
    public fun deleteAllSearch() = viewModelScope.launch {
        val deleteResult = QmctDbWorkHelper.deleteAllSearchCache()
        // Only a positive count reloads the list; a count of 0 takes the else branch and leaves
        // searchCaches holding its last posted list.
        if (deleteResult > 0) {
            findAllSearch()
            Logger.debug("SearchTag", "$deleteResult Deleted Successfully")
        } else {
            Logger.debug("SearchTag", "$deleteResult Deleted Error Occurred")
        }
    }

    /**
     * Does nothing until bubbles has a value, which needs both an active observer on bubbles and a
     * prior triggerActivityCoin. Each click opens one bubble and moves bubbleIndex on, so the next
     * click opens the next bubble.
     */
    fun clickBubble() {
        bubbles.value?.let {
            // With no index set yet, or one left past the end by a reload that shrank the list,
            // the click uses the first bubble; an empty list has none to click.
            val index = bubbleIndex.value?.takeIf { i -> i < it.size } ?: 0
            // A missing bubble or a missing url ends the click without tracking it or advancing
            // the index.
            val bubble = it.getOrNull(index) ?: return
            val url = bubble.url
            if (url.isNullOrEmpty()) return

            // Only url_type 1 with a path starting with /module_ goes through the router; every
            // other bubble, including type 1 with any other url, goes to DownloadEntrance.
            if (bubble.url_type == 1 && url.startsWith("/module_")) {
                Router.navigate(bubble.url)
            } else {
                val downloadEntrance = DownloadEntrance()
                downloadEntrance.download(
                    BaseApplication.instance, "ActivityAdapter", url, "", "", 0
                )
            }

            // Tracked for each opened bubble, with the campaign id as the fifth entry and an empty
            // id when the bubble has none.
            Analytics.track(
                "user_action", listOf(
                    "null",
                    "index_campaign_qipao_click",
                    "null",
                    "null",
                    bubble.campaign_id ?: ""
                )
            )
            // Wraps around: with three bubbles, index 0 posts 1 and index 2 posts 0. postValue
            // delivers later, so a click that runs before delivery still reads the old index.
            if (index >= it.size - 1) {
                bubbleIndex.postValue(0)
            } else bubbleIndex.postValue(index + 1)
        }
    }

    /*** 获取分享消息 */
    fun getShareMsg(callback: (String) -> Unit) {
        // The callback runs only for response code 0 with a readable data field; for any other
        // code, or a JSON error, it is never invoked, so callers must not wait on it.
        kueHttp(Kue.instance).post {
            url = "/shareQrcode/getDomain"
            synch = false
            onSuccess {
                when (responseCode(it)) {
                    0 -> {
                        try {
                            Logger.tag("Tag280").infoTag("分享数据=${JSONObject(it.bodyString())}")
                            Logger.tag("Tag280")
                                .infoTag("it=${JSONObject(it.bodyString()).getString("data")}")
                            // The body is parsed again after the two log lines, and the callback
                            // receives the data field read with getString.
                            val share = (JSONObject(it.bodyString())).getString("data")
                            callback.invoke(share)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }
}
