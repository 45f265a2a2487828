/*
 * Shows a splash ad before the app moves on, with a timed fallback for when the ad is slow to
 * arrive. Once the config checks pass on first visibility, a 6 s timer is posted on the handler
 * and the "in_kaiping2" ad is requested. The watcher cancels the timer and posts the result into a
 * LiveData, whose forever-observer binds the ad view and posts a fresh 3 to 6 s timer. Skipping
 * that ad may chain into the "in_kaiping3" ad, which repeats the same steps. Exits go through
 * navigateAfterSplash, and onDestroyView must drop the forever observers and the ad views.
 */
package com.ixvatia.qmct.component

import ad.AdPoolFactory
import ad.AdView
import ad.AdViewFactory
import ad.data.AdStatusWatcher
import ad.repository.AdConfigManager
import ad.repository.AdInfo
import ad.view.ks.KsSplashHelper

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvatia.qmct.R
import com.umeng.analytics.MobclickAgent
import com.zm.common.BaseFragment
import com.zm.datareport.BigDataReportV2Help

import data.SexAndInterestEntity

import com.zm.common.util.Logger as AdLogger
import core.common.app.util.PrefsHelper

import kotlin.jvm.JvmField

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import livedata.SexAndInterestLiveData

@Route(path = "/app/splashAd")
class SplashAdFragment : BaseFragment() {
    /**
     * Set once a skip on the first ad has started the chained ad, so a repeated skip callback does
     * not request the second ad again; reset at the start of each first-ad load.
     */
    private var skipped:Boolean=false
    /**
     * Injected by ARouter from the route arguments; when true, navigateAfterSplash pops back
     * instead of routing to a start page.
     */
    @Autowired
    @JvmField
    var isHotstartBack: Boolean = false
    private var kaiping2AdView: AdView? = null
    private var kaiping2Observer: Observer<AdInfo>? = null
    private var kaiping3Observer: Observer<AdInfo>? = null
    /**
     * Holds only the fallback runnables posted by delayJump, which is why clearing all its
     * callbacks with a null token cancels the pending timer.
     */
    private val handler = Handler()
    private var kaiping3AdView: AdView? = null
    /**
     * The ad watchers post results here with postValue, which delivers them on the main thread
     * where the observers touch views.
     */
    private val kaiping3LiveData = MutableLiveData<AdInfo>()
    private val kaiping2LiveData = MutableLiveData<AdInfo>()

    /**
     * Posts the fallback that leaves the splash after delay ms. It acts only if this fragment is
     * still on top of the navigator, so a timer firing after the page was left does nothing; it
     * then drops the first ad's observer, hides the container and navigates on.
     */
    private fun delayJump(delay: Long) {
        AdLogger.tag("adlog").info("delay jump , $delay")
        handler.postDelayed({
            if (navigator().topFragment() == this) {
                AdLogger.tag("adlog").info("请求加载时长超过6s , 进入开屏")
                // 移除广告状态监听
                kaiping2Observer?.let {
                    AdLogger.tag("adlog").info("删除广告状态监听")
                    kaiping2LiveData.removeObserver(it)
                }

                // The view may already be gone when the timer fires, so it is checked before
                // requireView, which would throw.
                if (view?.findViewById<FrameLayout>(R.id.flSplashAd) != null) {
                    requireView().findViewById<FrameLayout>(R.id.flSplashAd).visibility = View.GONE
                }

                navigateAfterSplash()
            }
        }, delay)
    }

    private fun navigateAfterSplash() {
        if (isHotstartBack) {
            // 热启动直接返回到上一个页面
            navigator().back()
        } else {
            AdViewFactory.preLoad()

            // If the info-collect flag is unset, both choices give select_type 0, gender only 1,
            // interest only 2, and neither goes to the index; a null entity or field counts as 0.
            // With the flag set it always goes to the index. The observer is bound to this
            // fragment's lifecycle, and each call adds another one.
            SexAndInterestLiveData.observe(this, Observer<SexAndInterestEntity> {
                // 开屏结束信息收集和首页二选一
                // 是否显示过信息收集
                if (!PrefsHelper.getBoolean("is_infocollect_showed", false)) {
                    // 进入信息收集
                    val map = HashMap<String, Int>()

                    // 选择了性别和兴趣
                    if (it?.choose_gender ?: 0 == 1 && it?.choose_interest ?: 0 == 1) {
                        map["select_type"] = 0
                    } else if (it?.choose_gender ?: 0 == 1) {
                        // 只选择了性别
                        map["select_type"] = 1
                    } else if (it?.choose_interest ?: 0 == 1) {
                        // 只选择了兴趣
                        map["select_type"] = 2
                    } else {
                        // 性别兴趣都没有选择直接进入首页
                        navigator().navigate("/app/index")
                        return@Observer
                    }

                    navigator().navigate("/app/infocollect", map)
                } else {
                    navigator().navigate("/app/index")
                }
            })
        }
    }

