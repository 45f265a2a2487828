/*
 * Shows a centered, non-cancelable confirmation dialog with a dimmed background and immersive
 * system bars. The caller sets the title and clickCallBack, then shows the fragment. onViewCreated
 * writes the title into the layout and wires both buttons, and each button reports its code and
 * dismisses. applyDialogWindow runs from onCreate and again from onCreateView because the Dialog
 * object is normally created between those two calls. The first pass may therefore find no dialog
 * and skip every setting.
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
 * 返回操作提示弹窗
 */
class BackOperationTipDialog : DialogFragment() {
    /**
     * Read only in onViewCreated, so a later setTitle does not change a title already shown.
     */
    private var title:String = ""

    override fun getTheme(): Int {
        return R.style.NoBackGroundDialog
    }

    /**
     * 设置标题
     */
    fun setTitle(content:String): BackOperationTipDialog {
        title = content
        return this
    }


    private fun applyDialogWindow() {
        this.dialog?.setCancelable(false)
        this.dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.dialog?.window?.setDimAmount(0.5f)
        this.dialog?.window?.setGravity(Gravity.CENTER)
        this.dialog?.window?.decorView?.run {
            // ORs the flags into the current value so flags already set on the decor view are
            // kept.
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
        return inflater.inflate(R.layout.dialog_back_operationtip, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text = title

        requireView().findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener {
                clickCallBack(1)
                dismissAllowingStateLoss()
            }

        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            clickCallBack(0)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Receives 1 for cancel and 0 for confirm; the default ignores the tap.
     */
    var clickCallBack: (Int) -> Unit = { _ -> }

}
