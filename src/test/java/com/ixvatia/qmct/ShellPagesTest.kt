package com.ixvatia.qmct

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.WebUrls
import com.android.sdk.report.BaseReportSDK
import com.ixvatia.module.mine.component.MineFragment
import com.zm.common.Kue
import com.zm.module.task.component.ActiveFragment
import configs.Constants
import configs.http
import configs.preferences
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import wendu.webviewjavascriptbridge.WVJBWebView

/** The mine page and the H5 page, each opened by its route in a bare host. */
@RunWith(RobolectricTestRunner::class)
class ShellPagesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    private fun open(path: String, args: Map<String, Any?> = emptyMap()): PageHost {
        // Reset before the config wait, so this start meets a fresh server.
        StubServer.reset()
        awaitStartConfig()
        BaseReportSDK.clear()
        // setup() takes the host up to resumed before the route is opened.
        val host = Robolectric.buildActivity(PageHost::class.java).setup().get()
        host.mRouter.navigate(path, args)
        // Runs the navigation transaction so the page has a view.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun minePageShowsTheServersUserAndCopiesTheInviteCode() {
        // commit() writes at once, so the user id is there before the page reads it.
        preferences(Kue).edit().putString(Constants.KEY_USER_ID, "1000").commit()
        val host = open("/module_mine/index")
        val view = host.mRouter.topFragment()!!.requireView()
        assertTrue(host.mRouter.topFragment() is MineFragment)
        // The user row as the stub server holds it now, to compare with the page.
        val user = JSONObject(Kue.http.get { url = "/user"; synch = true }!!.bodyString()).getJSONObject("data")
        // A user row from an earlier start may fill the header at once: wait for this start's invite code.
        waitUntil("this start's invite code") {
            view.findViewById<TextView>(R.id.invitation_code).text.toString() == "邀请码：" + user.getString("invite_code")
        }
        assertEquals(user.getString("user_name"), view.findViewById<TextView>(R.id.txt_username).text.toString())
        // member 0: the login button and the join-VIP text.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_login).visibility)
        assertEquals(host.getString(R.string.click_enter_vip), view.findViewById<TextView>(R.id.tvVip).text.toString())
        // The clip holds only the code, without the label shown on the page.
        view.findViewById<View>(R.id.btn_copy).performClick()
        val clip = (host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(user.getString("invite_code"), clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        // The page was reported, and its dialog ad took the no-ad path: nothing in the ad frame.
        assertTrue(BaseReportSDK.events.any { it.en == "wd_p" && it.subEn == "wd_s" })
        assertEquals(0, view.findViewById<FrameLayout>(R.id.frame_ad).childCount)
    }

    @Test
    fun activePageLoadsItsUrlShowsTheErrorViewAndGoesBackThroughThePage() {
        val host = open("/module_health/guide")
        // Opened on top of the guide page, so closing it has a page to return to.
        host.mRouter.navigate("/module_task/active", mapOf("url" to WebUrls.getTaskUrl()))
        shadowOf(Looper.getMainLooper()).idle()
        val page = host.mRouter.topFragment() as ActiveFragment
        val web = page.requireView().findViewById<WVJBWebView>(R.id.webview_real)
        assertEquals(WebUrls.getTaskUrl(), shadowOf(web).lastLoadedUrl)
        // The stub server serves that page, with the bridge's back handler.
        assertTrue(Kue.http.get { url = WebUrls.getTaskUrl(); synch = true }!!.bodyString().contains("clickBack"))
        // A load error shows the error view; a click on it (network up) hides it and reloads.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "offline", WebUrls.getTaskUrl())
        val error = page.requireView().findViewById<View>(R.id.clNetError)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, web.visibility)
        error.performClick()
        // The click hides the error view and reloads.
        assertEquals(View.GONE, error.visibility)
        // Back asks the page first; its "0" (not handled) closes the page.
        host.onBackPressed()
        // Back waits for the page's answer, so the route has not changed yet.
        assertEquals("/module_task/active", host.mRouter.currentPath())
        // The JavaScript result arrives JSON-quoted, as "\"0\"".
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("\"0\"")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("/module_health/guide", host.mRouter.currentPath())
    }
}
