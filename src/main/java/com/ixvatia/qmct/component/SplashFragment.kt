/*
 * Runs the splash screen: on first visibility it prepares the splash, syncs the device id, makes
 * sure user info is ready, and then requests the badge config, which also starts loading the
 * navigation tabs. When the activity-scoped tab list arrives, it routes to the index, to the
 * splash ad, or back, based on hotStartBack, Constants.isHwState() and any pending notification
 * path. Two MainViewModel instances are kept: one scoped to this fragment for splash and user
 * info, and one scoped to the activity for tabs. Splash mode is switched on at creation and
 * switched off only on the routes that skip the ad.
 */
package com.ixvatia.qmct.component

import ad.repository.AdConfigManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.SysNotifyReceiver
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.sdk.realization.ReaSDK
import com.ixvatia.qmct.R
import com.ixvatia.qmct.data.NavTabEntity
import com.ixvatia.qmct.viewmodule.MainViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.base.router.Animations
import com.zm.datareport.BigDataReportV2Help
import configs.Constants
import configs.http
import configs.parse
import identity.CoreIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.badge.BadgeManager
import quaritro.config.QuaritroConfig
import lib.common.base.router.RouteNavigator
import com.zm.common.util.Logger as AdLogger
import lib.common.base.util.TaskExecutor
import selviria.device.DeviceRepository
import service.IMineService
import kotlin.jvm.JvmField

@Route(path = "/app/splash")
class SplashFragment : BaseFragment() {

    /**
     * Set by the generated injector from the "isHotstartBack" argument; when true,
     * navigateAfterSplash pops this fragment instead of navigating forward.
     */
    @JvmField
    @Autowired
    var hotStartBack = false

    private val viewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    /**
     * Scoped to the host activity, so the navTabs observed below is the same data that loadNavTabs
     * fills; the fragment must be attached when this is first read.
     */
    private val activityViewModel by lazy {
        ViewModelProvider(activity!!).get(MainViewModel::class.java)
    }

    private val executor by lazy {
        TaskExecutor()
    }

    private fun initData() {
        DeviceRepository.syncDevice(object : DeviceRepository.QIDCall {
            // Acts only when a non-empty qid changed: it hands the qid to the SDK, reloads ad
            // config off the main thread and broadcasts the change.
            override fun onQIDUpdate(
                update: Boolean,
                result: MutableMap<String, String?>
            ) {
                val qid = result["qid"]
                AdLogger.logger.tag("DeviceTag")
                    .log("result= $result,update=$update}")
                // 设备号修改后重新请求广告策略
                if (!qid.isNullOrEmpty() && update) {
                    //sdk调用
                    ReaSDK.reSetQid(qid)

                    GlobalScope.launch {
                        AdConfigManager.config(true)
                    }

                    LiveEventBus.get("key_myapplication_qid_change", Boolean::class.java).post(true)
                }
            }
        })
        RouteNavigator.service.open("/module_mine/service")
        AdConfigManager.preLoadSSPConfig("in_kaiping2")

        val qid = CoreIdentity.provider.readQid(BaseApplication.getApp())
        // With no stored qid, user info must be initialised first, on IO. Badge config (and the
        // tabs that lead on) is fetched after it, with a toast first if it failed.
        if (qid.isEmpty()) {
            GlobalScope.launch(Dispatchers.IO) {
                if ((RouteNavigator.service.get("/module_mine/service") as IMineService).initUserInfo()) {
                    // requestBadgeConfig reads context when the task runs, so the badge request is
                    // dropped if the fragment has detached by then.
                    executor.execute {
                        fetchBadgeConfig()
                    }
                } else {
                    executor.execute {
                        showToast("初始化用户信息失败，请稍后再试！")
                        fetchBadgeConfig()
                    }
                }
            }
        } else {
            // Uses the fragment, not the view, as lifecycle owner, which is why onDestroyView
            // removes this observer by hand.
            viewModel.userInfoReady().observe(this, { requestBadgeConfig(context) })
            viewModel.initUserInfo()
        }

        // Navigation runs once for each tab list emitted; the list's contents are not read here.
        activityViewModel.navTabs().observe(this, Observer<List<NavTabEntity>> {
            val notifyPath = SysNotifyReceiver.getNotifyPath()
            navigateAfterSplash(notifyPath)
        })
    }

    /**
     * Example: hotStartBack false, isHwState false and empty path goes to /app/splashAd with
     * splash mode still on; hotStartBack true with a notification path pops back and ends splash
     * mode.
     */
    private fun navigateAfterSplash(notifyPath: String) {
        if (hotStartBack) {
            if (Constants.isHwState() || notifyPath.isNotEmpty()) {
                scope.back()
                setSplashMode(false)
            } else {
                scope.back()
                val extras = mutableMapOf<String, Any>()
                extras["isHotstartBack"] = true
                // Pops first, then opens the ad route with isHotstartBack=true passed on.
                scope.navigateAnimated(
                    "/app/splashAd",
                    extras,
                    Animations.DEFAULT,
                    activate = false
                )
                AdLogger.logger.tag("HotStartTag")
                    .log("isnot HW_STATE")
            }
        } else {
            if (Constants.isHwState() || notifyPath.isNotEmpty()) {
                scope.navigate("/app/index")
                setSplashMode(false)
            } else {
                scope.navigate("/app/splashAd")
            }
        }
    }

    private fun requestBadgeConfig(context: Context?) {
        // With no context nothing is requested, so the tab list is not loaded from here and
        // navigation does not happen on this path.
        if (context == null) return
        activityViewModel.loadNavTabs()
        Kue.instance().http().get {
            url = "/cornerMarker/config"
            onResponse {
                val config = it.parse(QuaritroConfig::class.java)
                // runCatching absorbs any exception from BadgeManager.init, so a bad config does
                // not break the response handler.
                runCatching {
                    if (Constants.isChannelMatched()) {
                        BadgeManager.init(
                            context,
                            ".MainActivity",
                            config,
                            R.mipmap.icon_launcher
                        )
                    } else {
                        BadgeManager.init(
                            context,
                            ".MainActivity",
                            config,
                            R.mipmap.icon_launcher
                        )
                    }
                }
            }
        }
    }

    /**
     * 角标配置
     */
    private fun fetchBadgeConfig() {
        requestBadgeConfig(context)
    }

    private fun startSplash() {
        // Splash preparation runs before initData starts the asynchronous device, user and tab
        // chain.
        viewModel.prepareSplash()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BigDataReportV2Help.splashToAdEvent("sf")
        setSplashMode(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without these removals, a late user-info or tab emission could trigger a badge request
        // or navigation after the view is gone.
        viewModel.userInfoReady().removeObservers(this)
        activityViewModel.navTabs().removeObservers(this)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Starts the splash flow on first visibility only, not on every resume.
        startSplash()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume to time this page in analytics.
        MobclickAgent.onPageEnd("SplashFragment")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("SplashFragment")
    }
}
