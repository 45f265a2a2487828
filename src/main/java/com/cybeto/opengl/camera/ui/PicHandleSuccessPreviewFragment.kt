/*
 * Shows a processed picture above a grid of age-effect items and leads the user on to the
 * multi-effect page after a rewarded video ad. On first visibility it loads the picture, requests
 * the age list and observes it, builds the four-column grid, starts a pulsing hand animation and
 * wires the clicks. Each age-list update gets a leading entry for the original picture, and its
 * lock flags are set from changeMode before it reaches the adapter. A missing or failed ad
 * navigates straight away, while closing a shown ad navigates only after a reward. If child
 * fragment state is already saved when the ad closes, that step is queued and run on the next
 * onResume.
 */
package com.cybeto.opengl.camera.ui

import ad.AdDisplayHelper
import ad.AdView
import ad.AdViewFactory
import ad.repository.AdConfigManager
import ad.repository.AdLoadResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.cybeto.opengl.camera.dialog.BackOperationTipDialog
import com.cybeto.opengl.camera.filter.adapter.PicMultiEffectAdapter
import com.cybeto.opengl.camera.util.EventTracker
import com.cybeto.opengl.camera.util.SpaceItemDecoration
import com.cybeto.opengl.camera.viewmodel.WallpaperViewModel
import com.zm.common.BaseFragment
import com.zm.common.util.ImageTransform

/**
 * 图片制作成功后点击列表预览Fragment
 */
@Route(path = "/openglcamera/pic_handle_success_preview")
class PicHandleSuccessPreviewFragment : BaseFragment() {
    /**
     * Created on first access, which is in onFragmentFirstVisible, and scoped to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this)
            .get(WallpaperViewModel::class.java)
    }

    /**
     * Holds ad-close steps queued while state was saved; runPendingActions runs them and then
     * empties the list so each runs once.
     */
    private var pendingActions = arrayListOf<Runnable>()

    /**
     * Built once and reused if setupFilterList runs again; while it is null, age-list updates are
     * dropped.
     */
    private var adapter: PicMultiEffectAdapter? = null

