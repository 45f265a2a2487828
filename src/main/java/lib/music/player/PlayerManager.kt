package lib.music.player

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lzx.starrysky.SongInfo
import java.util.concurrent.Executors

/** The app's audio player: one queue of songs played through Android's MediaPlayer. */
object PlayerManager {
    /**
     * The single PlayerControl; its constructor is internal, so other modules reach it only
     * through here.
     */
    private val control = PlayerControl()

    @JvmStatic
    fun controller(): PlayerControl = control
}

/** One playback state: the stage (IDEA, BUFFERING, PLAYING, PAUSE, SWITCH, ERROR), its song and error. */
class PlaybackStage(private val stage: String, private val songInfo: SongInfo?, private val errorMsg: String? = null) {
    fun getStage() = stage
    fun getSongInfo() = songInfo
    fun getErrorMsg() = errorMsg

    companion object {
        /**
         * IDEA is posted on stop and when the last song ends; after stop it carries no song.
         */
        const val IDEA = "IDEA"
        const val BUFFERING = "BUFFERING"
        const val PLAYING = "PLAYING"
        const val PAUSE = "PAUSE"
        const val SWITCH = "SWITCH"
        const val ERROR = "ERROR"
    }
}

/**
 * Runs before a song is loaded, off the main thread: may fill in its songUrl, and refuses the song
 * by returning an error message (the ERROR state carries it), else null.
 */
fun interface SongInterceptor {
    fun intercept(song: SongInfo): String?
}

class PlayerControl internal constructor() {
    private val main = Handler(Looper.getMainLooper())
    /**
     * One daemon thread runs interceptors in order, so a slow one delays later loads; it never
     * keeps the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "player").apply { isDaemon = true } }
    private val playList = mutableListOf<SongInfo>()
    /**
     * -1 means nothing is selected; otherwise it points into playList, so every reorder must
     * recompute it.
     */
    private var index = -1
    private var player: MediaPlayer? = null
    /**
     * True only between onPrepared and the next release; position and duration read 0 outside
     * that.
     */
    private var prepared = false
    private var paused = false
    /** Counts loads, so the answer of a load overtaken by another one is dropped. */
    private var loadId = 0
    /**
     * Set through value, so every writer must run on the main thread, or LiveData throws.
     */
    private val state = MutableLiveData<PlaybackStage>()
    private var progressListener: OnPlayProgressListener? = null
    private var interceptor: SongInterceptor? = null

    private val ticker = object : Runnable {
        override fun run() {
            if (isPlaying()) {
                progressListener?.onPlayProgress(getPlayingPosition(), getDuration())
                // Reschedules only while playing, so a pause or release ends the ticks with no
                // extra bookkeeping.
                main.postDelayed(this, 1000)
            }
        }
    }

    fun setInterceptor(interceptor: SongInterceptor) {
        this.interceptor = interceptor
    }

    fun playbackState(): LiveData<PlaybackStage> = state

    fun setOnPlayProgressListener(listener: OnPlayProgressListener?) {
        progressListener = listener
    }

    fun getPlayList(): List<SongInfo> = playList

    /** Puts [songs] behind the queue, skipping songs already in it. */
    fun addPlayList(songs: List<SongInfo>) {
        val now = getNowPlayingSongInfo()
        // Ids are compared only against the queue, so duplicates within songs itself are all
        // added.
        songs.filter { s -> playList.none { it.songId == s.songId } }.forEach { playList.add(it) }
        // Sorting by currentIndex can move the current song; its position is found again with
        // indexOf below.
        playList.sortBy { it.currentIndex }
        now?.let { index = playList.indexOf(it) }
    }

    fun getNowPlayingSongInfo(): SongInfo? = playList.getOrNull(index)

    fun getNowPlayingSongId(): String = getNowPlayingSongInfo()?.songId ?: ""

    /** Plays [info], adding it to the queue when it is not in it yet. */
    fun playMusicByInfo(info: SongInfo) {
        var i = playList.indexOfFirst { it.songId == info.songId }
        if (i < 0) {
            playList.add(info)
            playList.sortBy { it.currentIndex }
            // The new song's position is taken after sorting, since the sort can move it.
            i = playList.indexOf(info)
        }
        // Playing the song already selected reloads it from its start.
        play(i)
    }

    /** Plays the queued song with this id; nothing happens when it is not queued. */
    fun playMusicById(songId: String) {
        val i = playList.indexOfFirst { it.songId == songId }
        if (i >= 0) play(i)
    }

    /**
     * A paused or still-loading player reports false, even if MediaPlayer would say otherwise.
     */
    fun isPlaying(): Boolean = prepared && !paused && player?.isPlaying == true

    fun isPaused(): Boolean = prepared && paused

    fun pause() {
        if (isPlaying()) {
            player?.pause()
            paused = true
            post(PlaybackStage.PAUSE)
        }
    }

