package com.zm.module.walk.dialog

import android.view.View
import android.widget.TextView
import com.zm.common.BaseDialogFragment
import com.zm.module.walk.R

/**
 * The VIP upsell: a title, a message, a right (open/renew) button and an optional left button.
 * [vipFrom] says which page asked (the VIP page's "comefrom").
 */
class VipDialog : BaseDialogFragment() {

    /**
     * These settings live only in fields, so a fragment that the system recreates starts again
     * from these defaults.
     */
    private var comeFrom = 0
    private var titleRes = 0
    private var msgRes = 0
    private var rightTextRes = 0
    private var leftTextRes = 0
    private var rightCallBack: (() -> Unit)? = null
    private var leftCallback: (() -> Unit)? = null

    fun setVipFrom(from: Int) = apply { comeFrom = from }
    /**
     * Gives 0 when setVipFrom or setComeFrom was never called.
     */
    fun vipFrom() = comeFrom
    fun setTitle(res: Int) = apply { titleRes = res }
    fun setMsg(res: Int) = apply { msgRes = res }
    fun openRightBtnText(res: Int) = apply { rightTextRes = res }
    fun closeLeftBtnText(res: Int) = apply { leftTextRes = res }
    fun setRightCallBack(callback: () -> Unit) = apply { rightCallBack = callback }
    fun setLeftCallback(callback: () -> Unit) = apply { leftCallback = callback }

    // The album page's names for the same settings.
    fun setComeFrom(from: Int) = setVipFrom(from)
    fun setTitleRes(res: Int) = setTitle(res)
    fun setMessageRes(res: Int) = setMsg(res)
    fun setButtonTextRes(res: Int) = openRightBtnText(res)
    fun setOnConfirmListener(callback: () -> Unit) = setRightCallBack(callback)

    override fun getLayoutId() = R.layout.dialog_vip

    override fun initViews(view: View) {
        // A value of 0 means not set, and the layout's own text stays.
        if (titleRes != 0) view.findViewById<TextView>(R.id.tvVipTitle).setText(titleRes)
        if (msgRes != 0) view.findViewById<TextView>(R.id.tvVipMsg).setText(msgRes)
        val right = view.findViewById<TextView>(R.id.tvVipRight)
        if (rightTextRes != 0) right.setText(rightTextRes)
        // The dialog is dismissed before the callback runs, and it is dismissed whether or not a
        // callback was set.
        right.setOnClickListener {
            dismissAllowingStateLoss()
            rightCallBack?.invoke()
        }
        // Without a left text the left button closes the dialog.
        val left = view.findViewById<TextView>(R.id.tvVipLeft)
        if (leftTextRes != 0) left.setText(leftTextRes)
        left.setOnClickListener {
            dismissAllowingStateLoss()
            leftCallback?.invoke()
        }
    }

    companion object {
        fun newInstance() = VipDialog()
    }
}
