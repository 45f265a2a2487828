package com.ixvatia.qmct

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import app.badge.BadgeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stubserver.StubServer
import java.time.Duration

/**
 * The launcher badge from the app's start. androidx.startup and ProcessLifecycleOwner keep the first
 * application of a JVM, so this test runs in a JVM of its own (app/pom.xml).
 */
@RunWith(RobolectricTestRunner::class)
class BadgeLifecycleTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun leavingTheAppSchedulesABadgeThatShowsOpensTheAppAndGoesOnReturn() {
        // Set before the startup provider and the activity run, so both see this manufacturer.
        ShadowBuild.setManufacturer("Xiaomi")
        // A device creates the manifest's providers as the process starts; Robolectric does on first use.
        app.contentResolver.acquireContentProviderClient("com.ixvatia.qmct.androidx-startup")!!.close()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The badge count is only positive once the splash has loaded its config.
        waitUntil("the splash's badge config") { BadgeManager.randomBadgeCount() > 0 }

        // Leaving: the process lifecycle stops after its delay and the badge alarm is set.
        controller.pause().stop()
        // One second of looper time lets the process lifecycle's delayed stop fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type)
        // The alarm's intent carries the badge number, which must be 1 to 5.
        val num = shadowOf(alarm.operation).savedIntent.getIntExtra("QUARITRO_NUM", 0)
        assertTrue(num in 1..5)

        // Firing the alarm by hand shows the notification, whose number must match the intent's.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = notifications.allNotifications.single()
        assertEquals(num, shown.number)
        // Clears earlier starts, so nextStartedActivity is the one from the notification.
        shadowOf(app).clearNextStartedActivities()
        shown.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Back in the app, the badge notification goes.
        controller.start()
        // Lets the process lifecycle see the start before the notifications are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
