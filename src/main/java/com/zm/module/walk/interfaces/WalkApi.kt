/*
 * Each method returns an unstarted Retrofit Call that the caller must execute or enqueue; the
 * arguments go out as query parameters on the album server's paths.
 */
package com.zm.module.walk.interfaces

import com.zm.module.walk.data.AlbumDetailInfo
import com.zm.module.walk.data.RankContentData
import com.zm.module.walk.data.RankTypeOriginBean
import com.zm.module.walk.data.RspModel
import data.ChapterData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Album detail, chapters and ranks as callback calls; the same endpoints as [app.api.AlbumApi].
 */
interface WalkApi {
    @GET("api/album/get_album")
    fun getAlbumDetail(@Query("album_id") albumId: Long): Call<RspModel<AlbumDetailInfo>>

    /** 50 chapters from [offset]. */
    @GET("api/album/get_albums_tracks")
    fun getChapter(@Query("album_id") albumId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int = 50): Call<RspModel<ChapterData>>

    @GET("api/category/ranking")
    fun getRankTypes(): Call<RspModel<List<RankTypeOriginBean>>>

    /**
     * Unlike getChapter, offset and limit have no default here, so each caller chooses the page
     * size.
     */
    @GET("api/category/rank_albums")
    fun getRankContents(@Query("level2_rank_id") rankId: Int, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<RspModel<List<RankContentData>>>
}
