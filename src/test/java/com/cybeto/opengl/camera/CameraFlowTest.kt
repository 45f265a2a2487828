/*
 * Robolectric tests that walk the age-changing picture pages through the activity's router against
 * the stub server. Each step opens or clicks its way to a page, then polls until the router's top
 * fragment has the expected type and a view, and moves the paused main looper's clock on by fixed
 * times. Pictures are 400x300 JPEGs drawn by addPhoto and entered into TestMediaProvider. Checks
 * read crop edges through Edge, ages and locks through the adapters' data, and sizes and
 * brightness from decoded files.
 */
package com.cybeto.opengl.camera

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cybeto.opengl.camera.customerview.crop.CropImageView
import com.cybeto.opengl.camera.customerview.crop.Edge
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.cybeto.opengl.camera.dialog.FaceKnowFailDialog
import com.cybeto.opengl.camera.dialog.SaveSuccessDialog
import com.cybeto.opengl.camera.ui.FilterTakeCameraFragment
import com.cybeto.opengl.camera.ui.PicHandleSuccessPreviewFragment
import com.cybeto.opengl.camera.ui.PicMultiEffectFragment
import com.cybeto.opengl.camera.ui.PicPreCutFragment
import com.cybeto.opengl.camera.ui.PicSaveFragment
import com.cybeto.opengl.camera.ui.PicSelectFragment
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.util.findPhoto
import app.core.RoutePaths
import com.ixvatia.qmct.MainActivity
import com.ixvatia.qmct.awaitStartConfig
import com.ixvatia.qmct.waitUntil
import com.ixvatia.qmct.component.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration

