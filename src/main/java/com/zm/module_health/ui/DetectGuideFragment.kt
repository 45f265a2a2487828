/*
 * Shows an introduction screen before data collection and reports three events: the screen being
 * first shown, the back click, and the enter click. Back only leaves the screen. The next button
 * leaves the guide first and then opens the "/module_health/data_collect" route.
 */
package com.zm.module_health.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.module_health.R
import com.zm.module_health.helper.EventTracker

import kotlinx.android.synthetic.main.mh_frag_guide.*

@Route(path = "/module_health/guide")
class DetectGuideFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mh_frag_guide, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Tracked once, on the first time the fragment becomes visible rather than on every
        // resume.
        EventTracker.track("bodydata_tips_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mfg_toolbar.setNavigationOnClickListener {
            EventTracker.track("bodydata_tips_back_click")
            router.back()
        }

        mfg_tv_next.setOnClickListener {
            EventTracker.track("bodydata_tips_enter_click")
            // back() runs before navigate(), so the guide is closed before the data-collection
            // page opens.
            router.apply {
                back()
                navigate("/module_health/data_collect")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
