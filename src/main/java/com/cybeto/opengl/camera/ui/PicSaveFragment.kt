/*
 * Shows a finished picture and offers saving to the album, sharing, and leaving behind a confirm
 * dialog. loadImage runs first and may rewrite picPath from a "content" URI to a file path, so
 * save and share later use that rewritten path. Saving disables the save button until
 * BitmapSaver's callback runs, and a successful save opens a dialog that either continues or
 * closes the flow.
 */
package com.cybeto.opengl.camera.ui

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.dialog.BackOperationTipDialog
import com.cybeto.opengl.camera.dialog.SaveSuccessDialog
import com.cybeto.opengl.camera.util.BitmapSaver
import com.cybeto.opengl.camera.util.EventTracker
import com.zm.common.BaseFragment
import com.zm.module.share.ShareUntil

@Route(path = "/openglcamera/module_pic_save")
class PicSaveFragment : BaseFragment() {

    /**
     * Can hold a file path or a "content" URI string. loadImage replaces the URI form with the
     * path resolved from it.
     */
    @Autowired
    @JvmField
    var picPath = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pic_save, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        loadImage()
        bindClickListeners()
        EventTracker.onEvent("save_page_show")
    }


    private fun loadImage() {
        picPath.let {
            // This is a prefix test only, so any string that starts with "content" goes through
            // getPathFromUri.
            if (it.startsWith("content")) {
                picPath = BitmapSaver.getPathFromUri(
                    context!!,
                    Uri.parse(picPath)
                );
            }
            Glide.with(this).load(picPath)
                .into(requireView().findViewById<ImageView>(R.id.iv_img));
        }

    }

    private fun bindClickListeners() {
        //返回
        requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener {
            EventTracker.onEvent("save_page_back")
            showBackTipDialog()
        }

        //保存
        requireView().findViewById<TextView>(R.id.save).setOnClickListener {
            EventTracker.onEvent("save_page_save")
            val saveView = requireView().findViewById<TextView>(R.id.save);
            // Blocks repeated taps while a save is running. The callback below re-enables the
            // button whether or not the save succeeded.
            saveView.setClickable(false)
            BitmapSaver.saveToAlbum(context!!,
                BitmapFactory.decodeFile(picPath),
                { isSuccess: Boolean ->
                    if(isSuccess){
                        val dialog = SaveSuccessDialog()
                        // A value of 1 means continue: it tells listeners to refresh the picture
                        // folder, then continues the flow. Any other value closes the flow.
                        dialog.clickCallBack = {
                            if(it == 1){
                                EventTracker.onEvent("save_success_pop_continue")
                                LiveEventBus.get(
                                    "refresh_pic_folder",
                                    Boolean::class.java
                                ).post(true);
                                EventTracker.continueFlow()
                            }else{
                                EventTracker.onEvent("save_success_pop_close")
                                EventTracker.closeFlow()
                            }
                        }
                        dialog.show(childFragmentManager, "save_success")
                        EventTracker.onEvent("save_success_pop_show")

                    }
                    // The button is found again here instead of reusing saveView from the click.
                    val view = requireView().findViewById<TextView>(R.id.save)
                    view.setClickable(true)
                }
            )

        }

        requireView().findViewById<TextView>(R.id.share).setOnClickListener {
            EventTracker.onEvent("save_page_share")
            picPath.let {
                //分享
                ShareUntil.shareImage(it)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            EventTracker.onEvent("save_page_close")
            showBackTipDialog(true)
        }
    }

    /**
     * A value of 1 means cancel and keeps the page. Otherwise, closePage picks between ending the
     * whole flow (the close button) and popping this one page (the back button or back key).
     */
    private fun showBackTipDialog(closePage:Boolean = false) {
        val dialog = BackOperationTipDialog().setTitle("离开前请保存您的作品哦！")
        dialog.clickCallBack = {
            if(it == 1){
                EventTracker.onEvent("savetips_pop_cancel")
            }else{
                EventTracker.onEvent("savetips_pop_yes")
                if (closePage){
                    EventTracker.closeFlow()
                }else{
                    router.back()
                }
            }
        }
        dialog.show(childFragmentManager,"tip")
        EventTracker.onEvent("savetips_pop_show");
    }

    /**
     * The back key behaves like the back button: it logs the same event, asks for confirmation and
     * consumes the press.
     */
    override fun onBackPressed(): Boolean {
        EventTracker.onEvent("save_page_back")
        showBackTipDialog()
        return true;
    }


}
