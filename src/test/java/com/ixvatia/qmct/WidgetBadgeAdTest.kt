/*
 * Tests the home-screen widget and the ad config under Robolectric, against the stub server. The
 * widget tests create a widget through the shadow AppWidgetManager and read the text of its
 * inflated views with widgetText. Values written to preferences beforehand decide what the widget
 * shows. Report events pile up in BaseReportSDK, so they are cleared before each test and each
 * test sees only its own events. The ad test switches the stub server's ad list between readable
 * and unreadable and checks which config list the repository hands back in each case.
 */
package com.ixvatia.qmct

import ad.repository.AdConfigManager
import ad.repository.AdRepository
import ad.utils.getSharedPrefs
import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.android.sdk.report.BaseReportSDK
import com.ixvatia.qmct.component.WidgetProvider
import com.zm.common.Kue
import configs.preferences
import kotlinx.coroutines.runBlocking
import livedata.RefreshLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The home-screen widget and the ad config, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class WidgetBadgeAdTest {

    companion object {
        /**
         * Starts the stub server once, before any test in this class runs.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    /**
     * A getter rather than a stored value, so each access asks Robolectric for the application of
     * the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Reports from earlier tests would stand in for this one's. */
    @Before
    fun clearReports() = BaseReportSDK.clear()

    /**
     * Reads the text of viewId inside the view Robolectric keeps for widget id; if that id is not
     * in the layout, findViewById gives null and the test fails on .text.
     */
    private fun widgetText(id: Int, viewId: Int) =
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<TextView>(viewId).text.toString()

    @Test
    fun widgetWithNoStoredDataShowsPlaceholdersAndReportsItsRefresh() {
        // createWidget has the provider build the views for the new id, so the widget can be read
        // as soon as this call returns.
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider::class.java, R.layout.app_widget_layout)
        assertEquals("0", widgetText(id, R.id.tv_setup))
        // The expected text is built with String.format, so its decimal separator follows the
        // JVM's default locale; with no steps stored the distance is 0.00.
        assertEquals(String.format("%.2f", 0f) + "公里", widgetText(id, R.id.tv_qu_ling_reliang))
        assertEquals("N/A", widgetText(id, R.id.temperature))
        assertEquals("N/A", widgetText(id, R.id.weather_2))
        assertEquals("N/A", widgetText(id, R.id.tv_location))
        assertEquals("N/A", widgetText(id, R.id.widget_good_day))
        assertTrue(widgetText(id, R.id.widget_today).startsWith("农历 "))
        assertTrue(BaseReportSDK.events.any { it.subEn == "widget_refresh" })
    }

    @Test
    fun widgetShowsStoredStepsAndCalendarAndSurvivesAnEmptyForecast() {
        // The forecast is stored as an empty JSON array, and the calendar holds one icon entry and
        // one yellow-calendar entry; the assertions below read those stored values back.
        preferences(Kue).edit().putLong("StepSum", 10000).putString("weather_hour_24", "[]")
            .putString("__calendar__", "{\"icon_conf\":[{\"target_url\":\"u\",\"text\":\"每日任务\",\"button_text\":\"去赚钱\"}]," +
                "\"yellow_calendar\":{\"should\":\"出行\",\"avoid\":\"熬夜\"}}").commit()
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider::class.java, R.layout.app_widget_layout)
        assertEquals("10000", widgetText(id, R.id.tv_setup))
        // 10000 stored steps are expected to show as 6.00 km, which works out to 0.6 m per step.
        assertEquals(String.format("%.2f", 6f) + "公里", widgetText(id, R.id.tv_qu_ling_reliang))
        assertEquals("N/A", widgetText(id, R.id.temperature))
        assertEquals("出行", widgetText(id, R.id.widget_good_day))
        assertEquals("去赚钱", widgetText(id, R.id.widget_activity_name))
    }

    @Test
    fun placingTheWidgetFinishesItsTaskAndRefreshesTheTaskPages() {
        StubServer.reset()
        // Cleared first so the wait below can only succeed on a value posted after onEnabled.
        RefreshLiveData.value = null
        WidgetProvider().onEnabled(app)
        // The task is finished through a background call, so the test polls for the refresh
        // instead of asserting right away.
        waitUntil("the task refresh") { RefreshLiveData.value != null }
        assertTrue(BaseReportSDK.events.any { it.subEn == "widget_add" })
    }

    @Test
    fun adListIsDecipheredAndAnUnreadableOneFallsBackToTheCache() {
        StubServer.setAdListBroken(false)
        // config is a suspend call, so runBlocking holds the test until the ad list has been
        // fetched and stored.
        runBlocking { AdConfigManager.config(true) }
        assertTrue(AdConfigManager.hasConfig("in_mine_dialog"))
        assertEquals("0", AdConfigManager.getExtendString("in_mine_dialog", "k_j"))
        // No ad source can load a slot here, so every slot takes its no-ad path.
        assertFalse(AdConfigManager.hasValidScripts("in_mine_dialog"))
        assertFalse(AdConfigManager.hasBlackConfig())
        try {
            StubServer.setAdListBroken(true)
            // With the server unreadable, the three slot names come from the list stored by the
            // fetch above.
            val cached = AdRepository.getAdConfigs("").map { it.getName() }
            assertEquals(listOf("in_mine_dialog", "in_banner_dialog", "in_list_dialog"), cached)
            // Without a cache the bundled default list is used.
            getSharedPrefs(app).edit().clear().commit()
            assertEquals(cached, AdRepository.getAdConfigs("").map { it.getName() })
            // In the bundled in_mine_dialog config there is exactly one script, and its content
            // carries a non-empty posid.
            assertTrue(AdRepository.loadAssetConfigs().single { it.getName() == "in_mine_dialog" }.getScript()!!.single().getContentObj()!!.getPosid().isNotEmpty())
        } finally {
            StubServer.setAdListBroken(false)
        }
        // An answer with no configs keeps the cached list.
        assertEquals(listOf("in_mine_dialog"), AdRepository.getAdConfigs("in_mine_dialog").map { it.getName() })
        // The same single name comes back for a slot name that no config has.
        assertEquals(listOf("in_mine_dialog"), AdRepository.getAdConfigs("no_such_slot").map { it.getName() })
    }
}