/** The ageing flow against the stub server, with pictures in a test gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraFlowTest {
    private lateinit var media: TestMediaProvider
    private lateinit var activity: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.start()
        }
    }

    @Before
    fun setUp() {
        // Frames wait for the clock: the scan bar's endless chain of animations would else run in one idle.
        ShadowChoreographer.setPaused(true)
        // Registered under the media authority, so the MediaStore image URIs used by the pages and
        // by addPhoto reach this in-memory table.
        media = Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        )
        // The main page reads this start's HW state.
        awaitStartConfig()
        // Launched as if restored, so the splash does not run: the test opens its own pages.
        activity = Robolectric.buildActivity(MainActivity::class.java).create(Bundle()).start().resume().visible().get()
    }

    /**
     * Full path: main page tab, guide, album, crop, preview, effect list, save page, success
     * dialog and back to the same album, with checks on the pictures at each hand-over.
     */
    @Test
    fun albumPhotoIsCroppedAgedAndSaved() {
        addPhoto(File(app.filesDir, "face.jpg"))
        // The camera is the server's 相机 tab on the main page.
        open(RoutePaths.APP_INDEX)
        val main = waitTop<MainFragment>()
        waitUntil("the tabs") { main.selectedPath() != null }
        // The tab is found by a view tag equal to its route path; the short idle lets the tab's
        // page attach before its sure button is clicked.
        main.requireView().findViewWithTag<View>("/openglcamera/sel_camera_guide").performClick()
        idle(50)
        click(main.fragmentFor("/openglcamera/sel_camera_guide")!!, R.id.tv_sure)
        val album = waitTop<PicSelectFragment>()
        val grid = album.requireView().findViewById<RecyclerView>(R.id.rv_album)
        // The grid holds the camera tile at position 0 and the one added photo at position 1, so
        // two items means the gallery was read.
        waitUntil("album") { grid.adapter?.itemCount == 2 && grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_img).performClick()

        val cut = waitTop<PicPreCutFragment>()
        val crop = cut.requireView().findViewById<CropImageView>(R.id.iv_img)
        waitUntil("picture in the crop view") { crop.drawable != null && crop.width > 0 }
        // Longer than the 300 ms after which the crop page applies its ratio, so Edge holds the
        // final window before it is measured.
        idle(400)
        val fullWidth = Edge.width()
        // The touch starts 2 px inside the window's top-left corner and moves only right by a
        // quarter of the width; e.g. a 400 px window moves its left side 100 px, leaving 300,
        // checked within 3 px.
        drag(crop, Edge.LEFT.coordinate + 2, Edge.TOP.coordinate + 2, fullWidth / 4, 0f)
        assertEquals(fullWidth * 3 / 4, Edge.width(), 3f)
        click(cut, R.id.tv_sure)

        val preview = waitTop<PicHandleSuccessPreviewFragment>()
        // originPath is the cropped picture and picPath the one the server aged; both are decoded
        // from their files.
        val cropped = decode(preview.originPath)
        val aged = decode(preview.picPath)
        // A quarter of the 4:3 picture's width was cut off on the left, which leaves a square.
        assertEquals(cropped.height.toFloat(), cropped.width.toFloat(), cropped.height / 20f)
        // Age 10 (younger mode) brightens the picture on the server.
        assertTrue(brightness(aged) > brightness(cropped) + 10)
        val list = waitList(preview.requireView())
        assertEquals(listOf(-1, 10, 20, 30, 40, 50, 60, 70), list.map { it.age })
        assertEquals(listOf(-1, 10, 20, 30), list.filter { !it.isLock }.map { it.age })

        // Unlocking opens the effect page, where fewer ages are open than in the preview: only the
        // original and 10.
        click(preview, R.id.tv_unlock)
        val effects = waitTop<PicMultiEffectFragment>()
        val effectList = waitList(effects.requireView())
        assertEquals(listOf(-1, 10), effectList.filter { !it.isLock }.map { it.age })
        // Save is clicked only once the effect page holds its result bitmap.
        waitUntil("result picture") { effects.currentBitmap != null }
        click(effects, R.id.tv_save)

        val save = waitTop<PicSaveFragment>()
        assertTrue(File(save.picPath).name.startsWith("xxbz_"))
        click(save, R.id.save)
        waitUntil("save dialog") { save.childFragmentManager.findFragmentByTag("save_success") != null }
        // The gallery had the one added photo, so 2 rows means the save inserted exactly one
        // picture.
        assertEquals(2, media.count())
        val dialog = save.childFragmentManager.findFragmentByTag("save_success") as SaveSuccessDialog
        click(dialog, R.id.tv_ok)
        // The dialog's OK leads back to the album page; the identity check shows the existing
        // fragment came back rather than a new one, and its grid then grows to three items: the
        // tile and two photos.
        val back = waitTop<PicSelectFragment>()
        assertTrue(back === album)
        waitUntil("album reloaded with the saved picture") { grid.adapter?.itemCount == 3 }
        // EventTracker.sent records event names, so the continue button's event can be checked.
        assertTrue(EventTracker.sent.contains("save_success_pop_continue"))
    }

    /**
     * Opens the effect page straight through its route arguments, with one picture as both
     * original and result, in younger mode (changeMode 0).
     */
    @Test
    fun lockedAgeWithoutAdStaysLocked() {
        val picture = File(app.filesDir, "aged.jpg").also { addPhoto(it) }
        open("/openglcamera/pic_multi_effect_page", mapOf("picPath" to picture.path, "originPath" to picture.path, "changeMode" to 0))
        val effects = top() as PicMultiEffectFragment
        val list = waitList(effects.requireView())
        val grid = effects.requireView().findViewById<RecyclerView>(R.id.rv_filter)
        // Age 70 lies past the ages open in younger mode, so its item is locked; tapping it must
        // show the no-ad toast and leave the lock flag and VIP mark as they were.
        val seventy = list.indexOfFirst { it.age == 70 }
        waitUntil("grid") { grid.findViewHolderForAdapterPosition(seventy) != null }
        grid.findViewHolderForAdapterPosition(seventy)!!.itemView.findViewById<View>(R.id.iv_img).performClick()
        idle(100)
        assertEquals(app.getString(R.string.noad_toast), ShadowToast.getTextOfLatestToast())
        assertTrue(list[seventy].isLock)
        assertTrue(grid.findViewHolderForAdapterPosition(seventy)!!.itemView.findViewById<View>(R.id.iv_vip).visibility == View.VISIBLE)
    }

    @Test
    fun takenPhotoIsAgedOlder() {
        // Older mode: the guide's other button, then the camera tile at album position 0 and the
        // shutter take a picture, with no gallery photo added.
        open("/openglcamera/sel_camera_guide")
        click(top(), R.id.tv_sure_old)
        val album = waitTop<PicSelectFragment>()
        val grid = album.requireView().findViewById<RecyclerView>(R.id.rv_album)
        waitUntil("camera tile") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_img).performClick()
        idle(100)
        click(top(), R.id.iv_take)

        val preview = waitTop<PicHandleSuccessPreviewFragment>()
        assertEquals(1, preview.changeMode)
        val shot = decode(preview.originPath)
        val aged = decode(preview.picPath)
        assertEquals(shot.width, aged.width)
        // Age 70 (older mode) greys and darkens the picture on the server.
        assertTrue(brightness(aged) < brightness(shot) - 10)
        val list = waitList(preview.requireView())
        // In older mode the open ages are the original and 40 to 70, the other end of the younger
        // list.
        assertEquals(listOf(-1, 40, 50, 60, 70), list.filter { !it.isLock }.map { it.age })
    }

    @Test
    fun pictureWithoutFaceShowsFailDialogOnCropPage() {
        // A zero-byte file is pushed to the animation page as if coming from the crop page; the
        // flow must come back to that same crop fragment with the face_know_fail dialog, whose
        // cancel leads to the album.
        val picture = File(app.filesDir, "face.jpg").also { addPhoto(it) }
        open("/openglcamera/pic_pre_cut", mapOf("picPath" to picture.path))
        val cut = top() as PicPreCutFragment
        val empty = File(app.filesDir, "empty.jpg").apply { writeBytes(ByteArray(0)) }
        activity.mRouter.push("/openglcamera/pic_animation", mapOf("picPath" to empty.path, "whereFrom" to "/openglcamera/pic_pre_cut"))
        waitUntil("back on the crop page") { activity.mRouter.topFragment() === cut && cut.childFragmentManager.findFragmentByTag("face_know_fail") != null }
        val dialog = cut.childFragmentManager.findFragmentByTag("face_know_fail") as FaceKnowFailDialog
        click(dialog, R.id.tv_cancel)
        waitTop<PicSelectFragment>()
    }

    @Test
    fun cropRatiosKeepTheWindowInsideThePicture() {
        val picture = File(app.filesDir, "face.jpg").also { addPhoto(it) }
        open("/openglcamera/pic_pre_cut", mapOf("picPath" to picture.path))
        val crop = (top() as PicPreCutFragment).requireView().findViewById<CropImageView>(R.id.iv_img)
        waitUntil("picture in the crop view") { crop.drawable != null && crop.width > 0 }
        idle(400)
        // Read before the drag, while the window still reaches the picture's bottom; the drag then
        // moves the top edge down a quarter of the height from its middle.
        val bottom = Edge.BOTTOM.coordinate
        val height = Edge.height()
        drag(crop, (Edge.LEFT.coordinate + Edge.RIGHT.coordinate) / 2, Edge.TOP.coordinate + 2, 0f, height / 4)
        // Square: too tall for the room below the top, so it ends at the picture's bottom.
        crop.setRatio(2)
        // Edge is read only after the view has drawn with the new ratio.
        draw(crop)
        assertTrue(Edge.BOTTOM.coordinate <= bottom + height * 0.02f)
        assertEquals(Edge.width(), Edge.height(), 1f)
        // Code 0 keeps the 400x300 picture's own ratio.
        crop.setRatio(0)
        draw(crop)
        assertEquals(0.75f, Edge.height() / Edge.width(), 0.02f)
    }

    @Test
    fun cropPageLeftAtOnceDoesNotCrash() {
        val picture = File(app.filesDir, "face.jpg").also { addPhoto(it) }
        open("/openglcamera/sel_camera_guide")
        open("/openglcamera/pic_pre_cut", mapOf("picPath" to picture.path))
        activity.mRouter.back()
        // The ratio is applied 300 ms after the page first shows.
        idle(400)
        // Passes if the delayed ratio task, falling due after the page was left, throws nothing
        // and the crop page is no longer on top.
        assertTrue(top() !is PicPreCutFragment)
    }

    @Test
    fun galleryPhotoSerializes() {
        addPhoto(File(app.filesDir, "face.jpg"))
        // single() also checks that exactly the one added photo is found; the photo is written and
        // read back with Java serialization and must come back equal.
        val photo = app.findPhoto(-1).single()
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(photo) } }.toByteArray()
        assertEquals(photo, ObjectInputStream(ByteArrayInputStream(bytes)).readObject())
    }

    @Test
    fun originalItemIsShownAndSaved() {
        val original = File(app.filesDir, "face.jpg").also { addPhoto(it) }
        // The result picture is 200x100 while the original is 400x300, so a bitmap's width tells
        // which one the page shows.
        val aged = File(app.filesDir, "aged.jpg")
        FileOutputStream(aged).use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        open("/openglcamera/pic_multi_effect_page", mapOf("picPath" to aged.path, "originPath" to original.path, "changeMode" to 0))
        val effects = top() as PicMultiEffectFragment
        waitList(effects.requireView())
        val grid = effects.requireView().findViewById<RecyclerView>(R.id.rv_filter)
        waitUntil("result picture") { effects.currentBitmap?.width == 200 }
        val tap = { i: Int ->
            waitUntil("item $i") { grid.findViewHolderForAdapterPosition(i) != null }
            grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_img).performClick()
        }
        tap(0)
        waitUntil("original picture") { effects.currentBitmap?.width == 400 }
        // Age 10 is still the routed picture, not the original.
        tap(1)
        waitUntil("age 10 picture") { effects.currentBitmap?.width == 200 }
        tap(0)
        waitUntil("original picture again") { effects.currentBitmap?.width == 400 }
        click(effects, R.id.tv_save)
        // Saving while the original is selected hands the 400-wide original to the save page.
        assertEquals(400, decode(waitTop<PicSaveFragment>().picPath).width)
    }

    @Test
    fun cameraPreviewComesBackAndLeavingEarlyDoesNotCrash() {
        open("/openglcamera/sel_camera_guide")
        open("/openglcamera/filter_take_camera")
        val camera = waitTop<FilterTakeCameraFragment>()
        // The camera page is covered by a guide page and uncovered by back; its preview view must
        // be there again.
        open("/openglcamera/sel_camera_guide")
        activity.mRouter.back()
        waitUntil("camera preview back") { camera.view?.findViewById<View>(R.id.camera) != null }
        // A second camera page is left before the newest picture's thumbnail is shown.
        val crashes = mutableListOf<Throwable>()
        // Uncaught exceptions on this thread are collected instead of ending the run; the old
        // handler is put back in finally.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            activity.mRouter.navigate("/openglcamera/filter_take_camera")
            activity.supportFragmentManager.executePendingTransactions()
            Thread.sleep(200)
            activity.mRouter.back()
            activity.supportFragmentManager.executePendingTransactions()
            idle(100)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    private fun open(path: String, args: Map<String, Any?> = emptyMap()) {
        activity.mRouter.navigate(path, args)
        // 50 ms of looper time lets the navigation's transaction and its first posted work run.
        idle(50)
    }

    private fun top(): Fragment = activity.mRouter.topFragment()!!

    /**
     * Polls until the top page is a T with its view created, so callers can use requireView at
     * once.
     */
    private inline fun <reified T : Fragment> waitTop(): T {
        // Right after a navigation the new page's transaction may not have run yet.
        waitUntil(T::class.java.simpleName) { activity.mRouter.topFragment().let { it is T && it.view != null } }
        return top() as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun waitList(root: View): List<AgeInfoListData> {
        val grid = root.findViewById<RecyclerView>(R.id.rv_filter)
        waitUntil("age list") { (grid.adapter?.itemCount ?: 0) > 1 }
        return (grid.adapter as BaseQuickAdapter<AgeInfoListData, *>).data
    }

    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        idle(50)
    }

    /**
     * Advances the paused main looper's clock by ms and runs what falls due, frames included.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Four events 10 ms apart go straight to onTouchEvent: down at (x, y), a move to half of (dx,
     * dy), a move to the end, and up there; e.g. dx 100 gives x+50, then x+100.
     */
    private fun drag(view: View, x: Float, y: Float, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(
            MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
            MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0),
            MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0),
            MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0)
        ).forEach { view.onTouchEvent(it) }
    }

    /** Writes a 400x300 face-like picture to [file] and adds it to the gallery. */
    private fun addPhoto(file: File) {
        // A blue-grey 400x300 ground with a skin-toned oval 140 wide and 220 tall, centred at
        // (200, 150); this 4:3 picture is what the crop and age checks measure.
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(90, 120, 150))
            drawOval(130f, 40f, 270f, 260f, Paint().apply { color = Color.rgb(200, 160, 130) })
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // The row keeps the given file path, so the provider assigns none; date_added is in
        // seconds.
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.absolutePath)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        })
    }

    /**
     * Drawn into an offscreen bitmap of the view's size, which must be at least 1x1.
     */
    private fun draw(view: View) = view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

    private fun decode(path: String): Bitmap = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * Mean of (r+g+b)/3 over every 4th pixel in each direction, from 0 to 255; the divisor is the
     * number of samples, e.g. 400x300 gives 100 x 75 = 7500.
     */
    private fun brightness(b: Bitmap): Double {
        var sum = 0.0
        for (y in 0 until b.height step 4) for (x in 0 until b.width step 4) {
            val p = b.getPixel(x, y)
            sum += (Color.red(p) + Color.green(p) + Color.blue(p)) / 3.0
        }
        return sum / ((b.height + 3) / 4 * ((b.width + 3) / 4))
    }
}
