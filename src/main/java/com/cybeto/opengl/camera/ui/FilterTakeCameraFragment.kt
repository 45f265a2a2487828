/*
 * Runs a routed camera screen that puts a GL camera preview, an oval overlay and a hint label into
 * the inflated layout's cl_root, then saves each shot and navigates to the picture-animation route
 * with the saved path. onFragmentFirstVisible sets up the SDK in mode 1, builds the views, loads
 * the latest thumbnail into the album button and listens for face_know_fail events. onHidden,
 * onStop and onDestroyView release the camera and detach the added views. onVisible rebuilds them
 * when detached and shows the face-failure dialog once per flagged event. takeEnabled lets only
 * one capture run at a time.
 */
package com.cybeto.opengl.camera.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.camera.CameraGlSurfaceView
import com.cybeto.opengl.camera.customerview.CircleImageView
import com.cybeto.opengl.camera.dialog.FaceKnowFailDialog
import com.cybeto.opengl.camera.util.BitmapSaver
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.util.OpenGlCameraSdk
import com.cybeto.opengl.camera.util.getLatestThumbnail
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/openglcamera/filter_take_camera")
class FilterTakeCameraFragment : BaseFragment() {
    /**
     * Recreated on every rebuild; onVisible treats a null parent as the sign that the camera views
     * must be built again.
     */
    private var cameraView: CameraGlSurfaceView? = null
    private var overlayImage: ImageView? = null

    private var hintText: TextView? = null

    /**
     * Set by the face_know_fail observer and cleared in onVisible after the dialog is shown.
     */
    private var faceKnowFail = false

    /**
     * Defaults to 0 and is passed on unchanged as the changeMode argument of the animation route.
     */
    @Autowired
    @JvmField
    var changeMode: Int = 0