    /**
     * One stateless instance serves every close button; it records the close event and flushes the
     * tracker.
     */
    object CloseClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            EventTracker.onEvent("template_page_close")
            EventTracker.flush()
        }
    }

    private fun runPendingActions() {
        pendingActions.forEach {
            it.run()
        }
        pendingActions.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pic_handle_success_preview, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        val ivImg = requireView().findViewById<ImageView>(R.id.iv_img)
        Glide.with(this).load(picPath)
            .apply(RequestOptions.bitmapTransform(ImageTransform(context)))
            .into(ivImg)
        // Requesting before observing loses nothing, because LiveData hands its latest value to a
        // newly attached observer.
        viewModel.requestAgeInfoList()
        observeAgeList()

        setupFilterList()
        startHandAnimation()
        bindClickListeners()
        EventTracker.onEvent("template_page_show")
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener {
            EventTracker.onEvent("template_page_back")
            router.backTo(whereFrom)
        }
        requireView().findViewById<TextView>(R.id.iv_close).setOnClickListener(CloseClickListener)
        // The ad icon and the unlock text start the same ad flow and differ only in the event they
        // record.
        val adIcon = requireView().findViewById<View>(R.id.view_ad)
        adIcon.setOnClickListener {
            EventTracker.onEvent("template_page_template")
            showVideoAd()
        }
        requireView().findViewById<TextView>(R.id.tv_unlock).setOnClickListener {
            EventTracker.onEvent("template_page_look")
            showVideoAd()
        }
    }

    private fun setupFilterList() {
        val rvFilterList = requireView().findViewById<RecyclerView>(R.id.rv_filter)
        rvFilterList.layoutManager = GridLayoutManager(rvFilterList.context, 4)
        if (null == adapter) {
            adapter = PicMultiEffectAdapter(LogItemClickListener())
        }
        // Each call adds one more decoration to the list, so spacing would stack if setup ran
        // twice.
        val itemDecoration = SpaceItemDecoration(5f)
        rvFilterList.addItemDecoration(itemDecoration)
        rvFilterList.adapter = adapter
    }

    override fun onBackPressed(): Boolean {
        EventTracker.onEvent("template_page_back")
        router.backTo(whereFrom)
        // Returning true consumes the press, so it behaves like the back button, going to
        // whereFrom.
        return true
    }

    override fun onResume() {
        super.onResume()
        runPendingActions()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startHandAnimation() {
        // Shrinks from full size to 70% around the view's centre over 1500 ms, then restarts from
        // full size without end.
        val scaleAnimation = ScaleAnimation(
            1f, 0.7f, 1f, 0.7f,
            ScaleAnimation.RELATIVE_TO_SELF,
            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 1500
        scaleAnimation.repeatCount = ScaleAnimation.INFINITE//设置动画重复的次数
        val ivHand = requireView().findViewById<ImageView>(R.id.iv_hand)
        ivHand.animation = scaleAnimation
    }

    /**
     * Route argument holding the processed image shown at the top.
     */
    @Autowired
    @JvmField
    var picPath = ""

    /**
     * Route argument used for the leading list entry and passed on to the effect page.
     */
    @Autowired
    @JvmField
    var originPath = ""

    /**
     * Route argument: 0 unlocks ages 10 to 30 and locks 40 to 70, 1 does the reverse, and any
     * other value locks both groups.
     */
    @Autowired
    @JvmField
    var changeMode = 0

    /**
     * Route argument naming the route that back navigation returns to; the default is used when
     * none is passed.
     */
    @Autowired
    @JvmField
    var whereFrom = "/openglcamera/pic_pre_cut"


    private fun observeAgeList() {
        viewModel.ageInfoList().observe(
            this,
            Observer {
                val newData = mutableListOf<AgeInfoListData>()
                // An empty list leaves the adapter's current items in place.
                if (it.isNotEmpty()) {
                    newData.clear()
                    newData.addAll(it)
                    // Age -1 falls to the else branch below, so this leading entry is never
                    // locked.
                    val defaultData = AgeInfoListData(-1, originPath, true)

                    newData.add(0, defaultData)
                    newData.forEach {
                        when (it.age) {
                            // Example: with changeMode 0, age 20 gets isLock false and age 50 gets
                            // true; with changeMode 1 those are swapped.
                            10, 20, 30 -> it.isLock = changeMode != 0
                            40, 50, 60, 70 -> it.isLock = changeMode != 1
                            else -> it.isLock = false
                        }
                    }
                    adapter?.setNewData(newData)
                }
            }
        )
    }

    /**
     * 跳转多效果页面
     */
    private fun navigateToEffectPage() {
        router.navigate(
            "/openglcamera/pic_multi_effect_page",
            mapOf(
                "picPath" to picPath,
                "originPath" to originPath,
                "changeMode" to changeMode
            )
        )
    }

    private fun showVideoAd() {
        // Shared by the reward and close callbacks of this one ad, so close can tell whether a
        // reward came first.
        var isRewarded = false
        AdConfigManager.prepare("in_bianling_video")
        val adData: LiveData<AdLoadResult>? = AdViewFactory.load("in_bianling_video")
        // A null load result means no ad, so the user goes on at once.
        if (adData != null) {
            adData.observe(
                this@PicHandleSuccessPreviewFragment,
                Observer {
                    if (it != null && it.isSuccess()) {
                        val container = requireView().findViewById<ConstraintLayout>(R.id.adMulTop)
                        val adView: AdView? = AdDisplayHelper.show(it, container)
                        // A result that shows no view also lets the user through without a reward.
                        if (adView == null) {
                            navigateToEffectPage()
                        }
                        adView?.onFail {
                            navigateToEffectPage()
                        }
                        adView?.onReward {
                            isRewarded = true
                        }
                        // Closing without a reward keeps the user on this page.
                        adView?.onClose {
                            // While state is saved, navigation waits for onResume instead of
                            // running at once; the reward check runs then.
                            if (this@PicHandleSuccessPreviewFragment.childFragmentManager.isStateSaved) {
                                pendingActions.add(Runnable {
                                    if (isRewarded) {
                                        navigateToEffectPage()
                                    }
                                })
                            } else {
                                if (isRewarded) {
                                    navigateToEffectPage()
                                }
                            }
                        }
                    } else {
                        // A failed load is the same as no ad.
                        navigateToEffectPage()
                    }
                }
            )
        } else {
            navigateToEffectPage()
        }
    }

    private fun showExitTipDialog() {
        val dialog = BackOperationTipDialog().setTitle("离开前请保存您的作品哦！")
        // Any click on the dialog goes back one step through router.back() instead of to
        // whereFrom.
        dialog.clickCallBack = { v ->
            run {
                router.back()
            }
        }

        dialog.show(childFragmentManager, "tip")
    }
}