    private fun loadKaiping2Ad() {
        skipped=false
        // Elapsed realtime, so the cost measured in both callbacks is unaffected by wall-clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()

        AdViewFactory.requestSplash("in_kaiping2").watch(object : AdStatusWatcher<AdInfo>() {
            override fun onChanged(adInfo: AdInfo?) {
                AdLogger.tag("adlog").info("广告加载成功 ， 删除延迟消息")
                // Cancels the 6 s fallback from onFragmentFirstVisible as soon as any result
                // arrives, success or not; a failure is then handled by the observer's navigate
                // branch.
                handler.removeCallbacksAndMessages(null)

                val currentTimeMillis = SystemClock.elapsedRealtime()
                val costTime = currentTimeMillis - startTime
                AdLogger.tag("adlog").info("广告加载成功 ， 耗时 ： $costTime")
                AdLogger.tag("adlog").info("剩余进入开屏时间 ： ${6000 - costTime}")

                kaiping2LiveData.postValue(adInfo)
            }
        }
        )
        // Registered with observeForever, so it keeps receiving values regardless of lifecycle
        // state until removed in delayJump or onDestroyView.
        kaiping2Observer = Observer<AdInfo> {
            if (it != null && it.success) {
                kaiping2LiveData.removeObservers(this)

                // 创建view并绑定view
                val splashAdContainer = view?.findViewById<FrameLayout>(R.id.flSplashAd)
                // Without a view there is nowhere to show the ad, so kaiping2AdView stays null,
                // the callbacks below are not attached and only the fallback timer leaves the
                // page.
                if (splashAdContainer != null) {
                    KsSplashHelper.wrapper(splashAdContainer, childFragmentManager)
                    kaiping2AdView = AdPoolFactory.loadAd(it, splashAdContainer)
                }

                AdViewFactory.preLoad()

                val currentTimeMillis = SystemClock.elapsedRealtime()
                val costTime = currentTimeMillis - startTime
                AdLogger.tag("adlog").info("广告加载成功 2， 耗时 ： $costTime")
                AdLogger.tag("adlog").info("剩余进入开屏时间 2： ${6000 - costTime}")

                // Keeps the splash near 6 s from the request but gives the ad at least 3 s: a 1200
                // ms load leaves 4800 ms, while a 4500 ms load leaves 1500, which is raised to
                // 3000.
                var delay = 6000 - costTime

                if (delay < 3000) {
                    delay = 3000L
                }

                delayJump(delay)
                // Once the ad is on screen the fallback is cancelled, so leaving the page then
                // depends on the skip or close callbacks.
                kaiping2AdView?.onAdShow {
                    AdLogger.tag("adlog").info("广告展示了")
                    // 移除延迟消息
                    handler.removeCallbacksAndMessages(null)
                }

                kaiping2AdView?.onSplashAdSkip {
                    AdLogger.tag("adlog").debug("广告跳过了11111")
                    AdLogger.tag("adlog").debug("isSkip = $skipped")
                    AdLogger.tag("adlog").debug("kj=${AdConfigManager.getExtendString("in_kaiping2", "k_j")}")
                    if (skipped){
                        return@onSplashAdSkip
                    }


                    // The "k_j" extend value of "in_kaiping2" decides whether a skip chains to the
                    // second ad ("1") or ends the splash.
                    if (AdConfigManager.getExtendString("in_kaiping2", "k_j") == "1") {
                        skipped=true
                        loadKaiping3Ad()
                    } else {
                        navigateAfterSplash()
                    }

                }

                kaiping2AdView?.onAdClose {
                    AdLogger.tag("adlog").debug("广告关闭了")
                    navigateAfterSplash()
                }
            } else {
                navigateAfterSplash()
            }
        }

        kaiping2Observer?.let {
            kaiping2LiveData.observeForever(it)
        }
    }

