/*
 * Shows the picture at picPath in a crop view and, on confirm, writes the cropped bitmap as a
 * timestamped JPEG into the app's external Downloads folder, then pushes the animation route with
 * that new path and the unchanged changeMode. onFragmentFirstVisible loads the picture before
 * binding the buttons, and sets the crop ratio 300 ms later on its own. A "face_know_fail" event
 * only sets a flag. onVisible reads that flag, shows the failure dialog and clears it, so each
 * event gives one dialog.
 */
package com.cybeto.opengl.camera.ui

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.customerview.crop.CropImageView
import com.cybeto.opengl.camera.dialog.FaceKnowFailDialog
import com.cybeto.opengl.camera.util.BitmapSaver
import com.cybeto.opengl.camera.util.EventTracker
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Route(path = "/openglcamera/pic_pre_cut")
class PicPreCutFragment : BaseFragment() {

    /**
     * Written by the "face_know_fail" observer and read in onVisible. It is cleared after the
     * dialog is shown, so an event raised while another page is on top shows its dialog once, when
     * this page is visible again.
     */
    private var faceKnowFailed = false

    /**
     * Filled by ARouter from the route extras. When it is empty, loadPicture skips Glide and the
     * crop view stays without an image.
     */
    @Autowired
    @JvmField
    var picPath = ""

    /**
     * Never read here. It is only forwarded to the animation route.
     */
    @Autowired
    @JvmField
    var changeMode = 0


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pic_precut, container, false)
    }

    /**
     * The view exists by this point, and loadPicture and bindClickListeners both need it through
     * requireView.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        loadPicture()
        bindClickListeners()
        EventTracker.onEvent("tailor_page_show")

        Logger.e("==================picPath=" + picPath + "=====changeMode==" + changeMode)
        // The observer is tied to this fragment's lifecycle. It stores the value and shows
        // nothing, because the dialog waits for onVisible.
        LiveEventBus.get("face_know_fail", Boolean::class.java).observe(this)
        {
            Logger.e("============是否可见" + isVisible)
            faceKnowFailed = it
        }

    }

    override fun onVisible() {
        super.onVisible()
        if (faceKnowFailed) {
            val dialog = FaceKnowFailDialog()
            // Closing the dialog sends the user to album selection instead of leaving them on the
            // crop page.
            dialog.clickCallBack = {
                EventTracker.onEvent("discriminatepop_close")
                router.navigateTo("/openglcamera/select_album")
            }
            dialog.show(childFragmentManager, "face_know_fail")
            EventTracker.onEvent("discriminatepop_show")
            faceKnowFailed = false
        }

    }

    override fun goBack() {
        EventTracker.onEvent("tailor_page_back")
        router.back()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView?>(R.id.iv_back)?.setOnClickListener { goBack() }
        requireView().findViewById<TextView?>(R.id.tv_sure)?.setOnClickListener {
            EventTracker.onEvent("tailor_page_yes")
            try {
                // If getCroppedImage returns null, bitmap!! below throws. The catch logs it, and
                // no file is pushed.
                val bitmap = requireView().findViewById<CropImageView>(R.id.iv_img).getCroppedImage()
                //保存图片

                val timeStamp: String = SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    Locale.CHINA
                ).format(Date())
                // The name has one-second resolution, so two confirms within the same second
                // produce the same file name.
                val file = File(
                    context!!.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "bbyj_$timeStamp.jpg"
                )
                BitmapSaver.saveToFile(file, bitmap!!)
                Logger.e("=============send path ====" + file.absolutePath)
                // whereFrom tells the animation page which route sent the picture.
                router.push(
                    "/openglcamera/pic_animation",
                    mapOf(
                        "picPath" to file.absolutePath,
                        "changeMode" to changeMode,
                        "whereFrom" to "/openglcamera/pic_pre_cut"
                    )
                )
            } catch (e: Exception) {
                // Any failure is only logged, including a null context, a save error or a null
                // crop. The user stays on this page.
                Logger.e(e.toString())
            }

        }
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener(CloseClickListener)
    }

    /**
     * As a singleton object it holds no reference to any fragment instance. It only records the
     * event and ends the flow.
     */
    object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            EventTracker.onEvent("tailor_page_close")
            EventTracker.closeFlow()
        }
    }


    private fun loadPicture() {
        if (picPath.isNotEmpty()) {
            Glide.with(this).load(picPath)
                .into(requireView().findViewById<CropImageView>(R.id.iv_img));
        }
        requireView().findViewById<CropImageView>(R.id.iv_img).postInvalidate();

        // Ratio is applied 300 ms later on the main looper, after Glide has had time to set the
        // image. If the view is gone by then, there is nothing to apply it to.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // view? is null once the view is destroyed, so a run after that point does
                // nothing.
                view?.findViewById<CropImageView>(R.id.iv_img)?.setRatio(1);
            }
        }, 300);
    }

    /**
     * Returning true consumes the back key, so goBack alone handles leaving the page.
     */
    override fun onBackPressed(): Boolean {
        goBack()
        return true
    }
}
