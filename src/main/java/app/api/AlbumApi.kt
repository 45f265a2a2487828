/*
 * Declares the HTTP endpoints this app calls through Retrofit: album tracks and details, category
 * lists, tags and rankings, search, recommendations, banners, collected and played records, and
 * several config reads. Every suspend method wraps its payload in BaseApiResponse, while the two
 * Call methods for chapters and rankings use RspModel instead. Paged endpoints take an offset and
 * a limit; the limit defaults to 50 for chapters and 20 for category albums and search, and rank
 * albums need it passed explicitly. postUserTag is the only POST and the only form-encoded
 * request.
 */
package app.api

import com.zm.module.walk.data.BannerEntity
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.data.ClassifyEntity
import com.zm.module.walk.data.InfoCategoryEntity
import com.zm.module.walk.data.RankTypeOriginBean
import com.zm.module.walk.data.RecommendEntity
import com.zm.module.walk.data.RspModel
import com.zm.module.walk.data.SearchEntity

import data.AlbumDetailInfo
import data.BaseApiResponse
import data.ChapterData
import data.CollectPlayRecord
import data.CommonCofigEntity
import data.QmctConfig

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import retrofit2.Call

/**
 * Retrofit declarations; suspend methods return the body directly, while Call methods are
 * wrapped and invoked by the caller.
 */
interface AlbumApi {

    /**
     * Same endpoint as getAllChapters and the Call overload; this one pages by offset and
     * limit, 50 rows per page by default.
     */
    @GET("api/album/get_albums_tracks")
    suspend fun getChapterList(
            @Query("album_id") album_id: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int = 50
    ): BaseApiResponse<ChapterData>

    /**
     * Takes no parameters; the list element type is the same CollectPlayRecord that getPlayRecord
     * returns.
     */
    @GET("api/qmctvip/show_collect_album")
    suspend fun getCollectAlbums(): BaseApiResponse<ArrayList<CollectPlayRecord>>
    /**
     * 获取所有的章节
     */
    @GET("api/album/get_albums_tracks")
    suspend fun getAllChapters(
            @Query("album_id") album_id: String
    ): BaseApiResponse<ChapterData>

    @GET("api/qmctvip/config_hint")
    suspend fun getQmctConfig(): BaseApiResponse<QmctConfig>

    /**
     * 获取章节列表
     */
    @GET("api/album/get_albums_tracks")
    fun getChapterList(
            @Query("album_id") album_id: Long,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int = 50
    ): Call<RspModel<ChapterData>>

    /**
     * 分类页面的推荐数据。
     */
    @GET("api/category/category_albums")
    suspend fun getClassifyAlbums(
            @Query("category_id") category_id: Long,
            @Query("tag") tag: String,
            @Query("offset") offset: Int,
            @Query("limit") limit: Int = 20
    ): BaseApiResponse<ArrayList<ClassifyAlbumsEntity>>

    /**
     * The album id is a Long here, as in the Call overload of getChapterList, while the suspend
     * chapter methods take it as a String; Retrofit writes either into the album_id query.
     */
    @GET("api/album/get_album")
    suspend fun getAlbumDetail(
            @Query("album_id") album_id: Long
    ): BaseApiResponse<AlbumDetailInfo>


    /**
     * 根据搜索关键字加载书籍
     */
    @GET("api/album/xmly_search")
    suspend fun search(
            @Query("search") search: String,
            @Query("offset") offset: Int,
            @Query("limit") count: Int = 20
    ): BaseApiResponse<SearchEntity>

    /**
     * 获取分类的标签
     */
    @GET("api/category/category_tags")
    suspend fun getCategoryTags(
            @Query("category_id") category_id: Long
    ): BaseApiResponse<ArrayList<String>>

    /**
     * Takes no query parameters and returns a CommonCofigEntity inside BaseApiResponse.
     */
    @GET("api/album/control_upload_number")
    suspend fun getUploadNumberConfig(): BaseApiResponse<CommonCofigEntity>

    /**
     *分类:排行榜:获取所有的排行榜类别
     */
    @GET("api/category/ranking")
    fun getRanking(): Call<RspModel<List<RankTypeOriginBean>>>

    /**
     * Returns a list of RecommendEntity, whereas getSiftRecommend returns a single one.
     */
    @GET("api/album/user_recommend")
    suspend fun getUserRecommend(): BaseApiResponse<ArrayList<RecommendEntity>>

    @GET("api/category/category")
    suspend fun getCategories(): BaseApiResponse<ArrayList<ClassifyEntity>>

    /**
     * The albums of one rank; pass a rank id from getRanking.
     */
    @GET("api/category/rank_albums")
    fun getRankAlbums(
            @Query("level2_rank_id")
            rankId: Int, @Query("offset") offset: Int, @Query("limit") limit: Int
    ): Call<RspModel<List<ClassifyAlbumsEntity>>>

    @GET("api/album/sift_recommend")
    suspend fun getSiftRecommend(): BaseApiResponse<RecommendEntity>

    @GET("api/album/album_banner")
    suspend fun getAlbumBanners(): BaseApiResponse<ArrayList<BannerEntity>>

    @FormUrlEncoded
    @POST("api/album/user_tag")
    suspend fun postUserTag(
            @Field("category_ids") category_ids: String,
            @Field("sex") sex: Int
    ): BaseApiResponse<Any>


    /**
     * 获取播放记录列表
     */
    @GET("api/qmctvip/get_record")
    suspend fun getPlayRecord(): BaseApiResponse<ArrayList<CollectPlayRecord>>

    /**
     * Home categories come back as InfoCategoryEntity, a different type from the ClassifyEntity
     * list of getCategories.
     */
    @GET("api/album/home_category")
    suspend fun getHomeCategories(): BaseApiResponse<ArrayList<InfoCategoryEntity>>

}
