/*
 * Shows the chosen photo while a face-change request runs, animating a looping scan line and a
 * simulated progress bar, then saves the returned image and opens the preview route.
 * onFragmentFirstVisible wires it all: it subscribes to the view model's face data, sends the
 * request, starts the scan loop and schedules the first progress tick. A main-thread handler
 * raises the shared progress counter with message 1 and finishes with message 2, which the
 * observer queues on success. On failure the observer stops the scan, posts face_know_fail and
 * goes back.
 */
package com.cybeto.opengl.camera.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.customerview.CircleImageView
import com.cybeto.opengl.camera.data.PicFaceData
import com.cybeto.opengl.camera.util.BitmapSaver
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.viewmodel.WallpaperViewModel
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Route(path = "/openglcamera/pic_animation")
class PicAnimationFragment : BaseFragment() {

    /**
     * Chooses the request's first argument in startScanAnimation: 0 sends 10, any other value
     * sends 70; also forwarded to the preview.
     */
    @Autowired
    @JvmField
    var changeMode: Int = 0

    /**
     * Path of the image to scan; replaced by the saved result's path in saveAndOpenPreview.
     */
    @Autowired
    @JvmField
    var picPath: String = ""

    @Autowired
    @JvmField
    var whereFrom: String = "/openglcamera/pic_pre_cut"//从哪里跳转过来的

    /**
     * Copy of the incoming picPath, so the preview receives both paths; stays empty if picPath
     * arrived empty.
     */
    private var originPath: String = ""
    private var progress = 0
    /**
     * Decoded result, held between the observer and handler message 2.
     */
    private var bitmap: Bitmap? = null

    private fun startScanAnimation() {
        loadImage()
        //请求接口
        viewModel.requestFaceChange(if (changeMode == 0) 10 else 70, BitmapSaver.encodeImage(picPath))
        // Three 1-second moves, measured against the parent's height, make one 3-second cycle:
        // down 0 to 0.25, back 0.25 to -0.25, return -0.25 to 0, ending where it began.
        val animationDown =
            TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.25f)

        val animationBack = TranslateAnimation(
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
            Animation.RELATIVE_TO_PARENT, 0.25f, Animation.RELATIVE_TO_PARENT, -0.25f
        )

