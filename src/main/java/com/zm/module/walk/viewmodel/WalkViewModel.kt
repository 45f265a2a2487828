/*
 * Loads album-browsing data from the AlbumApi and posts each result to its own LiveData for the UI
 * to observe: banners, categories, category tags and albums, rankings, merged recommendations and
 * search results. Tasks come from WalkRepository, and search history comes from a local store
 * reached through QmctDbWorkHelper. The coroutine loaders run in viewModelScope and post null on a
 * non-zero error_code or any exception. The ranking loaders enqueue Retrofit calls and post empty
 * lists instead. Deleting history re-runs findAllSearch, so searchCacheLiveData follows the store
 * after a delete.
 */
package com.zm.module.walk.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.AlbumApi
import app.core.ApiConstants
import com.zm.module.walk.data.AdRecommendEntity
import com.zm.module.walk.data.BannerEntity
import com.zm.module.walk.data.BaseRecommendEntity
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.data.ClassifyEntity
import com.zm.module.walk.data.RankTypeOriginBean
import com.zm.module.walk.data.RspModel
import com.zm.module.walk.data.SearchEntity
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.repository.WalkRepository
import configs.BaseTokenApi
import data.SearchCacheEntity
import helpers.QmctDbWorkHelper
import com.zm.common.util.Logger as AdLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import viewmodel.CommonUploadRecordModel

class WalkViewModel : CommonUploadRecordModel() {

