package com.zm.module.walk.dialog

import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import app.MyApplication
import com.ixvatia.qmct.R
import com.zm.common.BaseDialogFragment
import com.zm.common.Kue
import configs.preferences

/**
 * Asks for consent to the user agreement and privacy policy. Agreeing records
 * "isShowedUserAgreement" and runs the set-up that waited for it; declining closes the app.
 * The listener is told 1 to open the privacy policy, 2 the user agreement.
 */
class UserAgreementDialog : BaseDialogFragment() {

    private var listener: ((Int) -> Unit)? = null

    fun setCancelAble(cancelable: Boolean) {
        // With false, the dialog cannot be dismissed by the back key or an outside tap, so one of
        // the two buttons must be used.
        isCancelable = cancelable
    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_user_agreement

    override fun initViews(view: View) {
        view.findViewById<TextView>(R.id.tvAgreementPrivacy).setOnClickListener { listener?.invoke(1) }
        view.findViewById<TextView>(R.id.tvAgreementService).setOnClickListener { listener?.invoke(2) }
        view.findViewById<TextView>(R.id.btnAgreementAgree).setOnClickListener {
            // The flag is written first, then the set-up runs; if the application is not a
            // MyApplication, only the flag is kept.
            preferences(Kue).edit { putBoolean(KEY_SHOWED, true) }
            (requireActivity().application as? MyApplication)?.init()
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.btnAgreementDisagree).setOnClickListener {
            // The flag stays unset, and the activity is closed.
            dismissAllowingStateLoss()
            requireActivity().finish()
        }
    }

    companion object {
        const val KEY_SHOWED = "isShowedUserAgreement"

        fun newInstance() = UserAgreementDialog()
    }
}
