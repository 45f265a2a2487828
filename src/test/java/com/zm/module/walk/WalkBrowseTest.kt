/*
 * Opens the walk and stack-room pages through MainActivity's router and checks them against the
 * stub server's album data. Before each test, start() builds a fresh MainActivity and waits for
 * the interest collection page, so the start flow has finished before any navigation. open() then
 * pushes a route and waits until both that route and the top fragment's view exist. Data comes
 * from background calls, so assertions mostly poll adapter item counts with waitUntil. Several
 * tests first change the server's data (track counts or collections) to reach empty paths.
 * finish() tears the activity down after each test.
 */
package com.zm.module.walk

import com.ixvatia.qmct.awaitStartConfig
import com.ixvatia.qmct.waitUntil
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.ixvatia.qmct.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.module.walk.component.adapter.CollectAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zm.module.walk.component.adapter.ChapterAdapter
import com.zm.module.walk.dialog.SelectChapterDialog
import com.zm.module.walk.viewmodel.WalkViewModel
import configs.ApiConfig
import configs.BaseTokenApi
import configs.Constants
import data.CollectPlayRecord
import helpers.QmctDbWorkHelper
import http.ApiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The walk browsing pages, each opened through the router after the start, on the stub server's data. */
@RunWith(RobolectricTestRunner::class)
class WalkBrowseTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Starts the stub server once, before any test in this class runs.
            StubServer.start()
        }
    }

    private lateinit var activity: MainActivity
    /**
     * Nullable so that finish() can still run when start() failed before the controller was built;
     * the safe calls then do nothing.
     */
    private var started: ActivityController<MainActivity>? = null

    /** A player page left open would follow the shared player in later tests. */
    @After
    fun finish() {
        // Takes the activity through pause, stop and destroy, in lifecycle order.
        started?.pause()?.stop()?.destroy()
    }

    @Before
    fun start() {
        StubServer.reset()
        awaitStartConfig()
        // setup() runs create, start and resume and makes the activity visible, which lets the
        // splash move on without further steps.
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started!!.get()
        // The start flow stops on the interest collection page, so navigation in a test cannot
        // race the splash.
        waitUntil("the interest collection page") { activity.mRouter.currentPath() == "/app/infocollect" }
    }


    /**
     * Fails at once when the router has no fragment on top.
     */
    private fun top(): Fragment = activity.mRouter.topFragment()!!

    private fun open(path: String, args: Map<String, Any?> = emptyMap()): View {
        activity.mRouter.navigate(path, args)
        // Both checks are needed: the path can already be current before the new fragment has
        // created its view, and requireView below would throw then.
        waitUntil(path) { activity.mRouter.currentPath() == path && activity.mRouter.topFragment()?.view != null }
        return top().requireView()
    }

    /**
     * Gives 0 when the list is missing or has no adapter yet, so waitUntil keeps polling instead
     * of failing.
     */
    private fun count(view: View, id: Int) = view.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Lays the list out and clicks the view [id] in its row [row]. */
    private fun clickInRow(list: RecyclerView, row: Int, id: Int) {
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null. The 1080 x 4000 px size lets the early
        // rows bind; a row beyond that height would still be null here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // An id of 0 means the click goes to the row itself.
        val item = list.findViewHolderForAdapterPosition(row)!!.itemView
        (if (id == 0) item else item.findViewById(id)).performClick()
    }

    /** Collects [album] on the server, or takes it back, as the user's other device would. */
    private fun toggleOnServer(album: Long) =
        runBlocking { BaseTokenApi.getApiProvider().getApi(ApiService::class.java, ApiConfig.getBaseUrl()).collectAlbum(album, 0, 0) }
    /**
     * Position of the first chapter the adapter holds, or null when it holds none; this shows
     * which chapter page is on top.
     */
    private fun firstChapter(view: View) = (view.findViewById<RecyclerView>(R.id.rvChapter).adapter as ChapterAdapter).data.firstOrNull()?.position

    /**
     * Sends only the key-down of Enter to the view.
     */
    private fun enter(view: View) = view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))

    @Test
    fun stackRoomShowsBannerCategoriesAndRecommendationsAndOpensSearch() {
        val view = open("/module_stackroom/index")
        // Six categories behind the leaderboard entry; the curated block, the six category blocks and two ad slots.
        waitUntil("the home lists") { count(view, R.id.rvFirst) == 7 && count(view, R.id.rvSecond) == 9 }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bannerHome).visibility)
        // The icon on the stack-room page opens the search route.
        view.findViewById<View>(R.id.ivIcon).performClick()
        waitUntil("the search page") { activity.mRouter.currentPath() == "/module_stackroom/search" }
    }

    @Test
    fun classifySelectsTheFirstTagAndListsItsAlbums() {
        // categoryId is passed as a Long; categoryName comes back below as the label of the chosen
        // type.
        val view = open("/module_stackroom/classify", mapOf("categoryId" to 1L, "categoryName" to "有声小说"))
        // Category 1's first tag is 悬疑; four of its six albums carry it.
        waitUntil("the albums of the first tag") { count(view, R.id.rvClassify) == 4 }
        assertEquals("有声小说", text(view, R.id.tvChoseType))
        assertEquals("悬疑", text(view, R.id.tvClassifyChose))
        // Clicks album row 0 as a whole, which opens that album's page.
        clickInRow(view.findViewById(R.id.rvClassify), 0, 0)
        waitUntil("the album page") { activity.mRouter.currentPath() == "/module_walk/article_detail_page" }
    }

    @Test
    fun searchRefusesAnEmptyQueryThenKeepsHistoryInRoom() {
        val view = open("/module_stackroom/search")
        val input = view.findViewById<EditText>(R.id.etSearch)
        // Enter on an empty field gives the toast and leaves the result label hidden.
        enter(input)
        assertEquals("请输入书名或关键词", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvSearchResult).visibility)

        // 历史: four comedy albums tagged so and the six of 历史人文; 童话: four children's albums.
        for ((word, hits) in listOf("历史" to 10, "童话" to 4)) {
            input.setText(word)
            enter(input)
            // Waits until both the list and the result label show the expected count, 10 and then
            // 4.
            waitUntil("the results of $word") { count(view, R.id.rvSearch) == hits && text(view, R.id.tvSearchResult).contains("$hits") }
        }
        view.findViewById<View>(R.id.ivDelete).performClick()
        val chips = view.findViewById<FlexboxLayout>(R.id.flSearchRecord)
        // After ivDelete the history shows one chip for each of the two words searched.
        waitUntil("two history chips") { chips.childCount == 2 }

        chips.getChildAt(0).findViewById<View>(R.id.ivSearchTag).performClick()
        // The removal is checked in the Room table, not in the chips.
        waitUntil("one keyword left") { runBlocking { QmctDbWorkHelper.findAllSearchCache() }.size == 1 }
        view.findViewById<View>(R.id.ivRecordDelete).performClick()
        waitUntil("the delete dialog") { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        // Takes the newest DialogFragment; its positive button confirms clearing the whole
        // history.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("no history") { runBlocking { QmctDbWorkHelper.findAllSearchCache() }.isEmpty() && chips.childCount == 0 }
    }

    @Test
    fun leaderboardPagesRankAlbumsAndAPagePastTheLastAddsNothing() {
        val view = open("/module_walk/index")
        // Two rank levels; the overall hot rank lists all 36 albums, 20 a page.
        waitUntil("the first page") { count(view, R.id.rv_category) == 2 && count(view, R.id.rv_content) == 20 }
        assertEquals(4, count(view, R.id.rv_category_two))
        view.findViewById<SmartRefreshLayout>(R.id.refreshView).autoLoadMore()
        // The second page adds 16 rows: 20 + 16 = 36.
        waitUntil("the second page") { count(view, R.id.rv_content) == 36 }
        // Fetches the WalkViewModel stored for the top fragment, so the call below goes through
        // the same model the page watches.
        val model = ViewModelProvider(top()).get(WalkViewModel::class.java)
        model.fetchClassifyAlbumsPage(1, 3)
        // An empty result posted for page 3 must not change the 36 rows already shown.
        waitUntil("the empty third page") { model.classifyAlbumsLiveData.value?.isEmpty() == true }
        assertEquals(36, count(view, R.id.rv_content))
    }

    @Test
    fun albumPageShowsDetailChaptersAndCollectsThenTheCollectPageCancels() {
        val album = open("/module_walk/article_detail_page", mapOf("albumId" to 101L))
        // Both the title and the 8 chapters come from separate loads, so the test waits for both.
        waitUntil("the detail and its 8 chapters") { text(album, R.id.tv_art_title) == "雾港疑案" && count(album, R.id.rvChapter) == 8 }
        assertTrue(text(album, R.id.tv_content).startsWith("《雾港疑案》"))
        album.findViewById<View>(R.id.tvCollect).performClick()
        waitUntil("collected") { text(album, R.id.tvCollect) == "已收藏" }
        // Collecting also writes to the local database.
        assertTrue(QmctDbWorkHelper.isCollected(101L))

        val collect = open("/module_walk/collect", mapOf("showBack" to true))
        // The collected album and the "see more" footer.
        waitUntil("the collected album") { count(collect, R.id.rvCollect) == 2 }
        // Cancelling in the collect page removes the row and the local record, leaving only the
        // footer.
        clickInRow(collect.findViewById(R.id.rvCollect), 0, R.id.ivCancel)
        waitUntil("the album cancelled") { count(collect, R.id.rvCollect) == 1 }
        assertFalse(QmctDbWorkHelper.isCollected(101L))
    }

    @Test
    fun theCollectPageCancelsTwoRowsTappedAtOnceThenEmptiesWhenTheLastGoesElsewhere() {
        // Collects the three albums on the server only, so the collect page must load them from
        // the server.
        listOf(101L, 102L, 103L).forEach { toggleOnServer(it) }
        val view = open("/module_walk/collect", mapOf("showBack" to true))
        waitUntil("three albums and the footer") { count(view, R.id.rvCollect) == 4 }
        val list = view.findViewById<RecyclerView>(R.id.rvCollect)
        // The third album is the one that neither tap touches.
        val left = (list.adapter as CollectAdapter).data[2].album_id
        clickInRow(list, 0, R.id.ivCancel)
        // The second tap comes before the first removal has finished; the result shows that the
        // two taps cancelled two different albums.
        clickInRow(list, 1, R.id.ivCancel)
        waitUntil("two cancelled") { count(view, R.id.rvCollect) == 2 }
        assertEquals(listOf(left), (list.adapter as CollectAdapter).data.map { it.album_id })
        toggleOnServer(left)
        // After the server drops the last album, this event makes the page reload, which leaves
        // only the footer.
        LiveEventBus.get("update_collect", Boolean::class.java).post(true)
        waitUntil("no album left") { count(view, R.id.rvCollect) == 1 }
    }

    @Test
    fun aBubbleClickAfterTheBubblesShrankDoesNotCrash() {
        // A WalkViewModel from the viewmodeule package, not the one imported; observeForever keeps
        // its bubbles LiveData active without a lifecycle owner.
        val model = com.zm.module.walk.viewmodeule.WalkViewModel()
        model.bubbles.observeForever {}
        // Index 2 is set before any bubbles load, so clickBubble below runs with an index beyond
        // the list; the test passes if nothing throws.
        model.bubbleIndex.value = 2
        model.triggerActivityCoin()
        waitUntil("the bubbles (none)") { model.bubbles.value != null }
        model.clickBubble()
    }

    @Test
    fun listenRecordListsThePlayedAlbums() {
        // play_time 65 is shown as 01:05 below, that is, minutes and seconds.
        QmctDbWorkHelper.insertRecord(CollectPlayRecord(album_id = 102, uid = Constants.userId(), isRecordTag = 1,
            album_title = "长街灯火", position = 3, play_time = 65, createtime = 1))
        val view = open("/module_walk/record")
        // The record and the "no more" row.
        waitUntil("the record") { count(view, R.id.recyclerView) == 2 }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        // The layout in clickInRow also creates the view holder for row 0 that the next line
        // reads.
        clickInRow(list, 0, R.id.tvTitle)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("长街灯火", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("听至第3章 01:05", row.findViewById<TextView>(R.id.tvPlayCount).text.toString())
        row.performClick()
        waitUntil("the player") { activity.mRouter.currentPath() == "/module_walk/play" }
    }

    @Test
    fun randomListenPlaysARandomAlbumOfTheChosenCategory() {
        val view = open("/module_stackroom/randomlistener")
        waitUntil("the six categories") { count(view, R.id.rvAllRandomListener) == 6 }
        // Clicking category row 0 picks a random album from it and opens the player.
        clickInRow(view.findViewById(R.id.rvAllRandomListener), 0, 0)
        waitUntil("the player") { activity.mRouter.currentPath() == "/module_walk/play" }
    }

    @Test
    fun chapterPagesPickedLoadedAndPulledBackStayInOrder() {
        // With 120 tracks and 50 chapters a page, the pages are 1-50, 51-100 and 101-120.
        StubServer.setTrackCount(101L, 120)
        val album = open("/module_walk/article_detail_page", mapOf("albumId" to 101L))
        waitUntil("the first chapter page") { count(album, R.id.rvChapter) == 50 }
        album.findViewById<View>(R.id.Anthology).performClick()
        var picker: SelectChapterDialog? = null
        waitUntil("the page picker") {
            // The picker is two fragment managers below the top fragment, so the search goes
            // through the child fragments' own children.
            picker = top().childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<SelectChapterDialog>().firstOrNull()
            picker?.dialog?.isShowing == true
        }
        (picker!!.dialog as AlertDialog).listView.performItemClick(null, 1, 1L)
        waitUntil("chapters 51-100") { firstChapter(album) == 51 && count(album, R.id.rvChapter) == 50 }
        // The header and footer an app-wide default would give it, to pull with.
        val refresh = album.findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(ClassicsHeader(activity)).setRefreshFooter(ClassicsFooter(activity)) as SmartRefreshLayout
        refresh.autoLoadMore()
        // Loading more appends 20 rows, 50 + 20 = 70; waiting for RefreshState.None makes sure the
        // load has finished before the refresh starts.
        waitUntil("chapters 101-120 below") { count(album, R.id.rvChapter) == 70 && refresh.state == RefreshState.None }
        refresh.autoRefresh()
        // The refresh adds chapters 1-50 above, 70 + 50 = 120, and chapter 1 ends up first.
        waitUntil("chapters 1-50 above") { count(album, R.id.rvChapter) == 120 && refresh.state == RefreshState.None }
        assertEquals(1, firstChapter(album))
        // The last page is already shown: nothing more to load.
        assertFalse(refresh.autoLoadMore())
    }

    @Test
    fun playAllOnAnAlbumWithoutChaptersPlaysNothing() {
        StubServer.setTrackCount(101L, 0)
        val album = open("/module_walk/article_detail_page", mapOf("albumId" to 101L))
        // Waits until the chapter tab has its listener, so the click below is not lost.
        waitUntil("the chapter tab") { album.findViewById<View>(R.id.playAll)?.hasOnClickListeners() == true }
        // With no chapters the click opens no player, and the route stays the same.
        album.findViewById<View>(R.id.playAll).performClick()
        assertEquals("/module_walk/article_detail_page", activity.mRouter.currentPath())
    }

    @Test
    fun aRankLevelWithoutRanksListsNothing() {
        // No album has chapters, so no category has a rank.
        (101L..136L).forEach { StubServer.setTrackCount(it, 0) }
        // Every album from 101 to 136 now has zero tracks.
        val view = open("/module_walk/index")
        waitUntil("the rank levels") { count(view, R.id.rv_category) == 2 && count(view, R.id.rv_content) == 20 }
        // Row 1 of the first-level list selects the second rank level.
        clickInRow(view.findViewById(R.id.rv_category), 1, R.id.category)
        waitUntil("no ranks and no albums") { count(view, R.id.rv_category_two) == 0 && count(view, R.id.rv_content) == 0 }
    }

    @Test
    fun randomListenToACategoryWithoutChaptersPlaysNothing() {
        (101L..106L).forEach { StubServer.setTrackCount(it, 0) }
        val view = open("/module_stackroom/randomlistener")
        waitUntil("the six categories") { count(view, R.id.rvAllRandomListener) == 6 }
        clickInRow(view.findViewById(R.id.rvAllRandomListener), 0, 0)
        // A non-null rankAlbums means the random pick has its answer; with no chapters the page
        // stays where it is.
        val model = ViewModelProvider(top()).get(com.zm.module.walk.viewmodeule.WalkViewModel::class.java)
        waitUntil("the album") { model.rankAlbums.value != null }
        assertEquals("/module_stackroom/randomlistener", activity.mRouter.currentPath())
    }

    @Test
    fun anEmptyVerticalRecommendationShowsAnEmptyPage() {
        // The third category's block, the first vertical one, has no album with chapters.
        (113L..118L).forEach { StubServer.setTrackCount(it, 0) }
        val view = open("/module_stackroom/index")
        waitUntil("the home lists") { count(view, R.id.rvSecond) == 9 }
        val list = view.findViewById<RecyclerView>(R.id.rvSecond)
        // Row 5 of the home list gets a change request; its inner album list stays empty.
        clickInRow(list, 5, R.id.ivItemVerChange)
        assertEquals(0, count(list.findViewHolderForAdapterPosition(5)!!.itemView, R.id.rvItemHome))
    }
}
