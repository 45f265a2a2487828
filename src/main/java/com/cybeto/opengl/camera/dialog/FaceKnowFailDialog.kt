/*
 * Shows a centered, non-cancelable message dialog, dimmed and with immersive system bars, with a
 * single button that runs clickCallBack and then dismisses. The message from setMessage is copied
 * into the layout in onViewCreated, so it must be set before showing. Window settings are applied
 * in onCreate and again in onCreateView, since the Dialog is normally created between them and the
 * first pass may find none.
 */
package com.cybeto.opengl.camera.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cybeto.opengl.camera.R

/**
 * 未识别出人像提示
 */
class FaceKnowFailDialog : DialogFragment() {
    /**
     * Shown as the tv_title text; a setMessage call after the view exists does not update it.
     */
    private var message:String = "未识别出人像，请重新选择"

    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    /**
     * 设置标题
     */
    fun setMessage(content:String): FaceKnowFailDialog {
        message = content
        return this
    }


    private fun applyDialogWindow() {
        this.dialog?.setCancelable(false)
        // Full width, with the height sized to the content.
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.dialog?.window?.setDimAmount(0.5f)
        this.dialog?.window?.setGravity(Gravity.CENTER)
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
        setStyle(STYLE_NORMAL, R.style.NoBackGroundDialog)
        applyDialogWindow()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        applyDialogWindow()
        return inflater.inflate(R.layout.dialog_face_error, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text = message

        requireView().findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                clickCallBack()
                dismissAllowingStateLoss()
            }

    }

    /**
     * Runs before dismissal; the default does nothing.
     */
    var clickCallBack: () -> Unit = { }

}
