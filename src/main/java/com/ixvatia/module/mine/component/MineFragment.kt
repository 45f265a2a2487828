/*
 * Shows the user's profile page (avatar, name, membership state, invite code, coin and money
 * balances and a dialog ad slot) and routes taps to other pages. Setup runs once in
 * onFragmentFirstVisible: it asks the view model to refresh user info, subscribes to event-bus and
 * LiveData sources, and wires the click listeners. The user-info and logout observers lead to
 * updateUserUI, which reads the stored user on the IO dispatcher and redraws on the main thread.
 * onVisible refreshes coins and reports the page view, requests the dialog ad on its first two
 * calls, and uploads records once a play-record change has been flagged.
 */
package com.ixvatia.module.mine.component

import ad.AdPoolFactory
import ad.AdViewFactory
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvatia.module.mine.R
import com.ixvatia.module.mine.model.MineListEntity
import com.ixvatia.module.mine.viewmodel.UserInfoViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.base.ext.hide
import com.zm.base.ext.setImageRes
import com.zm.base.ext.show
import com.zm.base.livedata.OnActivityResultLiveData
import com.zm.datareport.BigDataReportV2Help
import configs.Constants
import com.zm.base.ext.loadImage
import event.LogoutHelper
import event.UserInfoEvent
import com.zm.common.util.Logger as AdLogger
import lib.common.base.router.RouteNavigator
import kit.widget.app.common.DpUtils
import kit.ui.page.mine.data.MineListData
import livedata.CoinInfoLiveData
import livedata.WxBindStateLiveData
import store.UserStore
import app.core.WebUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

@Route(path = "/module_mine/index")
class MineFragment : BaseFragment() {

    /**
     * Counts how many times onVisible has asked for the dialog ad; the check there stops it at 2.
     */
    private var visibleCount = 0
    /**
     * Only ever set to true, by the sticky "play_record_change" event, so once set it stays true
     * for the fragment's life and every later onVisible uploads records.
     */
    private var playRecordChanged : Boolean = false
    /**
     * Created on first use, which is the refreshUserInfo call in onFragmentFirstVisible.
     */
    private val viewModel by lazy { UserInfoViewModel() }
    /**
     * 45dp in pixels; used as the avatar corner radius in both the WeChat-bind path and
     * updateUserUI so both draw the same shape.
     */
    private val avatarRadius = DpUtils.dp2px(45f)

    /**
     * Replaced wholesale by loadMineList rather than filled in place.
     */
    var mineList: ArrayList<MineListEntity> = ArrayList<MineListEntity>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Every lookup below uses requireView, so this must run only after onCreateView has returned a
     * view.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel.refreshUserInfo()

        // A true value re-fetches user info and a false one is ignored; this fragment is the
        // lifecycle owner, so delivery follows its lifecycle.
        LiveEventBus.get("userinfo_change", Boolean::class.java)
                .observe(this,
                        Observer {
                            if (it) viewModel.refreshUserInfo()
                        })

        observeLiveData()

        loadMineList()
        setClickListeners()
        updateGoldGroup()

        // Only a result for request code 100 that came back RESULT_OK triggers a refresh; other
        // results and null emissions are dropped.
        OnActivityResultLiveData.observe(this, Observer {
            if (it != null && it.resultCode == Activity.RESULT_OK && it.requestCode == 100) {
                viewModel.refreshUserInfo()
            }
        })

