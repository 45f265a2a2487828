/*
 * Runs a camera-based health measurement screen and reacts to each update from the analysis view
 * mfd_hav. The update callback is wired in onFragmentFirstVisible and branches on the update type.
 * Idle resets the shown readings, recognizing copies live readings into both the labels and
 * healthData, err shows the error code, and done saves healthData as JSON before showing an ad
 * dialog. Analysis is paused and resumed with the fragment's lifecycle. Closing the dialog
 * restarts the measurement, while finishing its reward video leaves this screen for the task page.
 */
package com.zm.module_health.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.edit

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolRegistry
import com.zm.common.util.Logger
import com.zm.module_health.R
import com.zm.module_health.ad.DetectCompleteAdDialog
import com.zm.module_health.analysis.HealthyAnalysisView
import com.zm.module_health.data.H5HealthData
import com.zm.module_health.helper.EventTracker

import configs.ConfigHolder
import configs.preferences

import kotlinx.android.synthetic.main.mh_frag_detect.*

import utils.NormalAdDialogUtils

@Route(path = "/module_health/detect")
class DetectFragment : BaseFragment() {

    /**
     * Set to false on the first recognizing update and never reset, so "red_recognized" is tracked
     * at most once per fragment instance, even after the dialog's close button restarts the
     * measurement.
     */
    var firstRecognized = true

    /**
     * Holds the latest readings copied in by recognizing updates; the idle branch clears only the
     * labels, not this object.
     */
    var healthData = H5HealthData()

    /**
     * Builds the completion ad dialog and queues it in the "main" dialog pool with priority 1.
     */
    private fun showCompleteDialog() {
        Logger.tag("detectAd").info("detect complete")
        val adDialog = DetectCompleteAdDialog.newInstance().apply {
            actionText = "解锁查看"
            desc = "您的健康报告已生成"
            sspName = "in_jiance_dialog"
            onActionClick = {
                Logger.tag("detectAd").info("load ad video sspName=in_jiance_video")
                NormalAdDialogUtils.showRewardVideo(this@DetectFragment, this@DetectFragment.mfd_root_cl, "in_jiance_video") {
                    // Runs only when the reward video reports a reward. The dialog is dismissed
                    // first, then this fragment is left, and only then is the task page opened
                    // with the configured ad-task URL.
                    Logger.tag("detectAd").info("load ad video reward")
                    dismissAllowingStateLoss()
                    this@DetectFragment.router.back()
                    this@DetectFragment.router.navigate("/module_task/page", mapOf("url" to ConfigHolder.h5AdTask()))
                }
            }
            // Restarts the progress view and the analysis so a fresh measurement begins from the
            // start.
            onCloseClick = {
                Logger.tag("detectAd").info("ad dialog close")
                this@DetectFragment.mfd_plv.restart()
                this@DetectFragment.mfd_hav.startAnalysis()
            }
        }
        // If fragmentManager is null, nothing is queued and the dialog is silently dropped.
        fragmentManager
            ?.let {
                DialogPoolRegistry.get("main").show(
                    DialogPool.PriorityDialog(
                        adDialog,
                        DetectCompleteAdDialog.TAG, it, 1
                    )
                )
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mh_frag_detect, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the analysis view's animation when the view is torn down, so it does not keep
        // running with no screen.
        mfd_hav.stopAnimation()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        mfd_toolbar.setNavigationOnClickListener {
            router.back()
        }
        mfd_hav.apply {
            onAnalysisUpdate = onAnalysisUpdate@{
                if (it.type == HealthyAnalysisView.AnalysisType.idle()) {
                    //reset ui
                    mfd_tv_remind.text = "请将您的手指轻轻放在后摄像头和闪光灯上"
                    mfd_dnv_bmp.number = "0"
                    mfd_dnv_bp.number = "0/0"
                    mfd_dnv_bs.number = "0"
                    mfd_dnv_breathP.number = "0"
                } else if (it.type == HealthyAnalysisView.AnalysisType.done()) {
                    EventTracker.track("red_recognized_6s")
                    mfd_tv_remind.text = "检测完毕"
                    // Saved under "health_H5_data" before the dialog appears, so the stored report
                    // exists even if the user closes the dialog.
                    preferences(Kue.instance()).edit {
                        putString(
                            "health_H5_data",
                            Gson().toJson(
                                healthData
                            )
                        )
                    }
                    showCompleteDialog()
                } else if (it.type == HealthyAnalysisView.AnalysisType.err()) {
                    mfd_tv_remind.text = "检测异常，请退出重试:${it.errorCode}"
                } else if (it.type == HealthyAnalysisView.AnalysisType.recognizing()) {
                    if (firstRecognized) {
                        EventTracker.track("red_recognized")
                        firstRecognized = false
                    }
                    // Progress comes straight from the update. Blood pressure is shown as systolic
                    // over diastolic, for example 120/80.
                    mfd_plv.setProgress(it.progress)
                    mfd_tv_remind.text = "正在采集数据，小心闪光灯烫手"
                    mfd_dnv_bmp.number = "${it.BPM}"
                    mfd_dnv_bp.number = "${it.SBP}/${it.DBP}"
                    mfd_dnv_bs.number = "${it.BS}"
                    mfd_dnv_breathP.number = "${it.breathPM}"
                    healthData.apply {
                        // The pulse image is read from the progress view at each update, so the
                        // saved copy matches the last recognizing update.
                        pulseImgNet = mfd_plv.pulseImgNet
                        BPM = it.BPM
                        SBP = it.SBP
                        DBP = it.DBP
                        BS = it.BS
                        breathPM = it.breathPM
                    }
                }
            }
        }
        mfd_dnv_bmp.setDetail(
            unit = "bmp",
            desc = "心率",
            drawable = R.drawable.mh_ic_bpm
        )
        mfd_dnv_bp.setDetail(
            unit = "mmHg",
            desc = "血压",
            drawable = R.drawable.mh_ic_bp
        )
        mfd_dnv_bs.setDetail(
            unit = "%",
            desc = "血饱和度",
            drawable = R.drawable.mh_ic_bs
        )
        mfd_dnv_breathP.setDetail(unit = "次/分钟", desc = "呼吸率", R.drawable.mh_ic_breath_p)
        // Posted so analysis starts after the current callback returns and the view is attached.
        mfd_hav.post {
            mfd_hav.startAnalysis()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses analysis while the fragment is not in the foreground; onResume resumes it.
        mfd_hav.pause()
    }

    override fun onResume() {
        super.onResume()
        mfd_hav.resume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
