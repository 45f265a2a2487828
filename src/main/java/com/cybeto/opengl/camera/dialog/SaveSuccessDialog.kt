/*
 * Shows a full-screen, non-cancelable success dialog with a title, a hint and two exits, each of
 * which reports a code through clickCallBack and then dismisses. Title and hint are plain fields
 * copied into the layout in onViewCreated, so setTitle and setHint only take effect when called
 * before the view is created; both return this so they can be chained. Unlike the other tip
 * dialogs, it sets no dim or gravity, and its layout is inflated without attaching to the
 * container.
 */
package com.cybeto.opengl.camera.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cybeto.opengl.camera.R

/**
 * 保存成功
 */
class SaveSuccessDialog : DialogFragment() {
    private var title:String = "保存成功"
    private var hint:String = "你的作品已保存在相册中啦"

    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    /**
     * 设置提示
     */
    fun setHint(text:String): SaveSuccessDialog {
        hint = text
        return this
    }

    /**
     * 设置标题
     */
    fun setTitle(text:String): SaveSuccessDialog {
        title = text
        return this
    }


    private fun applyDialogWindow() {
        this.dialog?.setCancelable(false)
        // Both dimensions match the parent, so the window covers the whole screen.
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.dialog?.window?.decorView?.run {
            systemUiVisibility = systemUiVisibility or
                    (View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the Dialog is built, so the theme applies to it;
        // applyDialogWindow here may find no dialog yet and is repeated in onCreateView.
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        applyDialogWindow()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        applyDialogWindow()
        return inflater.inflate(R.layout.dialog_save_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text = title

        requireView().findViewById<TextView>(R.id.tv_hint).text = hint


        requireView().findViewById<TextView>(R.id.tv_ok)
            .setOnClickListener {
                clickCallBack(1)
                dismissAllowingStateLoss()
            }

        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            clickCallBack(0)
            dismissAllowingStateLoss()
        }

    }

    /**
     * Receives 1 from the OK text and 0 from the close icon.
     */
    var clickCallBack: (Int) -> Unit = { _ -> }

}
