package com.ixvatia.qmct

import com.zm.common.Kue
import configs.Constants
import configs.preferences
import livedata.IsHwLiveData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** A switch status answer that can't be read, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class BrokenSwitchStatusTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
            // Set before any test, so this start already gets the unreadable answer.
            StubServer.setBroken("/huawei/switchStatus", true)
        }

        @AfterClass
        @JvmStatic
        fun leave() {
            // The stub server outlives this class, so other classes must get a readable answer
            // again.
            StubServer.setBroken("/huawei/switchStatus", false)
        }
    }

    @Test
    fun anUnreadableSwitchStatusIsTakenAsNoAnswer() {
        // This start's answer is handled on the main looper, which has not run yet.
        IsHwLiveData.value = false
        // The unreadable answer turns the value from false to true, the same as no answer.
        waitUntil("the no-answer HW state") { IsHwLiveData.value == true }
        assertTrue(Constants.isHwState())
        // Asked again on the next start.
        assertEquals(0L, preferences(Kue).getLong("lastTime", 0L))
    }
}