    /**
     * Runs the second ad like the first, with its own 6 s fallback posted before the request;
     * unlike the first, it does not preload and its skip goes straight to navigation.
     */
    private fun loadKaiping3Ad() {
        val startTime = SystemClock.elapsedRealtime()
        // The first ad's timer is gone by now, so the chained request gets a fallback of its own.
        delayJump(6000)
        AdViewFactory.requestSplash("in_kaiping3").watch(object : AdStatusWatcher<AdInfo>() {
            override fun onChanged(adInfo: AdInfo?) {
                AdLogger.tag("adlog").info("广告2加载成功 ， 删除延迟消息")
                // This also cancels the timer posted by delayJump(6000) just above.
                handler.removeCallbacksAndMessages(null)

                val currentTimeMillis = SystemClock.elapsedRealtime()
                val costTime = currentTimeMillis - startTime
                AdLogger.tag("adlog").info("广告2加载成功 ， 耗时 ： $costTime")
                AdLogger.tag("adlog").info("剩余进入开屏2时间 ： ${6000 - costTime}")

                kaiping3LiveData.postValue(adInfo)
            }
        })
        kaiping3Observer = Observer<AdInfo> {
            if (it != null && it.success) {
                kaiping3LiveData.removeObservers(this)

                // 创建view并绑定view
                val splashAdContainer = view?.findViewById<FrameLayout>(R.id.flSplashAd)
                if (splashAdContainer != null) {
                    KsSplashHelper.wrapper(splashAdContainer, childFragmentManager)
                    kaiping3AdView = AdPoolFactory.loadAd(it, splashAdContainer)
                }

                val currentTimeMillis = SystemClock.elapsedRealtime()
                val costTime = currentTimeMillis - startTime
                AdLogger.tag("adlog").info("广告加载成功 2， 耗时 ： $costTime")
                AdLogger.tag("adlog").info("剩余进入开屏时间 2： ${6000 - costTime}")

                // Same 3 to 6 s window as the first ad, counted from this request's start.
                var delay = 6000 - costTime

                if (delay < 3000) {
                    delay = 3000L
                }

                delayJump(delay)

                kaiping3AdView?.onAdShow {
                    AdLogger.tag("adlog").info("广告2展示了")
                    // 移除延迟消息
                    handler.removeCallbacksAndMessages(null)
                }

                kaiping3AdView?.onSplashAdSkip {
                    AdLogger.tag("adlog").debug("广告2跳过了11111")
                    navigateAfterSplash()
                }

                kaiping3AdView?.onAdClose {
                    AdLogger.tag("adlog").debug("广告2关闭了")
                    AdLogger.tag("adlog").debug("kj=${AdConfigManager.getExtendString("in_kaiping2", "k_j")}")
                    navigateAfterSplash()
                }
            } else {
                navigateAfterSplash()
            }
        }
        kaiping3Observer?.let {
            kaiping3LiveData.observeForever(it)
        }
    }

    /**
     * Reports the splash event and turns splash mode on; onDestroyView turns it back off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BigDataReportV2Help.splashToAdEvent(
            "saf"
        )
        setSplashMode(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_splash_ad, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Both ad views were built inside this view's container, so they are destroyed with it.
        kaiping2AdView?.destroy()
        kaiping3AdView?.destroy()

        // observeForever observers are not removed by the lifecycle, so without these calls they
        // would outlive the view and could act on a destroyed page.
        kaiping2Observer?.let { kaiping2LiveData.removeObserver(it) }
        kaiping3Observer?.let { kaiping3LiveData.removeObserver(it) }
        AdLogger.tag("adlog").info("开屏页面关闭")
        setSplashMode(false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        AdLogger.tag("Tag260")
                .debug("hasConfig=${AdConfigManager.hasConfig("in_kaiping2")},hasBlackConfig=${AdConfigManager.hasBlackConfig()},hasAdScripts=${AdConfigManager.hasValidScripts("in_kaiping2")}")

        // If any of the three config checks fails, no timer or request is started and the page
        // navigates at once.
        if (!AdConfigManager.hasConfig("in_kaiping2")) {
            navigateAfterSplash()
            return
        }

        if (AdConfigManager.hasBlackConfig()) {
            navigateAfterSplash()
            return
        }

        if (!AdConfigManager.hasValidScripts("in_kaiping2")) {
            navigateAfterSplash()
            return
        }

        // 延时检查广告加载情况
        delayJump(6000)

        // 4s后预加载
        GlobalScope.launch {
            // The coroutine runs in GlobalScope, so the preload fires 4 s later whether or not the
            // fragment is still shown.
            delay(4000)
            AdLogger.tag("adlog").info("4s后开启预加载")
            AdViewFactory.preLoad()
        }

        // The request starts after the timer is posted, so the fallback is already pending when
        // the watcher cancels it.
        loadKaiping2Ad()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes back and home so the splash cannot be left by key; other keys go to the base
        // class.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        // Only the first ad view is paused here and resumed in onResume.
        kaiping2AdView?.pause()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        kaiping2AdView?.resume()
    }
}