    /**
     * A single shared listener that records the close event and ends the flow through
     * EventTracker; it does not call router.back.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventTracker.onEvent("camera_page_close")
            EventTracker.closeFlow()
        }
    }

    private fun initCameraViews() {
        cameraView = CameraGlSurfaceView(context, 1)
        cameraView!!.id = R.id.camera
        // A height of 0 is match-constraint, so the preview fills the space between app_bar and
        // cl_bottom.
        val previewParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0).apply {
            bottomToTop = R.id.cl_bottom
            topToBottom = R.id.app_bar
        }
        cameraView?.layoutParams = previewParams

        overlayImage = ImageView(context).apply {
            setImageResource(R.drawable.icon_oval)
            val overlayParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                bottomToTop = R.id.cl_bottom
                topToBottom = R.id.app_bar
                // These margins are raw pixel values, so the oval's inset varies with screen
                // density.
                marginStart = 50
                marginEnd = 50
                topMargin = 60
                bottomMargin = 80
            }
            layoutParams = overlayParams
        }
        hintText = TextView(context).apply {
            text = "请将脸部对准相框"
            setTextColor(ContextCompat.getColor(context!!, R.color.white))
            textSize = 16f
            gravity = Gravity.CENTER
            val hintParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomToTop = R.id.cl_bottom
                bottomMargin = 10
            }
            layoutParams = hintParams
        }
        // Adding order sets drawing order, so the overlay and hint are drawn above the preview.
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).apply {
            addView(cameraView)
            addView(overlayImage)
            addView(hintText)
        }
    }

    override fun goBack(){
        EventTracker.onEvent("camera_page_back")
        router.back()
    }

    private fun initViews() {
        initCameraViews()
        bindClickListeners()
    }

    private fun startLoadRecent() = loadRecentBitmap()

    /**
     * Cleared when the shutter is pressed, and set again by the save callback or by a rebuild in
     * onVisible.
     */
    private var takeEnabled = true

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.iv_switch).setOnClickListener {
            EventTracker.onEvent("camera_page_switch")
            cameraView?.switchCamera()
        }
        requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener {
            goBack()
        }
        requireView().findViewById<TextView>(R.id.iv_close).setOnClickListener(CloseClickListener)
        requireView().findViewById<CircleImageView>(R.id.iv_album).setOnClickListener {
            EventTracker.onEvent("camera_page_album")
            router.back()
        }
        requireView().findViewById<ImageView>(R.id.iv_take).setOnClickListener {
            // Ignores further taps while a capture or save is still in progress.
            if (!takeEnabled) return@setOnClickListener
            takeEnabled = false
            // The sample size passed to the callback is not used here; only the bitmap is saved.
            cameraView?.takePicture { bitmap, inSampleSize, _ ->
                BitmapSaver.saveBitmap(context!!, bitmap, { takeEnabled = true }, { path ->
                    GlobalScope.launch(Dispatchers.Main) {
                        // A null or empty path means nothing to show, so the screen stays put;
                        // whereFrom carries this screen's route path.
                        if (path != null && path.isNotEmpty()) {
                            router.navigate("/openglcamera/pic_animation", mapOf("picPath" to path, "whereFrom" to "/openglcamera/filter_take_camera", "changeMode" to changeMode))
                        }
                    }
                    Logger.log("")
                })
            }
        }
    }

    private fun loadRecentBitmap() {
        // The thumbnail is read on IO, and the Glide load runs on Main because it touches views;
        // the view's lifecycle scope cancels the load once the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // The application context is taken while still on the main thread and attached, so the
            // IO block does not need the fragment.
            val appContext = requireContext().applicationContext
            val bitmap = withContext(Dispatchers.IO) {
                getLatestThumbnail(appContext)
            }
            withContext(Dispatchers.Main) {
                // Glide.with(fragment) ties the request to this fragment's lifecycle.
                Glide.with(this@FilterTakeCameraFragment).load(bitmap).into(requireView().findViewById<CircleImageView>(R.id.iv_album))
            }
        }
    }

    /**
     * Returning true reports the back press as handled after goBack has run.
     */
    override fun onBackPressed(): Boolean {
        goBack()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_take_camera, container, false)
    }

    /**
     * Teardown runs before super.onDestroyView so requireView still returns the layout.
     */
    override fun onDestroyView() {
        cameraView?.getCamera(context)?.release()
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(cameraView)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(overlayImage)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(hintText)
        super.onDestroyView()
    }

    /**
     * The SDK is set up and put in mode 1 before initViews creates the camera view.
     */
    override fun onFragmentFirstVisible() {
        OpenGlCameraSdk.getInstance().init(context)
        OpenGlCameraSdk.getInstance().setMode(1)
        initViews()
        startLoadRecent()
        EventTracker.onEvent("camera_page_show")
        // observe(this) binds the subscription to the fragment's lifecycle rather than the view's.
        LiveEventBus.get("face_know_fail", Boolean::class.java).observe(this) {
            Logger.log("============是否可见$isVisible")
            faceKnowFail = it
        }
    }

    /**
     * onHidden and onStop can both run; removing a view that is no longer a child does nothing, so
     * the repeat is harmless.
     */
    override fun onHidden() {
        super.onHidden()
        Logger.log("=============onHidden")
        // Hiding frees the camera and removes the added views, which onVisible adds again.
        cameraView?.getCamera(context)?.release()
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(cameraView)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(overlayImage)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(hintText)
    }

    override fun onResume() {
        super.onResume()
        Logger.log("=============onResume")
    }

    /**
     * Same teardown as onHidden, so returning from the background also goes through the rebuild in
     * onVisible.
     */
    override fun onStop() {
        super.onStop()
        cameraView?.getCamera(context)?.release()
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(cameraView)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(overlayImage)
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).removeView(hintText)
    }

    override fun onVisible() {
        super.onVisible()
        Logger.log("=============onVisible")
        // onHidden/onStop detach the camera views, so coming back rebuilds the camera, overlay and
        // hint, and lets the shutter take a picture again.
        if (cameraView?.parent == null) {
            takeEnabled = true
            initViews()
        }
        // The dialog is shown at most once per observed failure, because the flag is reset right
        // after.
        if (faceKnowFail){
            //显示弹窗
            FaceKnowFailDialog().apply {
                // The close callback only records an analytics event; dismissal is left to the
                // dialog.
                clickCallBack = {
                    EventTracker.onEvent("discriminatepop_close")
                }
            }.show(childFragmentManager,"face_know_fail")
            EventTracker.onEvent("discriminatepop_show")
            faceKnowFail = false
        }
    }
}
