package com.zm.module.walk

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.sdk.report.BaseReportSDK
import com.ixvatia.qmct.MainActivity
import com.zm.common.Kue
import com.zm.module.walk.component.MyReceiver
import com.zm.module.walk.dialog.VipDialog
import com.zm.module.walk.ui.playlistener.PlayActivity
import configs.ApiConfig
import configs.BaseTokenApi
import configs.preferences
import data.ChapterListData
import helpers.QmctDbWorkHelper
import http.ApiService
import kotlinx.coroutines.runBlocking
import lib.music.player.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import store.UserEntity
import store.UserStore
import stubserver.StubServer
import utils.AlbumPlayUtils
import java.time.Duration

/** The player (/module_walk/play) opened from the album page, its unlock rules, the records, MyReceiver. */
@RunWith(RobolectricTestRunner::class)
class WalkPlayerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    private lateinit var activity: MainActivity
    private var started: ActivityController<MainActivity>? = null

    /** An earlier test's player page would still follow the shared player. */
    @After
    fun finish() {
        started?.pause()?.stop()?.destroy()
        // Cleared, so a test that never calls open() does not tear down an earlier test's
        // activity.
        started = null
    }

    @Before
    fun start() {
        StubServer.reset()
        // Every chapter's audio plays 2 s under the shadowed MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        // The shared player outlives each test; stopping it keeps one test's playback out of the
        // next.
        PlayerManager.controller().stop()
    }

    /** Starts the app's activity; [navigation] opens a page in place of its start pages. */
    private fun open(navigation: () -> Unit) {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        activity = controller.get()
        started = controller
        // Runs the pending fragment transactions so the router is attached before navigating.
        activity.supportFragmentManager.executePendingTransactions()
        // splashMode stays on only during [navigation], which must come between create() and
        // start(), before the start pages run.
        activity.mRouter.splashMode = true
        navigation()
        activity.mRouter.splashMode = false
        controller.start().postCreate(null).resume().visible()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // Gives up after 30 s. Each pass idles the main looper and sleeps 20 ms so background work
        // can post its results.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun top(): Fragment? = activity.mRouter.topFragment()

    private fun nowPlaying() = PlayerManager.controller().getNowPlayingSongId()

    /** Plays album 101's chapter at [row] as its chapter list does (AlbumPlayUtils.play); returns the player page. */
    private fun playFromAlbumPage(row: Int): PlayActivity {
        // [row] counts from 0 and chapters from 1. Row 0 is chapter 1, track 101001; chapters 1–5
        // are flagged free (1), later ones not (0).
        val chapter = row + 1
        open { AlbumPlayUtils.play(ChapterListData(101000L + chapter, chapter, "第${chapter}集 雾港疑案", if (chapter <= 5) 1 else 0, 101000L + chapter), 101L, null, "雾港疑案") }
        waitFor("the player") { activity.mRouter.currentPath() == "/module_walk/play" && top()?.view != null }
        return top() as PlayActivity
    }

    @Test
    fun playsAChapterFromTheAlbumPageThenNextPreviousAndSeek() {
        val player = playFromAlbumPage(0)
        val view = player.requireView()
        waitFor("chapter 1 playing") { PlayerManager.controller().isPlaying() && nowPlaying() == "101001" }
        assertEquals("第1集 雾港疑案", view.findViewById<TextView>(R.id.tvPlayChapter).text.toString())
        assertEquals("雾港疑案", view.findViewById<TextView>(R.id.tvPlayTitle).text.toString())
        // The album's chapters are queued behind it (album 101 has 8).
        waitFor("the queue") { PlayerManager.controller().getPlayList().size == 8 && view.findViewById<View>(R.id.ivPlayNext).isEnabled }
        assertFalse(view.findViewById<View>(R.id.ivPlayPrevious).isEnabled)

        view.findViewById<View>(R.id.ivPlayNext).performClick()
        waitFor("chapter 2 playing") { PlayerManager.controller().isPlaying() && nowPlaying() == "101002" }
        assertEquals("第2集 雾港疑案", view.findViewById<TextView>(R.id.tvPlayChapter).text.toString())
        view.findViewById<View>(R.id.ivPlayPrevious).performClick()
        waitFor("chapter 1 again") { PlayerManager.controller().isPlaying() && nowPlaying() == "101001" }

        // Pause and resume through the one button.
        view.findViewById<View>(R.id.ivPlayOrPause).performClick()
        assertTrue(PlayerManager.controller().isPaused())
        view.findViewById<View>(R.id.ivPlayOrPause).performClick()
        assertTrue(PlayerManager.controller().isPlaying())

        // Dragging the bar seeks on release; the times follow.
        val bar = view.findViewById<SeekBar>(R.id.seekbarMusic)
        // Seeks to 1500 ms of the 2000 ms chapter; the total time shows 2000 ms rounded to
        // "00:02".
        bar.progress = 1500
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1500L, PlayerManager.controller().getPlayingPosition())
        assertEquals("00:02", view.findViewById<TextView>(R.id.tvMusicTotalTime).text.toString())
        // 15 s forward passes the 2 s chapter's end: the next chapter plays instead.
        view.findViewById<View>(R.id.ivForward).performClick()
        waitFor("chapter 2 after +15 s") { PlayerManager.controller().isPlaying() && nowPlaying() == "101002" }
        // 15 s back from 1 s lands on the start.
        PlayerManager.controller().seekTo(1000)
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<View>(R.id.ivBackward).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, PlayerManager.controller().getPlayingPosition())

        // At its end a chapter goes on to the next one by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        waitFor("chapter 3 after the end") { PlayerManager.controller().isPlaying() && nowPlaying() == "101003" }
    }

    @Test
    fun aLockedChapterDoesNotPlayWithoutVipAndNoAd() {
        // Album 101's chapters 6 to 8 are locked for a user without VIP; the server's free quota (3) is used up.
        preferences(Kue).edit().putInt("ad_show_count", 3).remove("boll_time").putInt("boll_count", 0).commit()
        val player = playFromAlbumPage(4)
        waitFor("chapter 5 playing") { PlayerManager.controller().isPlaying() && nowPlaying() == "101005" }
        waitFor("the queue and the config") { PlayerManager.controller().getPlayList().size == 8 && QmctDbWorkHelper.getConfig() != null }
        // Index 5 is chapter 6, not free.
        assertEquals(0, PlayerManager.controller().getPlayList()[5].isFree)

        player.requireView().findViewById<View>(R.id.ivPlayNext).performClick()
        // Chapter 6 is refused by the player; inside the boll window the VIP offer shows instead.
        lateinit var dialog: VipDialog
        waitFor("the VIP offer") {
            (player.childFragmentManager.findFragmentByTag("VipDialog") as? VipDialog)?.also { dialog = it }?.isAdded == true
        }
        assertEquals(6, dialog.vipFrom())
        assertFalse(PlayerManager.controller().isPlaying())
        assertEquals(1, preferences(Kue).getInt("boll_count", 0))
        // "Go on with an ad": there is no ad, so the chapter stays locked and silent.
        dialog.requireView().findViewById<View>(R.id.tvVipLeft).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PlayerManager.controller().isPlaying())
        assertEquals(0, PlayerManager.controller().getPlayList()[5].isFree)
        // Still 3: no ad was shown, so the count did not move.
        assertEquals(3, preferences(Kue).getInt("ad_show_count", 0))
    }

    @Test
    fun aVipUserPlaysALockedChapter() {
        // The user set-up keeps the server's user (member 2 is VIP) in the user table.
        UserStore.getInstance().replaceUser(UserEntity(1000, member = 2))
        try {
            playFromAlbumPage(5)
            waitFor("chapter 6 playing") { PlayerManager.controller().isPlaying() && nowPlaying() == "101006" }
        } finally {
            // Clears the user table even on failure, so later tests run without VIP.
            UserStore.getInstance().getDatabase().userDao().clear()
        }
    }

    @Test
    fun uncollectingAnAlbumCollectedElsewhereKeepsNoLocalCollect() {
        // Collected on the server only, with chapter 107006, before any local record exists.
        runBlocking { BaseTokenApi.getApiProvider().getApi(ApiService::class.java, ApiConfig.getBaseUrl()).collectAlbum(107, 107006, 0) }
        // Album 107, which no other test plays; its chapter 6 is locked without VIP or ad, so nothing
        // plays and the album has no local record yet.
        open { AlbumPlayUtils.play(ChapterListData(107006L, 6, "第6集 说岳全传", 0, 107006L), 107L, null, "说岳全传") }
        // Album 107 queues 18 chapters.
        waitFor("the queue") { PlayerManager.controller().getPlayList().size == 18 && top()?.view != null }
        assertNull(QmctDbWorkHelper.queryRecord(107L))
        // The album is already collected on the server, so this tap takes it back: a record
        // appears, but not as collected.
        top()!!.requireView().findViewById<View>(R.id.ivCollect).performClick()
        waitFor("the record") { QmctDbWorkHelper.queryRecord(107L) != null }
        assertFalse(QmctDbWorkHelper.isCollected(107L))
    }

    @Test
    fun theListenRecordShowsWhatWasPlayed() {
        val player = playFromAlbumPage(1)
        waitFor("chapter 2 playing") { PlayerManager.controller().isPlaying() && nowPlaying() == "101002" }
        player.requireView().findViewById<View>(R.id.ivPlayOrPause).performClick()
        waitFor("the record") { QmctDbWorkHelper.queryWorks(1, 20).isNotEmpty() }
        val record = QmctDbWorkHelper.queryWorks(1, 20).single()
        assertEquals(101L, record.album_id)
        assertEquals(101002L, record.track_id)
        assertEquals("第2集 雾港疑案", record.track_title)
        assertEquals(1, record.isRecordTag)

        // Collecting from the player marks the same album's record.
        player.requireView().findViewById<View>(R.id.ivCollect).performClick()
        waitFor("collected") { player.requireView().findViewById<View>(R.id.ivCollect).isSelected }
        assertTrue(QmctDbWorkHelper.isCollected(101L))

        activity.mRouter.navigate("/module_walk/record")
        waitFor("the record list") {
            // The one album and the list's end marker.
            top()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2
        }
    }

    @Test
    fun aNotificationClickOpensTheApp() {
        preferences(Kue).edit().putBoolean("NEWCOMER", true).commit()
        // Cleared so only this test's reports are checked.
        BaseReportSDK.clear()

        val app = RuntimeEnvironment.getApplication()
        MyReceiver().onReceive(app, Intent(app, MyReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity consumes the intent it returns, so the next call sees only later
        // starts.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // A receiver starts the activity from a non-activity context, so the new-task flag is
        // needed.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(BaseReportSDK.events.any { it.params.contains("newrednotice_click") })

        // Not a newcomer: the task tab is asked for.
        preferences(Kue).edit().putBoolean("NEWCOMER", false).commit()
        MyReceiver().onReceive(app, Intent(app, MyReceiver::class.java))
        assertNotNull(shadowOf(app).nextStartedActivity)
        assertTrue(BaseReportSDK.events.any { it.params.contains("qitanotice_click") })
        // Each receive started exactly one activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