        val animationReturn =
            TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, -0.25f, Animation.RELATIVE_TO_PARENT, 0f
            )


        // 扫描
        animationReturn.apply {
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            duration = 1000
            isFillEnabled = true
            // fillAfter holds iv_scan at the end offset until the next step starts, so the line
            // does not jump between steps.
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Closes the loop back to animationDown; each step's end starts the next, and once
                // view is null the ?. calls skip the restart and the chain ends.
                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<ImageView>(R.id.iv_scan)?.startAnimation(animationDown)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }

        animationBack.apply {
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            duration = 1000
            isFillEnabled = true
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<ImageView>(R.id.iv_scan)?.startAnimation(animationReturn)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }

        animationDown.apply {
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            duration = 1000
            isFillEnabled = true
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    view?.findViewById<ImageView>(R.id.iv_scan)?.startAnimation(animationBack)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }

        // Starts the chain; all three objects must exist first because each listener refers to the
        // next step.
        view?.findViewById<ImageView>(R.id.iv_scan)?.startAnimation(animationDown)


    }

    private val viewModel: WallpaperViewModel by lazy {
        ViewModelProviders.of(this).get(WallpaperViewModel::class.java)
    }

    private fun loadImage() {
        // requireView throws if there is no view; this runs only via startScanAnimation from
        // onFragmentFirstVisible.
        Glide.with(this).load(picPath).into(requireView().findViewById<CircleImageView>(R.id.ivImg))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pic_animation_layout, container, false)
    }

    override fun onDestroyView() {
        // Stops the Lottie animation while the view still exists, before the base class tears it
        // down.
        requireView().findViewById<LottieAnimationView>(R.id.animation_view).cancelAnimation()
        super.onDestroyView()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        Logger.tag("PicAnimationFragment").log("=============changeMode ===$changeMode====picPath==$picPath")
        // The observer is registered before startScanAnimation sends the request, and originPath
        // is saved before saveAndOpenPreview replaces picPath.
        observeFaceData()
        if (picPath.isNotEmpty()) {
            originPath = picPath
        }
        startScanAnimation()
        EventTracker.onEvent("scanning_page_show")
        handler.sendEmptyMessageDelayed(1, 500L)//500毫秒以后开始增加显示进度条的进度
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.iv_back)?.setOnClickListener {
            EventTracker.onEvent("scanning_page_back")
            router.back()
        }

        // Close uses the shared listener, which logs its own event and ends the flow instead of
        // going back.
        requireView().findViewById<TextView>(R.id.tv_close)?.setOnClickListener(CloseClickListener)

    }


    private fun observeFaceData() {
        // Bound to this fragment's lifecycle; a null result or an empty image string is treated as
        // failure.
        viewModel.faceData().observe(this, Observer<PicFaceData> { picFaceData ->
            if (picFaceData != null && picFaceData.image.isNotEmpty()) {
                //请求接口成功并且获取到图片
                bitmap = BitmapSaver.decodeBitmap(picFaceData.image)
                // Drops pending progress ticks so message 2 is the only one queued; after 300 ms
                // it shows 100 and saves.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessageDelayed(2, 300)
            } else {
                //请求接口失败
                handler.removeCallbacksAndMessages(null)
                // Stops the scan line before leaving; the failure reaches other screens through
                // the face_know_fail event.
                requireView().findViewById<ImageView>(R.id.iv_scan)?.clearAnimation()
                LiveEventBus.get("face_know_fail", Boolean::class.java).post(true)
                router.back()
            }
        })
    }


    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {// 进度条显示
                    // Clearing the queue first keeps at most one tick pending.
                    removeCallbacksAndMessages(null)
                    // Each tick adds 1 to 10; at 95, a roll of 7 gives 102, which is clamped to
                    // 100 and stops rescheduling, so the bar waits at 100.
                    progress += (1..10).random()
                    if (progress >= 100) {
                        progress = 100
                    } else {
                        sendEmptyMessageDelayed(1, 300)//300毫秒增加一次进度
                    }
                    // The empty catch drops errors such as requireView throwing when a tick fires
                    // after the view is gone.
                    try {
                        requireView().findViewById<TextView>(R.id.tv_percent)?.text = progress.toString()
                        requireView().findViewById<ProgressBar>(R.id.progressbar1)?.progress = progress
                    } catch (e: Exception) {
                    }

                }
                2 -> {//去保存图片
                    removeCallbacksAndMessages(null)
                    progress = 100
                    try {
                        requireView().findViewById<TextView>(R.id.tv_percent)?.text = progress.toString()
                        requireView().findViewById<ProgressBar>(R.id.progressbar1)?.progress = progress
                        bitmap?.let { saveAndOpenPreview(it) }
                    } catch (e: Exception) {
                    }

                }
            }
        }

    }

    private fun saveAndOpenPreview(bitmap: Bitmap) {
        // A millisecond timestamp names the file, so a crop saved in the same second as bbyj_<ts>.jpg
        // (the original this preview shows) is not overwritten.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(Date())
        // Saved in the app's external Downloads folder; context!! throws if the fragment is
        // detached.
        val resultFile = File(
            context!!.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS
            ), "bbyj_$timeStamp.jpg"
        )
        BitmapSaver.saveToFile(resultFile, bitmap)
        picPath = resultFile.toString()
        Logger.log("======$picPath")
        router.navigate(
            "/openglcamera/pic_handle_success_preview",
            mapOf(
                "picPath" to picPath,
                "originPath" to originPath,
                "changeMode" to changeMode,
                "whereFrom" to whereFrom
            )
        )
    }

    /**
     * Logs the same event as the on-screen back button, routes back and returns true.
     */
    override fun onBackPressed(): Boolean {
        EventTracker.onEvent("scanning_page_back")
        router.back()
        return true
    }


}
