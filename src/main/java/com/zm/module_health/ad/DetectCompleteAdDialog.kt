/*
 * Shows a full-screen dialog with a description, an action button, a close icon and an ad slot.
 * The caller sets desc, actionText, sspName and the two click callbacks on the instance before it
 * is shown, because onViewCreated reads them only once. They are not put into the fragment's
 * arguments, so an instance the system recreates starts with the defaults. onCreateDialog sets up
 * the window, onCreateView inflates the layout, and onViewCreated binds the texts and clicks and
 * then loads the ad named by sspName. It observes the result and shows the ad in the frame layout
 * on success.
 */
package com.zm.module_health.ad

import ad.AdDisplayHelper
import ad.AdViewFactory
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zm.common.util.Logger
import com.zm.module_health.R

class DetectCompleteAdDialog : DialogFragment(), DialogInterface.OnShowListener {
    var desc = ""
    var actionText = ""
    var onActionClick = {}
    var onCloseClick = {}
    var sspName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoBackGroundDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(this)
        // Back presses and outside touches do not dismiss the dialog, so the close icon is the
        // only way out that this class provides.
        isCancelable = false
        dialog.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog.window?.decorView?.apply {
            // The flags are ORed onto the current value so that earlier bits are kept while the
            // status and navigation bars are hidden in immersive mode.
            systemUiVisibility = systemUiVisibility or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.mh_dialog_detect_complete_ad, container, false
        )
    }

    override fun onShow(dialog: DialogInterface?) {
        Logger.instance.tag("detectAd").log("show dialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adTV = requireView().findViewById<TextView>(R.id.mddca_tv_action_btn)
        adTV.text = actionText

        val descTV = requireView().findViewById<TextView>(R.id.mddca_tv_desc_content)
        descTV.text = desc

        val closeIV = requireView().findViewById<ImageView>(R.id.mddca_iv_close)
        closeIV.setOnClickListener {
            // The dialog is dismissed before onCloseClick runs, so the callback sees it already
            // closing.
            dismissAllowingStateLoss()
            onCloseClick()
        }

        // Unlike close, the action click does not dismiss the dialog, so the callback decides what
        // happens next.
        adTV.setOnClickListener {
            onActionClick()
        }


        Logger.instance.tag("detectAd").log("load ad sspName=$sspName")

        // If loadAd returns null, no ad is requested and the slot stays empty. Observing with this
        // fragment as owner ties delivery to its lifecycle.
        AdViewFactory.instance.loadAd(sspName)?.let { adLiveData ->
            adLiveData.observe(this) { res ->
                if (res != null && res.isSuccess()) {
                    val adView = AdDisplayHelper.instance.showAd(
                        res, requireView().findViewById<FrameLayout>(R.id.mddca_fl_ad)
                    )
                    // When the ad closes, only its container is emptied and the dialog stays open.
                    adView?.onClose {
                        requireView().findViewById<FrameLayout>(R.id.mddca_fl_ad).removeAllViews()
                    }
                    adView?.onShow {
                        Logger.instance.tag("detectAd").log("ad show sspName=$sspName")
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val TAG = DetectCompleteAdDialog::class.java.simpleName
        fun newInstance(): DetectCompleteAdDialog {
            return DetectCompleteAdDialog()
        }
    }

}