        // Sticky observation also delivers a change posted before this subscription existed; only
        // true is stored, so a later false does not clear the flag.
        LiveEventBus.get("play_record_change", Boolean::class.java)
            .observeSticky(this,
                Observer {
                    if (it) {
                        playRecordChanged = it
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        // Ends the analytics page span started in onResume; both use the class's simple name so
        // the two calls match.
        MobclickAgent.onPageEnd(MineFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(MineFragment::class.java.simpleName)
    }

    /**
     * Runs the coin refresh and the "wd_s" report on every call, whatever the ad and upload
     * branches below do.
     */
    override fun onVisible() {
        super.onVisible()
        CoinInfoLiveData.refresh()
        BigDataReportV2Help.reportMinePage("wd_s")
        // First call: 0 becomes 1 and the ad is requested; second: 1 becomes 2 and it is requested
        // again; from the third call on nothing happens here. requestMineDialogAd can still skip
        // on its own checks.
        if (visibleCount < 2) {
            visibleCount++
            AdLogger.withTag("MineOnVisibleTest").info("shoucount=" + visibleCount)
            requestMineDialogAd()
        }
        if (playRecordChanged) {
            viewModel.uploadRecord()
        }
    }

    private fun loadMineList() {
        mineList = MineListData.buildList()
    }

    private fun observeLiveData() {

        UserInfoEvent.observeChange(this, Observer {
            updateUserUI()
        })

        WxBindStateLiveData.observe(this, Observer {
            // The new avatar is applied only while the fragment is resumed and the bind result has
            // errorCode 0; otherwise the update is dropped.
            if (lifecycle.currentState == Lifecycle.State.RESUMED && it.errorCode == 0) {
                val imageViewHead = requireView().findViewById<AppCompatImageView>(R.id.image_head_image)
                imageViewHead.loadImage(it.head_img, null, null, avatarRadius)

                // Forces a redraw of the avatar view after the image load is started.
                requireView().findViewById<AppCompatImageView>(R.id.image_head_image).invalidate()
            }
        })

        CoinInfoLiveData.observe(this, Observer {

            AdLogger.withTag("Tag260").debug("coin it=" + it)

            // A null emission is ignored, so both labels keep their previous values.
            it?.let {

                val coinText = requireView().findViewById<TextView>(R.id.txt_current_coin)
                coinText.text = it.coin.toString()
                val moneyText = requireView().findViewById<TextView>(R.id.txt_current_money)
                moneyText.text = it.coin_rmb.toString()
            }

        })

        LogoutHelper.observeLogout(this, Observer {
            updateUserUI()
        })

        // Draws the stored user once immediately instead of waiting for the first change or logout
        // event.
        updateUserUI()
    }

    /**
     * Each balance label and its detail label open the same page: coin labels use reflectUrl,
     * money labels use extractUrl and also report "wa_c".
     */
    private fun setClickListeners() {

        requireView().findViewById<AppCompatTextView>(R.id.btn_login).setOnClickListener {
            navigator.navigate("/module_mine/login")
        }

        requireView().findViewById<TextView>(R.id.txt_current_coin).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.reflectUrl))
        }
        requireView().findViewById<TextView>(R.id.txt_current_coin_detail).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.reflectUrl))
        }
        requireView().findViewById<TextView>(R.id.txt_current_money).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.extractUrl))
            BigDataReportV2Help.reportMinePage("wa_c")
        }
        requireView().findViewById<TextView>(R.id.txt_current_money_detail).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.extractUrl))
            BigDataReportV2Help.reportMinePage("wa_c")
        }
        requireView().findViewById<AppCompatTextView>(R.id.txt_current_money_tip).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.extractUrl))
            BigDataReportV2Help.reportMinePage("wa_c")
        }

        requireView().findViewById<AppCompatImageView>(R.id.image_head_image).setOnClickListener {
            // Guests are sent to login and signed-in users to their center page, judged at tap
            // time.
            navigator.navigate(if (Constants.isGuest())
                "/module_mine/login"
            else
                "/module_mine/mycenter")
        }

        // 复制
        requireView().findViewById<TextView>(R.id.btn_copy).setOnClickListener {
            // 获取剪贴板
            val clipboard = BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建剪贴数据
            val clip = ClipData.newPlainText(Constants.getClipLabel(), Constants.getInviteCode())
            // 将剪贴数据设置到剪贴板中
            clipboard.setPrimaryClip(clip)

            // Shown only after the invite code has been put on the clipboard under the label from
            // Constants.
            showToast("复制成功")
        }

        requireView().findViewById<AppCompatImageView>(R.id.mine_msg).setOnClickListener {
            navigator.navigate("/module_mine/setting")
        }

        requireView().findViewById<TextView>(R.id.tvVip).setOnClickListener {
            // Passes the VIP page URL together with comefrom 1.
            navigator.navigate("/module_walk/vip",
                    mapOf("__url__" to WebUrls.vipUrl,
                            "comefrom" to 1))
        }

        requireView().findViewById<AppCompatImageView>(R.id.mine_customerService).setOnClickListener {
            navigator.navigate("/module_task/page",
                    mapOf("url" to WebUrls.onlineFeedbackUrl))
        }

        requireView().findViewById<AppCompatTextView>(R.id.record).setOnClickListener {
            navigator.navigate("/module_walk/record")
        }

        requireView().findViewById<AppCompatTextView>(R.id.collect).setOnClickListener {
            navigator.navigate("/module_walk/collect", mapOf("showBack" to true))
        }

    }


    /**
     * Uses view? so it does nothing once the view is gone; the guest branch uses INVISIBLE, which
     * keeps the layout space that GONE would free.
     */
    private fun updateInviteCode() {
        if (!Constants.isGuest()) {
            AdLogger.tag("INVITE_CODE_BTT").d("INVITE_CODE : ${Constants.getInviteCode()}")
            view?.findViewById<TextView>(R.id.invitation_code)?.text = "邀请码：${Constants.getInviteCode()}"
            view?.findViewById<TextView>(R.id.invitation_code)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.btn_copy)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.invitation_code)?.text = ""
            view?.findViewById<TextView>(R.id.invitation_code)?.visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.btn_copy)?.visibility = View.INVISIBLE
        }
    }

    // 根据配置显示或隐藏金币组
    private fun updateGoldGroup() {
        // Read once during first-visible setup, so a later change to this setting is not reflected
        // until the view is set up again.
        if (Constants.isGoldHidden()) {
            requireView().findViewById<Group>(R.id.groupGold).hide()
        } else {
            requireView().findViewById<Group>(R.id.groupGold).show()
        }
    }

    /**
     * The database query runs on IO and the result is handled on Main; a null user skips every
     * update. The view? calls make the redraw a no-op if the view was destroyed while the query
     * was running.
     */
    private fun updateUserUI() {
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                UserStore.getInstance().getDatabase().userDao().queryUser()
            }?.also {
                // With no avatar URL, gender 1 gets the male default image and any other value
                // gets the female one.
                if (it.head_img.isNullOrEmpty()) {
                    if (Constants.getGender() == 1) {
                        view?.findViewById<AppCompatImageView>(R.id.image_head_image)?.setImageRes(R.drawable.img_head_man)
                    } else {
                        view?.findViewById<AppCompatImageView>(R.id.image_head_image)?.setImageRes(R.drawable.img_head_woman)
                    }
                } else {
                    view?.findViewById<AppCompatImageView>(R.id.image_head_image)?.loadImage(it.head_img, null, null, avatarRadius)
                }
                // 0 shows the login button, 1 hides it, and 2 hides it, shows the VIP badge, fills
                // in the expiry time and switches the label to renewal. Any other value leaves
                // these views as they were.
                when (it.member) {
                    0 -> {
                        view?.findViewById<AppCompatTextView>(R.id.btn_login)?.show()
                        view?.findViewById<AppCompatTextView>(R.id.ivVip)?.hide()
                        view?.findViewById<TextView>(R.id.tvVip)?.setText(resources.getString(R.string.click_enter_vip))
                    }
                    1 -> {
                        view?.findViewById<AppCompatTextView>(R.id.btn_login)?.hide()
                        view?.findViewById<AppCompatTextView>(R.id.ivVip)?.hide()
                        view?.findViewById<TextView>(R.id.tvVip)?.setText(resources.getString(R.string.click_enter_vip))
                    }
                    2 -> {
                        view?.findViewById<AppCompatTextView>(R.id.btn_login)?.hide()
                        view?.findViewById<AppCompatTextView>(R.id.ivVip)?.show()
                        view?.findViewById<TextView>(R.id.tvVipTime)?.setText(it.vip_expiration_time)
                        view?.findViewById<TextView>(R.id.tvVip)?.setText("点此续费会员")
                    }
                }
                view?.findViewById<TextView>(R.id.txt_username)?.text = it.user_name
                // The invite code is redrawn with each user update, so it follows guest and logout
                // changes.
                updateInviteCode()
            }
        }
    }


    /**
     * Returns early when the gold group is hidden by configuration, or when any caller sharing
     * RouteNavigator's timestamp has made a request less than a second ago.
     */
    private fun requestMineDialogAd() {

        if (Constants.isGoldHidden()) {
            return
        }

        // 一秒内不重复请求广告
        if (abs(System.currentTimeMillis() - RouteNavigator.instance.getLastAdRequestTime()) < 1000) {
            return
        }

        // The timestamp is stored before the request so a second call inside the window is
        // refused. Example: last request at 5000 ms and now 5600 ms gives 600 < 1000, so it is
        // skipped. abs also refuses a stored time up to a second in the future.
        RouteNavigator.instance.setLastAdRequestTime(System.currentTimeMillis())

        // requestAd may return null, and then no observer is added; the ad is loaded into frame_ad
        // only when the result reports success true.
        AdViewFactory.requestAd("in_mine_dialog")?.observe(this@MineFragment, Observer {

            if (it?.success == true)
                AdPoolFactory.loadAd(
                        it,
                        requireView().findViewById<FrameLayout>(R.id.frame_ad)
                )
        })
    }


    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
