package com.ixvatia.qmct

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.android.sdk.report.BaseReportSDK
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvatia.qmct.component.MainFragment
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zm.common.Kue
import com.zm.sport_zy.fragment.ZyMainFragment
import configs.Constants
import configs.preferences
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** A device that the server puts in the HW state, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HwStateTest {

    companion object {
        /** A new device has no qid yet and sends the default one: the server answers it with state 1. */
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
            StubServer.setHwQid("e56789", true)
        }

        @AfterClass
        @JvmStatic
        fun leave() {
            // Cleared so later classes sharing the server get state 0 for this qid.
            StubServer.setHwQid("e56789", false)
        }
    }

    @Test
    fun splashOpensTheHwMainWhoseAgreementRunsTheDeferredSetUp() {
        // Starts at AUTO, so a later MANUAL shows that the deferred set-up ran.
        UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION = MobclickAgent.PageMode.AUTO
        StubServer.reset()
        awaitStartConfig()
        // Cleared after the start's own reports, so only this page's events are checked.
        BaseReportSDK.clear()
        assertTrue(Constants.isHwState())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var page: ZyMainFragment
        // Waits for a ZyMainFragment child of MainFragment that has a view, and keeps it as page.
        waitUntil("the HW main") {
            (activity.mRouter.topFragment() as? MainFragment)?.childFragmentManager?.fragments
                ?.filterIsInstance<ZyMainFragment>()?.firstOrNull { it.view != null }?.also { page = it } != null
        }
        val nav = page.requireView().findViewById<BottomNavigationView>(R.id.hw_bottom_navigation)
        // The HW main has four bottom tabs.
        assertEquals(4, nav.menu.size())
        page.selectNavigationItem(2)
        // Runs the fragment transaction that the tab switch posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, page.currentIndex)
        // Switching tabs hides the old one rather than removing it.
        assertTrue(page.fragments[2].isAdded && !page.fragments[2].isHidden && page.fragments[0].isHidden)
        // The set-up waits for the agreement, whose dialog is up until it is accepted.
        assertEquals(MobclickAgent.PageMode.AUTO, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION)
        lateinit var dialog: DialogFragment
        waitUntil("the agreement") {
            (page.parentFragmentManager.findFragmentByTag("ZyHealthFragment") as? DialogFragment)?.also { dialog = it }?.dialog != null
        }
        // Accepting stores the agreement flag, closes the dialog and runs the set-up.
        dialog.dialog!!.findViewById<View>(R.id.btnAgreementAgree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preferences(Kue).getBoolean("isShowedUserAgreement", false))
        assertFalse(dialog.isAdded)
        assertEquals(MobclickAgent.PageMode.MANUAL, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION)
        // Three seconds after the HW main was first shown, the day-alive report went out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The day-alive report is event "on", sub-event "o", with params ["2"].
        assertTrue(BaseReportSDK.events.any { it.en == "on" && it.subEn == "o" && it.params == listOf("2") })
        // Back first gives the HW main's exit hint and stays.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // The first back press shows a toast and keeps the router on /app/index.
        assertEquals("/app/index", activity.mRouter.currentPath())
    }
}