    /**
     * SYNCHRONIZED lets concurrent first calls from different threads still build a single
     * AlbumApi, and the host is read at that first access rather than when the view model is
     * created.
     */
    private val apiServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BaseTokenApi.getApiProvider().getApi(AlbumApi::class.java, ApiConstants.apiHost.getHost())
    }

    val apiService: AlbumApi
        get() = apiServiceLazy.value

    /**
     * Each loader posts only to its own LiveData. bannerLiveData and recommendLiveData can also
     * receive null after a failed request, even though their types are not marked nullable.
     */
    var bannerLiveData: MutableLiveData<ArrayList<BannerEntity>> = MutableLiveData()
    var classifyLiveData: MutableLiveData<ArrayList<ClassifyEntity>?> = MutableLiveData()
    var recommendLiveData: MutableLiveData<List<BaseRecommendEntity>> = MutableLiveData()
    val taskLiveData: MutableLiveData<List<TaskEntity>> = MutableLiveData()
    val rankTypeLiveData: MutableLiveData<List<RankTypeOriginBean>> = MutableLiveData()
    val classifyAlbumsLiveData: MutableLiveData<List<ClassifyAlbumsEntity>> = MutableLiveData()
    var searchTagsLiveData = MutableLiveData<ArrayList<String>?>()
    var classifyAlbumsListLiveData = MutableLiveData<ArrayList<ClassifyAlbumsEntity>?>()
    var searchEntityLiveData = MutableLiveData<SearchEntity?>()
    var searchCacheLiveData = MutableLiveData<List<SearchCacheEntity>?>()

    fun searchRemote(search: String, page: Int) {
        viewModelScope.launch {
            try {
                // The page index is multiplied by 20 before it is sent, so page 0 sends 0 and page
                // 2 sends 40.
                val rsp = apiService.search(search, page * 20)
                // An error_code of 0 marks success. Any other code, like a thrown exception below,
                // posts null so observers can tell a failure from an empty result.
                if (rsp.error_code == 0) {
                    searchEntityLiveData.postValue(rsp.data)
                } else {
                    searchEntityLiveData.postValue(null)
                }
            } catch (e: Throwable) {
                AdLogger.debug("SearchTag", "getSearch exception=$e")
                searchEntityLiveData.postValue(null)
            }
        }
    }

    fun fetchTasks() {
        // GlobalScope is not cancelled when the view model is cleared, and no exception handling
        // wraps the repository call here.
        GlobalScope.launch {
            taskLiveData.postValue(WalkRepository.getTaskList())
        }
    }

    /**
     * Returns the launched Job. A row id below zero counts as a failed insert, and
     * searchCacheLiveData is not refreshed afterwards.
     */
    fun addSearchCache(searchCacheEntity: SearchCacheEntity) = viewModelScope.launch {
        val newRowId = QmctDbWorkHelper.insertSearchCache(searchCacheEntity)
        if (newRowId > -1) {
            AdLogger.debug("SearchTag", "Inserted Successfully $newRowId")
        } else {
            AdLogger.debug("SearchTag", "Inserted Error Occurred")
        }
    }

    fun deleteAllSearch() {
        viewModelScope.launch {
            val rows = QmctDbWorkHelper.deleteAllSearchCache()
            // The list is reloaded only when at least one row was removed, so clearing an already
            // empty store posts nothing new.
            if (rows > 0) {
                findAllSearch()
                AdLogger.debug("SearchTag", "$rows Deleted Successfully")
            } else {
                AdLogger.debug("SearchTag", "$rows Deleted Error Occurred")
            }
        }
    }

    fun deleteTag(key: String) {
        viewModelScope.launch {
            // Looks up the entry by its key first. An unknown key leaves both the store and
            // searchCacheLiveData unchanged.
            val searchCache = QmctDbWorkHelper.findSearchCacheByKey(key)
            if (searchCache != null) {
                QmctDbWorkHelper.deleteSearchCache(searchCache)
                findAllSearch()
            }
        }
    }

    /**
     * Returns the Job so callers can wait for it. The store is queried twice: once for the log
     * line and once for the posted list.
     */
    fun findAllSearch() = viewModelScope.launch {
        AdLogger.withTag("ThreadTag").info("viewModelScope=${Thread.currentThread().name}" )
        AdLogger.debug("SearchTag", "findAllSearch${QmctDbWorkHelper.findAllSearchCache()}")
        val list = QmctDbWorkHelper.findAllSearchCache()
        searchCacheLiveData.postValue(list)
    }

    fun fetchBanner() {
        viewModelScope.launch {
            try {
                val rsp = apiService.getAlbumBanners()
                if (rsp.error_code == 0) {
                    bannerLiveData.postValue(rsp.data)
                } else {
                    bannerLiveData.postValue(null)
                }
            } catch (e: Throwable) {
                bannerLiveData.postValue(null)
            }
        }
    }

    fun fetchClassify() {
        viewModelScope.launch {
            try {
                val rsp = apiService.getCategories()
                if (rsp.error_code == 0) {
                    classifyLiveData.postValue(rsp.data)
                } else {
                    classifyLiveData.postValue(null)
                }
            } catch (e: Throwable) {
                classifyLiveData.postValue(null)
            }
        }
    }
    fun fetchClassifyAlbums(id:Long,tag:String="",page: Int) {
        viewModelScope.launch {
            try {
                // Uses the same offset rule as searchRemote, page times 20, so page 1 sends 20.
                val rsp = apiService.getClassifyAlbums(id,tag, page * 20)
                if (rsp.error_code == 0) {
                    classifyAlbumsListLiveData.postValue(rsp.data)
                } else {
                    classifyAlbumsListLiveData.postValue(null)
                }
            } catch (e: Throwable) {
                classifyAlbumsListLiveData.postValue(null)
            }
        }
    }

    fun fetchClassifyTag(id: Long) {
        viewModelScope.launch {
            try {
                val tagsRsp = apiService.getCategoryTags(id)
                if (tagsRsp.error_code == 0) {
                    searchTagsLiveData.postValue(tagsRsp.data)
                } else {
                    searchTagsLiveData.postValue(null)
                }
            } catch (e: Throwable) {
                searchTagsLiveData.postValue(null)
            }
        }
    }

    fun fetchMergeRecommend() {
        viewModelScope.launch {
            try {
                // Both requests start in parallel through async and share one 8000 ms limit.
                // Exceeding it throws a cancellation exception, which is caught below.
                withTimeout(8 * 1000) {
                    val siftRecommendDeferred = async {
                        apiService.getSiftRecommend()
                    }
                    val userRecommendDeferred = async {
                        apiService.getUserRecommend()
                    }
                    val siftRecommendRsp = siftRecommendDeferred.await()
                    val userRecommendRsp = userRecommendDeferred.await()
                    val items = ArrayList<BaseRecommendEntity>()
                    val recommendEntityList = run {
                        if (userRecommendRsp.error_code == 0) {
                            userRecommendRsp.data
                        } else {
                            null
                        }
                    }
                    // Worked example: user entries [u0,u1,u2,u3] become [u0,ad,u1,u2,u3]. With a
                    // sift entry s, that becomes [s,ad,u0,ad,u1,u2,u3]. An empty or failed user
                    // list gives [ad], which becomes [s,ad,ad] with s or [ad,ad] without it.
                    if (!recommendEntityList.isNullOrEmpty() && recommendEntityList.size > 0) {
                        recommendEntityList.forEachIndexed { index, recommendEntity ->
                            if (index > 1) recommendEntity.isVertical = true
                            items.add(recommendEntity)
                        }
                        items.add(1, AdRecommendEntity())
                    } else {
                        items.add(0, AdRecommendEntity())
                    }
                    val siftRecommend = run {
                        val entity = siftRecommendRsp.data
                        // The sift entry is used only when the call succeeded and returned data.
                        // Otherwise a lone ad takes the head slot.
                        if (siftRecommendRsp.error_code == 0 && entity != null) {
                            entity
                        } else {
                            null
                        }
                    }
                    if (siftRecommend != null) {
                        items.add(0, siftRecommend)
                        items.add(1, AdRecommendEntity())
                    } else {
                        items.add(0, AdRecommendEntity())
                    }
                    recommendLiveData.postValue(items)
                }
            } catch (e: Throwable) {
                // Any failure, whether one request throwing or the timeout, posts null, and any
                // partly built list is discarded.
                recommendLiveData.postValue(null)
            }
        }
    }

    /**
     * 获取整个榜单分类
     */
    fun fetchRankType() {
        // This enqueues a Retrofit Call rather than launching a coroutine, so it is not cancelled
        // with viewModelScope. A network failure, an unsuccessful HTTP status or a missing body or
        // data all post an empty list rather than null.
        apiService.getRanking().enqueue(object : Callback<RspModel<List<RankTypeOriginBean>>> {
            override fun onFailure(call: Call<RspModel<List<RankTypeOriginBean>>>, t: Throwable) {
                AdLogger.info("===========error===")
                rankTypeLiveData.postValue(ArrayList())
            }

            override fun onResponse(
                call: Call<RspModel<List<RankTypeOriginBean>>>,
                response: Response<RspModel<List<RankTypeOriginBean>>>
            ) {
                // Logs the size before any checks; with safe calls, a missing body logs null
                // instead of throwing.
                AdLogger.info("=========输出内容==${response.body()?.data?.size}")
                val body = response.body()
                if (response.isSuccessful && body != null && body.data != null) {
                    rankTypeLiveData.postValue(body.data)
                } else {
                    rankTypeLiveData.postValue(ArrayList())
                }
            }
        })
    }



    //分页
    fun fetchClassifyAlbumsPage(id: Int, page: Int, limit: Int = 20) {
        // Here page starts at 1: the offset is (page-1) times limit, so page 1 sends 0 and page 3
        // with the default limit sends 40. The other paged loaders use page times 20.
        apiService.getRankAlbums(id, (page-1) * limit, limit).enqueue(object : Callback<RspModel<List<ClassifyAlbumsEntity>>> {
            override fun onFailure(call: Call<RspModel<List<ClassifyAlbumsEntity>>>, t: Throwable) {
                // A network failure only logs, so observers keep the previous value. An
                // unsuccessful response, by contrast, posts an empty list.
                AdLogger.info("===========error==${t.message}")
            }

            override fun onResponse(
                call: Call<RspModel<List<ClassifyAlbumsEntity>>>,
                response: Response<RspModel<List<ClassifyAlbumsEntity>>>
            ) {
                AdLogger.info("===========获取排行榜内容==${response.body()?.data?.size}")
                val body = response.body()
                if (response.isSuccessful && body != null && body.data != null) {
                    classifyAlbumsLiveData.postValue(body.data)
                } else {
                    classifyAlbumsLiveData.postValue(ArrayList())
                }
            }
        })
    }

}
