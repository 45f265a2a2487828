package utils

import app.core.RoutePaths
import com.lzx.starrysky.SongInfo
import com.zm.common.router.Router
import configs.ApiConfig
import configs.BaseTokenApi
import configs.Constants
import data.ChapterListData
import http.ApiService
import kotlinx.coroutines.runBlocking
import lib.music.player.PlayerManager
import lib.music.player.SongInterceptor

/** Opens the player on an album's chapter. */
object AlbumPlayUtils {

    /** The message of a locked chapter's ERROR state; the player page then runs the unlock rules. */
    const val LOCKED = "播放广告解锁章节"

    /**
     * Before a chapter loads: a locked one (isFree 0) is refused unless the user is VIP; the audio
     * address is fetched when the chapter has none.
     */
    private val chapterInterceptor = SongInterceptor { song ->
        if (song.isFree == 0 && !Constants.isVip()) return@SongInterceptor LOCKED
        // Runs before each chapter loads and blocks its thread until the server answers.
        if (song.songUrl.isEmpty()) {
            val rsp = runBlocking {
                BaseTokenApi.getApiProvider().getApi(ApiService::class.java, ApiConfig.getBaseUrl()).fetchTrackOne(song.songId)
            }
            // A missing address is stored as empty, so the next load of this chapter asks again.
            song.songUrl = rsp.data?.play_url_64 ?: ""
            // A non-zero error_code refuses the chapter with the server's message, or "error
            // <code>" when there is none.
            if (rsp.error_code != 0) return@SongInterceptor rsp.msg ?: "error ${rsp.error_code}"
        }
        // null lets the chapter load.
        null
    }

    fun play(chapter: ChapterListData, albumId: Long, cover: String?, title: String?) {
        // Set on every play, so each chapter passes through [chapterInterceptor].
        PlayerManager.controller().setInterceptor(chapterInterceptor)
        // The album id also serves as the source album id here.
        Router.navigate(RoutePaths.WALK_PLAY, mapOf("songInfo" to songOf(chapter, albumId, albumId, cover, title)))
    }

    /** The player's song for an album's chapter; [sourceAlbumId] is the album's id at its source. */
    fun songOf(chapter: ChapterListData, albumId: Long, sourceAlbumId: Long, cover: String?, title: String?) = SongInfo().apply {
        songId = chapter.id.toString()
        songName = chapter.track_title ?: ""
        artist = title ?: ""
        artistId = albumId
        songCover = cover ?: ""
        currentIndex = chapter.position
        // is_advertising becomes isFree, which the interceptor treats as locked when it is 0.
        isFree = chapter.is_advertising
        xmlyArtistId = sourceAlbumId
        xmlySongId = chapter.source_track_id
    }

    /** From the listen record. */
    fun playChapter(chapter: ChapterListData, albumId: Long, cover: String?, title: String?) = play(chapter, albumId, cover, title)

    /** The first chapter of an album. */
    fun playAlbum(chapter: ChapterListData, albumId: Long, cover: String?, title: String?) = play(chapter, albumId, cover, title)

    /** Play counts as shown: 12345 is "1.2万", 123456789 is "1.2亿". */
    fun formatPlayCount(count: Long): String = when {
        // Largest unit first; 99999999 gives "10000.0万", because it stays below the 亿 threshold
        // and rounds up.
        count >= 100_000_000 -> "%.1f亿".format(count / 100_000_000.0)
        count >= 10_000 -> "%.1f万".format(count / 10_000.0)
        else -> count.toString()
    }
}
