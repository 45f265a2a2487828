package com.ixvatia.qmct

import android.os.Looper
import com.zm.common.BaseActivity
import com.zm.common.Kue
import configs.preferences
import livedata.SexAndInterestLiveData
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A bare host for one routed page (MainActivity would start the splash flow as well). */
class PageHost : BaseActivity()

/** Runs the main looper (its clock too) until [done] holds; background calls finish meanwhile. */
fun waitUntil(what: String, done: () -> Boolean) {
    /**
     * The limit is 30 seconds of wall time, not looper time.
     */
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Advancing the looper clock runs delayed posts. The sleep gives background threads time
        // to post their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/**
 * The app's objects outlive one test's application: waits until this start's switch status (StartApp
 * stores its time once answered, after setting the HW state) and choice config (from the stub server)
 * have replaced what an earlier test left in [configs.Constants] and [SexAndInterestLiveData].
 */
fun awaitStartConfig() {
    // A non-zero lastTime shows the switch status was answered and the HW state set.
    waitUntil("the switch status") { preferences(Kue).getLong("lastTime", 0L) != 0L }
    // The stub server's choice config has choose_gender 1.
    waitUntil("the choice config") { SexAndInterestLiveData.value?.choose_gender == 1 }
}
