package com.ixvatia.qmct

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildSmokeTest {
    @Test
    fun resourcesLoad() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("全民畅听", app.getString(R.string.app_name))
    }
}
