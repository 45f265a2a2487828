package com.ixvatia.qmct

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.TokenStore
import com.ixvatia.qmct.component.InfoCollectFragment
import com.ixvatia.qmct.component.MainFragment
import com.ixvatia.qmct.component.SplashFragment
import com.zm.common.router.Router
import com.android.sdk.report.BaseReportSDK
import com.zm.common.Kue
import configs.Constants
import configs.http
import core.common.app.util.PrefsHelper
import identity.CoreIdentity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import service.OnBottomNavigationSelected
import stubserver.StubServer

/** The start: StartApp and MainActivity against the stub server, from the splash to the main tabs. */
@RunWith(RobolectricTestRunner::class)
class ShellFlowTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }


    private fun top(activity: MainActivity): Fragment? = activity.mRouter.topFragment()

    /** Creates MainActivity (the splash is added) without showing it yet. */
    private fun start(): Pair<MainActivity, ActivityController<MainActivity>> {
        // Clears server state an earlier test may have changed, before this start asks it.
        StubServer.reset()
        awaitStartConfig()
        // Cleared after the config wait, so only this start's activity reports remain.
        BaseReportSDK.clear()
        // Not resumed, so the splash is added but not yet in view.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        return controller.get() to controller
    }

    private fun startToInfoCollect(): MainActivity {
        val (activity, controller) = start()
        // The splash is shown first; it moves on once it is in view.
        assertEquals("/app/splash", activity.mRouter.currentPath())
        assertTrue(top(activity) is SplashFragment)
        // Before resume, the splash logo is already visible.
        assertEquals(View.VISIBLE, top(activity)!!.requireView().findViewById<View>(R.id.ivSplashLogo).visibility)
        controller.resume().visible()
        waitUntil("the interest collection page") { top(activity) is InfoCollectFragment }
        return activity
    }

    @Test
    fun startGoesFromSplashThroughSplashAdToInfoCollect() {
        val activity = startToInfoCollect()
        // The splash ad was on the way (its creation is reported), and took its no-ad path; the splash
        // and the splash ad replaced each other, so only the collection page is left.
        assertTrue(BaseReportSDK.events.any { it.en == "ls" && it.subEn == "saf" })
        // back() is false because no page lies under the collection page.
        assertFalse(activity.mRouter.back())
        // The switch status answered 0 (no HW state), and the user set-up stored the server's qid and token.
        assertFalse(Constants.isHwState())
        assertTrue(CoreIdentity.provider.readQid(RuntimeEnvironment.getApplication()).isNotEmpty())
        assertTrue(TokenStore.instance.getToken(RuntimeEnvironment.getApplication())!!.isNotEmpty())
        // Gender and interests are both asked for (choice config 1/1): select_type 0 starts on gender.
        val page = top(activity) as InfoCollectFragment
        assertEquals(0, page.selectType)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.rgInfoCollect).visibility)
    }

    @Test
    fun submitWithNoInterestChosenSendsGenderAndOpensTheTabs() {
        val activity = startToInfoCollect()
        val view = top(activity)!!.requireView()
        // Picking woman is stored by the server as sex 1.
        view.findViewById<View>(R.id.rbWoman).performClick()
        // After the gender pick the page moves to the interests, loaded from the server.
        waitUntil("the interest list") {
            view.findViewById<View>(R.id.rvInfoCategory).visibility == View.VISIBLE &&
                (view.findViewById<RecyclerView>(R.id.rvInfoCategory).adapter?.itemCount ?: 0) > 0
        }
        // tvExpress submits with no category chosen.
        view.findViewById<View>(R.id.tvExpress).performClick()
        waitUntil("the main page") { top(activity) is MainFragment }
        // The server kept the picks: no category, gender 1.
        val user = JSONObject(Kue.http.get { url = "/user"; synch = true }!!.bodyString()).getJSONObject("data")
        assertEquals("", user.getString("category_ids"))
        assertEquals(1, user.getInt("sex"))
        // This flag makes a later start skip the collection page.
        assertTrue(PrefsHelper.getBoolean("is_infocollect_showed", false))
        // The tabs are the server's nav list; the default (first) one is selected.
        val main = top(activity) as MainFragment
        // The server's nav list has five entries.
        waitUntil("the tabs") { main.requireView().findViewById<LinearLayout>(R.id.llMainTabs).childCount == 5 }
        assertEquals("/module_stackroom/index", main.selectedPath())
    }

    @Test
    fun mainServiceSelectsATabByPath() {
        val activity = startToInfoCollect()
        // Skipping the collection also opens the main page.
        top(activity)!!.requireView().findViewById<View>(R.id.btnSkip).performClick()
        waitUntil("the main page") { top(activity) is MainFragment }
        val main = top(activity) as MainFragment
        // Waits until a default tab has been selected.
        waitUntil("the tabs") { main.selectedPath() != null }
        val service = Router.getService("/main/service") as OnBottomNavigationSelected
        // (Not the mine tab: its user refresh would still be on its way when the test ends.)
        service.onSelected("/module_health/guide")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/module_health/guide", main.selectedPath())
        val tabs = main.requireView().findViewById<LinearLayout>(R.id.llMainTabs)
        assertTrue(tabs.findViewWithTag<View>("/module_health/guide").isSelected)
        assertFalse(tabs.findViewWithTag<View>("/module_stackroom/index").isSelected)
        // A path with no tab changes nothing.
        service.onSelected("/module_news/index")
        assertEquals("/module_health/guide", main.selectedPath())
    }

    @Test
    fun aFailedUserSetUpShowsItsToastAndStillLeavesTheSplash() {
        // The finally block restores /login/temp even if the test fails, since other tests share
        // the server.
        StubServer.setBroken("/login/temp", true)
        try {
            val (activity, controller) = start()
            controller.resume().visible()
            waitUntil("the interest collection page") { top(activity) is InfoCollectFragment }
            // The page still moves on to the collection after this toast.
            assertTrue(ShadowToast.showedToast("初始化用户信息失败，请稍后再试！"))
        } finally {
            StubServer.setBroken("/login/temp", false)
        }
    }

    @Test
    fun interestsAlreadyCollectedGoStraightToTheTabs() {
        // Set once this start has read the choice config, which it does only with nothing collected.
        awaitStartConfig()
        PrefsHelper.put("is_infocollect_showed", true)
        val (activity, controller) = start()
        controller.resume().visible()
        waitUntil("the main page") { top(activity) is MainFragment }
        // The main page is the only page, so back() has nothing to pop.
        assertFalse(activity.mRouter.back())
    }
}