    /** Goes on from a pause; a song that is loaded but stopped starts again from its start. */
    fun resume() {
        val p = player
        if (p != null && prepared) {
            // After a song ended (completion set paused), start plays it again from the beginning.
            if (!p.isPlaying) {
                p.start()
                paused = false
                post(PlaybackStage.PLAYING)
                startTicker()
            }
        } else if (index >= 0) {
            play(index)
        }
    }

    fun isSkipToNextEnabled(): Boolean = index + 1 < playList.size

    fun isSkipToPreviousEnabled(): Boolean = index > 0

    fun skipToNext() {
        if (isSkipToNextEnabled()) play(index + 1)
    }

    fun skipToPrevious() {
        if (isSkipToPreviousEnabled()) play(index - 1)
    }

    fun seekTo(pos: Long) {
        val p = player ?: return
        if (!prepared) return
        // Clamped to the known length: seeking to 90 000 in a 60 000 ms song goes to 60 000.
        val target = pos.coerceIn(0, getDuration())
        p.seekTo(target.toInt())
        // MediaPlayer seeks in the background: the bar shows the target at once.
        progressListener?.onPlayProgress(target, getDuration())
    }

    fun getPlayingPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0 else 0

    /**
     * coerceAtLeast(0) hides MediaPlayer's -1 when the length is not known.
     */
    fun getDuration(): Long = if (prepared) player?.duration?.toLong()?.coerceAtLeast(0) ?: 0 else 0

    /** Stops playing and forgets the queue. */
    fun stop() {
        release()
        playList.clear()
        index = -1
        // Set directly, not through post, so this state carries no song.
        state.value = PlaybackStage(PlaybackStage.IDEA, null)
    }

    private fun play(i: Int) {
        val song = playList[i]
        // SWITCH is posted only when the selection moves; replaying the same index skips it.
        if (i != index) {
            index = i
            post(PlaybackStage.SWITCH)
        }
        // Released before loading, so the old song stops at once and its late callbacks see a
        // different player.
        release()
        post(PlaybackStage.BUFFERING)
        // If another play starts before the interceptor returns, this load's result is dropped.
        val id = ++loadId
        worker.execute {
            val error = try {
                // Runs on the worker thread; it may set songUrl, which load then reads on the main
                // thread.
                interceptor?.intercept(song)
            } catch (e: Exception) {
                // An interceptor that throws counts as a refusal carrying its message.
                e.message ?: e.toString()
            }
            main.post { if (id == loadId) load(song, error) }
        }
    }

    private fun load(song: SongInfo, error: String?) {
        // An empty songUrl after the interceptor also ends in ERROR, with a message naming the
        // song.
        if (error != null || song.songUrl.isEmpty()) {
            state.value = PlaybackStage(PlaybackStage.ERROR, song, error ?: "no audio for ${song.songName}")
            return
        }
        val p = MediaPlayer()
        player = p
        p.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
        p.setOnPreparedListener {
            // Callbacks from a released player are ignored by comparing it with the current one.
            if (player !== it) return@setOnPreparedListener
            prepared = true
            paused = false
            // Fills in the song's duration in ms from the prepared player.
            song.duration = it.duration.toLong()
            it.start()
            post(PlaybackStage.PLAYING)
            startTicker()
        }
        p.setOnCompletionListener {
            if (player !== it) return@setOnCompletionListener
            // Reports the full length, since the last tick can be up to a second short.
            progressListener?.onPlayProgress(getDuration(), getDuration())
            if (isSkipToNextEnabled()) skipToNext() else {
                // paused stays true, so isPlaying is false and resume restarts the ended song.
                paused = true
                post(PlaybackStage.IDEA)
            }
        }
        p.setOnErrorListener { mp, what, extra ->
            if (player === mp) {
                release()
                state.value = PlaybackStage(PlaybackStage.ERROR, song, "play error $what/$extra")
            }
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion.
            true
        }
        try {
            // setDataSource can throw for a bad address; that becomes an ERROR state instead of a
            // crash.
            p.setDataSource(song.songUrl)
            p.prepareAsync()
        } catch (e: Exception) {
            release()
            state.value = PlaybackStage(PlaybackStage.ERROR, song, e.message ?: e.toString())
        }
    }

    private fun startTicker() {
        // Removing first keeps a single ticker chain, even after repeated resumes.
        main.removeCallbacks(ticker)
        main.post(ticker)
    }

    private fun release() {
        main.removeCallbacks(ticker)
        // player is cleared before reset and release, so the listeners' identity checks already
        // fail.
        player?.let { p ->
            player = null
            // reset can throw in some states; release runs either way.
            runCatching { p.reset() }
            p.release()
        }
        prepared = false
        paused = false
    }

    private fun post(stage: String) {
        state.value = PlaybackStage(stage, getNowPlayingSongInfo())
    }
}
