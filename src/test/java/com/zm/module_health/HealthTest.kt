/*
 * Drives the health activity under Robolectric through its router and checks what the stub server
 * and the preferences end up holding. Each test gets a fresh activity, built only after the server
 * state and the Kue preferences are cleared. Time moves only through idle, which advances the
 * paused main looper's clock. Views are always looked up in the router's top fragment. The pulse
 * tests read frames from RearCamera, whose companion flags are global, so a test that changes one
 * must restore it.
 */
package com.zm.module_health

import android.Manifest
import android.content.res.Resources
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.ixvatia.qmct.waitUntil
import com.zm.common.Kue
import com.zm.module_health.ad.DetectCompleteAdDialog
import com.zm.module_health.analysis.HealthyAnalysisView
import com.zm.module_health.analysis.RearCamera
import com.zm.module_health.data.H5HealthData
import com.zm.module_health.repository.BodyDataRepository
import com.zm.module_health.ui.DataCollectFragment
import configs.preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration
import java.util.Calendar

/** Body data and the pulse check, from the health activity's entry page, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class HealthTest {
    /**
     * Rebuilt in each setUp and torn down in tearDown, so no activity outlives its test.
     */
    private lateinit var controller: ActivityController<ModuleHealthActivity>
    /**
     * Read from the controller on every use rather than cached.
     */
    private val activity get() = controller.get()

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Before
    fun setUp() {
        // Clearing before the activity is built keeps body data or readings stored by an earlier
        // test from seeding this one.
        StubServer.reset()
        preferences(Kue).edit().clear().commit()
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(ModuleHealthActivity::class.java).setup()
        idle()
    }

    /** Closes the activity, so its dialogs leave the shared dialog pool. */
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle()
    }

    /**
     * Runs every main-looper task due within ms of simulated time; with 0 it runs only the tasks
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets background calls finish: runs the main looper until [done]. */
    private fun await(done: () -> Boolean) = waitUntil("the server's answer", done)

    /**
     * Fails if the router has no top fragment, if that fragment's view is not created, or if the
     * id belongs to another page.
     */
    private fun <T : View> view(id: Int): T = activity.mRouter.topFragment()!!.requireView().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        // The 400 ms lets the work and page changes posted by the click run before the next
        // assertion.
        idle(400)
    }

    /** Drags a ruler by [units] ticks; dragging right lowers the value. */
    private fun drag(id: Int, units: Int) {
        val ruler = view<View>(id)
        // Ten dp per tick, in pixels: 30 ticks at density 1 is a 300 px move to the right, which
        // lowers the birth year by 30.
        val dx = units * 10 * Resources.getSystem().displayMetrics.density
        val t = SystemClock.uptimeMillis()
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f + dx, 10f, 0))
        // The up event lands where the move ended, so the ruler keeps the moved value.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100f + dx, 10f, 0))
    }

    private fun text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun bodyDataIsSavedAndReadBack() {
        // The activity opens on the guide page.
        assertEquals("/module_health/guide", activity.mRouter.currentPath())
        click(R.id.mfg_tv_next)
        assertEquals("/module_health/data_collect", activity.mRouter.currentPath())
        // The stored body data (none yet) seeds the rulers once it has come.
        await { runCatching { (activity.mRouter.topFragment() as DataCollectFragment).bodyDataModel.getBodeDataLiveData().value != null }.getOrDefault(false) }

        // The boy choice is stored as sex 0, as the final assertion expects.
        click(R.id.mfdc_iv_boy)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("$year", text(R.id.bgh_tv_birthday))
        // An untouched birth year is this year: age 0 is refused and the weight step does not open.
        click(R.id.bgh_ruler_btn_next)
        assertEquals("\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5e74\u9f84", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, view<View>(R.id.bgh_ruler_weight).visibility)

        drag(R.id.bgh_ruler_birthday, 30)
        // A drag of 30 ticks gives the birth year this year minus 30, which is an age of 30.
        assertEquals("${year - 30}", text(R.id.bgh_tv_birthday))
        click(R.id.bgh_ruler_btn_next)
        assertEquals(View.VISIBLE, view<View>(R.id.bgh_ruler_weight).visibility)
        // The weight ruler starts at 50.
        assertEquals("50", text(R.id.bgh_tv_weight))
        // Dragging left by 15 ticks raises 50 to 65.
        drag(R.id.bgh_ruler_weight, -15)
        click(R.id.bgh_ruler_btn_next)
        // The height is left at its starting value of 170.
        assertEquals("170", text(R.id.bgh_tv_height))
        click(R.id.bgh_ruler_btn_save)
        assertEquals("/module_health/pre_detect", activity.mRouter.currentPath())

        // The server keeps what was saved; reading it back gives the same body data.
        await { runBlocking { BodyDataRepository.getBodyData() }?.age == 30 }
        // The await above has already seen non-null data with age 30, so the !! holds.
        val saved = runBlocking { BodyDataRepository.getBodyData() }!!
        // Sex and age come back as numbers, height and weight as strings.
        assertEquals(listOf(0, 30, "170", "65"), listOf(saved.sex, saved.age, saved.height, saved.weight))
    }

    @Test
    fun detectRunReachesDoneAndStoresTheReadings() {
        // With the grant, RearCamera.open returns a camera instead of null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.mRouter.navigate("/module_health/pre_detect")
        idle()
        click(R.id.mfpd_tv_startDetect)
        assertEquals("/module_health/detect", activity.mRouter.currentPath())

        // At half of MEASURE_MS the measurement is still running.
        idle(HealthyAnalysisView.MEASURE_MS / 2)
        assertEquals("正在采集数据，小心闪光灯烫手", text(R.id.mfd_tv_remind))
        // A second past the end of the measurement, it must have finished.
        idle(HealthyAnalysisView.MEASURE_MS / 2 + 1000)
        assertEquals("检测完毕", text(R.id.mfd_tv_remind))

        // The stand-in camera's finger has a pulse of 72 and breathes 15 times a minute.
        val json = preferences(Kue).getString("health_H5_data", null)
        val data = Gson().fromJson(json, H5HealthData::class.java)
        // The ranges leave room for estimation error around the camera's 72 beats and 15 breaths a
        // minute.
        assertTrue("BPM ${data.BPM}", data.BPM in 69..75)
        assertTrue("breath ${data.breathPM}", data.breathPM in 13..17)
        assertTrue("BS ${data.BS}", data.BS in 94..99)
        assertTrue("BP ${data.SBP}/${data.DBP}", data.SBP in 95..140 && data.DBP in 55..95 && data.SBP > data.DBP)
        assertEquals("${data.BPM}", view<View>(R.id.mfd_dnv_bmp).findViewById<TextView>(R.id.mdn_tv_number).text)
        // Finishing also shows the completion ad dialog.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(DetectCompleteAdDialog.TAG))
    }

    @Test
    fun liftingTheFingerStartsTheMeasurementOver() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.mRouter.navigate("/module_health/detect")
        // After five seconds of frames, a pulse reading above 0 is shown.
        idle(5000)
        val bpm = view<View>(R.id.mfd_dnv_bmp).findViewById<TextView>(R.id.mdn_tv_number)
        assertTrue(bpm.text.toString().toInt() > 0)
        try {
            // fingerOn is global, so the finally block restores it even when an assertion fails.
            RearCamera.fingerOn = false
            idle(500)
            assertEquals("请将您的手指轻轻放在后摄像头和闪光灯上", text(R.id.mfd_tv_remind))
            // Lifting the finger resets the shown reading to 0.
            assertEquals("0", bpm.text.toString())
        } finally {
            RearCamera.fingerOn = true
        }
        // The measurement counts again from the finger's return.
        idle(HealthyAnalysisView.MEASURE_MS - 1000)
        // By now 5000 + 500 + MEASURE_MS − 1000 ms have passed since the first start, which is
        // more than MEASURE_MS; the run is still going only because it restarted when the finger
        // came back.
        assertEquals("正在采集数据，小心闪光灯烫手", text(R.id.mfd_tv_remind))
        // That is MEASURE_MS + 1000 ms since the finger's return.
        idle(2000)
        assertEquals("检测完毕", text(R.id.mfd_tv_remind))
    }

    @Test
    fun detectWithoutCameraReportsAnError() {
        // No grant is made here, and Robolectric starts with no permissions granted, so
        // RearCamera.open gives null.
        activity.mRouter.navigate("/module_health/detect")
        idle(100)
        assertEquals("检测异常，请退出重试:${HealthyAnalysisView.ERROR_CAMERA}", text(R.id.mfd_tv_remind))
    }
}
