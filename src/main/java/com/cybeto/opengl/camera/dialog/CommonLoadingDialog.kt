/*
 * Loading dialog on BaseAlertDialog that shows a message, replaced by setMessage when called
 * before the view is set up.
 */
package com.cybeto.opengl.camera.dialog

import android.widget.TextView
import com.cybeto.opengl.camera.R

class CommonLoadingDialog : BaseAlertDialog() {
    private var message: String = "图像处理中..."
    override fun getLayoutId(): Int = R.layout.layout_loading_progress_dialog

    override fun setupViews() {
        requireView().findViewById<TextView>(R.id.tv_content).text = message
    }


    fun setMessage(text: String): CommonLoadingDialog {
        message = text
        return this
    }
}
