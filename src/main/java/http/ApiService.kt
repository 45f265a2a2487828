package http

import data.BaseApiResponse
import data.ChapterData
import data.CollectPlayRecord
import data.TrackOneEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The player's server calls: chapters, one chapter's audio, collect and the play record. */
interface ApiService {

    /** One page of an album's chapters, from [offset], 50 at most. */
    @GET("api/album/get_albums_tracks")
    suspend fun fetchChapterList(
        @Query("album_id") album_id: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int = 50
    ): BaseApiResponse<ChapterData>

    /** One chapter with its audio address. */
    @GET("api/album/get_track")
    suspend fun fetchTrackOne(@Query("track_id") track_id: String): BaseApiResponse<TrackOneEntity>

    /** Collects the album, or takes it back when it is collected; the answer's state says which. */
    @FormUrlEncoded
    @POST("api/qmctvip/collect_album")
    suspend fun collectAlbum(
        @Field("album_id") album_id: Long,
        @Field("track_id") track_id: Long,
        @Field("play_time") play_time: Int
    ): BaseApiResponse<CollectState>

    /** Keeps the chapter and second the user got to in the album's play record. */
    @FormUrlEncoded
    @POST("api/qmctvip/save_record")
    suspend fun saveRecord(
        @Field("album_id") album_id: Long,
        @Field("track_id") track_id: Long,
        @Field("play_time") play_time: Int
    ): BaseApiResponse<CollectPlayRecord>
}

/** 1 collected, 5 no longer collected, 2 full without VIP, 3 full with VIP expired, 4 full. */
data class CollectState(val state: Int, val album_id: Long)
