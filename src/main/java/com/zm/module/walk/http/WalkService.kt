package com.zm.module.walk.http

import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.data.RandomListenerEntity
import com.zm.module.walk.data.RspModel
import com.zm.module.walk.data.StackAlbumsEntity
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Random listening and the older classify calls, on the album server's paths.
 */
interface WalkService {
    /** A few categories picked at random. */
    @GET("api/album/random_listen")
    suspend fun getRandomListeners(): RspModel<ArrayList<RandomListenerEntity>>

    /** Every category to listen to at random. */
    @GET("api/album/random_listen_all")
    suspend fun getAllRandomListeners(): RspModel<ArrayList<RandomListenerEntity>>

    /** A random album of the category with its chapters. */
    @GET("api/album/random_track")
    suspend fun getRankTrack(@Query("category_id") categoryId: String): RspModel<StackAlbumsEntity>

    /**
     * Categories come in the same RandomListenerEntity shape as random listening.
     */
    @GET("api/category/category")
    suspend fun getClassify(): RspModel<ArrayList<RandomListenerEntity>>

    /**
     * A category's tags as plain strings, which are the values getClassifyAlbums takes for tag.
     */
    @GET("api/category/category_tags")
    suspend fun getClassifyTag(@Query("category_id") categoryId: Long): RspModel<ArrayList<String>>

    /**
     * offset is where the page starts; with the default limit of 50, the third page has offset
     * 100.
     */
    @GET("api/category/category_albums")
    suspend fun getClassifyAlbums(@Query("category_id") categoryId: Long, @Query("tag") tag: String,
                                  @Query("offset") offset: Int, @Query("limit") limit: Int = 50): RspModel<ArrayList<ClassifyAlbumsEntity>>

    /**
     * Same path as getClassifyAlbums, but it filters by search text instead of category and tag.
     */
    @GET("api/category/category_albums")
    suspend fun getSearchAlbums(@Query("search") search: String, @Query("offset") offset: Int,
                                @Query("limit") limit: Int = 50): RspModel<ArrayList<ClassifyAlbumsEntity>>
}
