/*
 * Shows a pre-detection screen that leads either to detection or to data collection, and
 * alternates two illustration scenes with a slide animation. When it first becomes visible it logs
 * an event and shows an interstitial ad if AdSwitchHelper enables that slot. onViewCreated creates
 * a TransitionRunnable, and onResume posts it on the root layout after 1000 ms. After that the
 * runnable reschedules itself every transitionDelay, and onPause removes it. The start button
 * navigates at once when camera access (plus storage below Android 10) is already granted, and
 * otherwise requests the missing permissions first.
 */
package com.zm.module_health.ui

import android.Manifest
import android.animation.TimeInterpolator
import android.os.Build
import android.os.Bundle
import android.transition.Scene
import android.transition.Slide
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import com.zm.common.util.ToastUtils
import com.zm.module_health.R
import com.zm.module_health.helper.EventTracker

import io.reactivex.rxkotlin.subscribeBy

import kotlin.math.pow

import kotlinx.android.synthetic.main.mh_frag_pre_detect.*

import timber.log.Timber

import com.cybeto.opengl.camera.util.AdSwitchHelper
import utils.NormalAdDialogUtils

@Route(path = "/module_health/pre_detect")
class PrepareDetectFragment : BaseFragment() {

    /**
     * Selects the next scene and is flipped after every switch; it starts false, so the first
     * switch shows the img2 layout.
     */
    private var showImg1 = false
    private var transitionRunnable: TransitionRunnable? = null
    private val transitionDuration = 400L
    /**
     * 2000 + 400 = 2400 ms between posts, so each scene rests for about 2000 ms after its 400 ms
     * slide ends.
     */
    private val transitionDelay = 2000L + transitionDuration

    private val slide = Slide().apply {
        duration = transitionDuration
        interpolator = SqrtInterpolator()
    }

    // Ease-out curve: square root of the elapsed fraction
    class SqrtInterpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            // For example, an input of 0.25 gives 0.5, so half the slide is covered in a quarter
            // of its duration.
            return input.pow(0.5f)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mh_frag_pre_detect, container, false)
    }

    /**
     * The ad dialog is attached to mfpd_root_fragment and is shown only when the slot is enabled.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // 插屏广告
        EventTracker.onEvent("start_testing_show")
        val sspName = "in_jiance_chaping"
        val showChapingAd = AdSwitchHelper.isAdEnabled(sspName)
        Logger["detectAd"].info("load ad showChapingAd=$showChapingAd sspName=$sspName")
        if (showChapingAd) {
            NormalAdDialogUtils.showAd(this, mfpd_root_fragment, sspName)
        }
    }

    override fun onHidden() {
        super.onHidden()
        Logger["PDF-live"].info("onHidden")
    }

    override fun onPause() {
        super.onPause()
        Logger["PDF-live"].info("onPause")
        // Drops any pending switch so that no transitions run while paused; onResume posts the
        // runnable again.
        mfpd_cl_root.removeCallbacks(transitionRunnable)
    }

    override fun onResume() {
        super.onResume()
        Logger["PDF-live"].info("onResume")
        // transitionRunnable is null until onViewCreated runs. It is removed before posting so
        // that two self-rescheduling chains never run at once.
        transitionRunnable?.let {
            mfpd_cl_root.removeCallbacks(transitionRunnable)
            mfpd_cl_root.postOnAnimationDelayed(transitionRunnable, 1000L)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mfpd_toolbar.setNavigationOnClickListener {
            router.back()
        }

        mfpd_tv_startDetect.setOnClickListener {
            val rxPermissions = RxPermissions(this)
            // Storage access needs no permission from Android 10 on, and from 13 it is never granted.
            val permissions = listOfNotNull(Manifest.permission.WRITE_EXTERNAL_STORAGE.takeIf { Build.VERSION.SDK_INT < 29 }, Manifest.permission.CAMERA).toTypedArray()
            // Only the permissions that are not yet granted are requested.
            val deniedPermissions = permissions.filterNot { rxPermissions.isGranted(it) }
            // Back is called before starting the new route, so this screen is replaced rather than
            // kept underneath.
            if (deniedPermissions.isEmpty()) {
                Timber.tag("Permissions").d("requestPermission onSuccess")
                EventTracker.onEvent("start_testing_button_click")
                router.back()
                router.startARoute("/module_health/detect")
            } else {
                // The results are collected into a list before being checked. The first denied
                // result shows a toast and returns without navigating, and navigation happens only
                // when every result is granted.
                rxPermissions.requestEach(*deniedPermissions.toTypedArray())
                    .buffer(permissions.size)
                    .subscribeBy(onNext = { results ->
                        results.forEach { permission ->
                            if (permission.granted.not()) {
                                // A true rationale flag means the user can still be asked again,
                                // so the screen is closed. Otherwise the user chose not to be
                                // asked again, and the screen stays open with only the toast.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    router.back()
                                    ToastUtils.showToast("请打开相机权限")
                                    Timber.tag("Permissions").d("requestPermission onFailure")
                                } else {
                                    ToastUtils.showToast("请打开相机权限")
                                    Timber.tag("Permissions").d("requestPermission onFailureWithNeverAsk")
                                }
                                return@subscribeBy
                            }
                        }
                        EventTracker.onEvent("start_testing_button_click")
                        router.back()
                        router.startARoute("/module_health/detect")
                    }, onError = {
                        Timber.tag("Permissions").d("requestPermission onError")
                    })
            }
        }
        // Opens data collection in place of this screen.
        mfpd_tv_changeData.setOnClickListener {
            EventTracker.onEvent("start_testing_modify_click")
            router.back()
            router.startARoute("/module_health/data_collect")
        }
        // Created only after the views exist, because run() uses mfpd_cl_root; it is first posted
        // in onResume.
        transitionRunnable = TransitionRunnable()
    }

    // Switches between the two illustration scenes and schedules the next switch
    inner class TransitionRunnable : Runnable {
        override fun run() {
            // Builds the scene from a layout inflated into mfpd_cl_root and animates the swap with
            // the shared slide transition.
            TransitionManager.go(
                if (showImg1) {
                    Scene.getSceneForLayout(
                        mfpd_cl_root,
                        R.layout.mh_frag_pre_detect_img1,
                        activity
                    )
                } else {
                    Scene.getSceneForLayout(
                        mfpd_cl_root,
                        R.layout.mh_frag_pre_detect_img2,
                        activity
                    )
                }, slide
            )
            showImg1 = !showImg1
            // Reposting itself keeps the loop going until onPause removes the callback.
            mfpd_cl_root?.postOnAnimationDelayed(transitionRunnable, transitionDelay)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
