package com.ixvatia.qmct

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixvatia.qmct.component.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The app's start, as the README's start command runs it: StartApp and MainActivity with the stub
 * server on this machine. Prints the texts the screen shows and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    companion object {
        /** StartApp asks the server at its start: the server runs before that. */
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Test
    fun startShowsTheSplashPage() {
        // Waits until this start's config has replaced an earlier test's before the activity is
        // built.
        awaitStartConfig()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val activity = controller.get()
        // Before resume, the splash is already the top fragment.
        assertTrue(activity.mRouter.topFragment() is SplashFragment)
        controller.resume().visible()
        // Waits until the router has left both the splash and the splash ad.
        waitUntil("the page after the splash") { activity.mRouter.currentPath() !in listOf("/app/splash", "/app/splashAd") }

        val screen = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // Keeps only shown, non-blank texts; the recursion walks the whole view tree.
            if (view is TextView && view.isShown && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(screen)
        println("Screen: ${activity.mRouter.currentPath()} ${texts.joinToString(" | ")}")

        // coerceAtLeast(1) keeps createBitmap from getting a zero width or height if the screen
        // was never laid out.
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the test's working directory.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }
}
