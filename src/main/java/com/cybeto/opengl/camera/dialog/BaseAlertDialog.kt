/*
 * Base for fixed-layout dialogs: a subclass supplies the layout id, which onCreateView inflates,
 * and fills the views in setupViews, called from onViewCreated once the view exists. onCreate sets
 * a no-title style, and the window attributes are applied in onActivityCreated, by which time the
 * dialog and its window exist.
 */
package com.cybeto.opengl.camera.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.cybeto.opengl.camera.R

abstract class BaseAlertDialog : DialogFragment() {
    abstract fun getLayoutId(): Int
    abstract fun setupViews()

    private fun applyDialogWindow() {
        // The !! assumes the fragment is shown as a dialog; with no dialog this throws.
        dialog!!.window?.apply {
            val params = attributes
            params.dimAmount = 0.5f
            params.gravity = Gravity.CENTER
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning attributes back is what pushes the changed params to the window.
            attributes = params
            this@BaseAlertDialog.isCancelable = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyDialogWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

}
