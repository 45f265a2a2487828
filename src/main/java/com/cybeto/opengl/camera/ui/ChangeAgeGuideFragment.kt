/*
 * Guide screen for the age-change feature that lets the user choose between the reduce-age and
 * add-age flows. Listeners are bound on first visibility. Each flow has two controls that log
 * their own tracking event, set changeMode and open the album picker with that mode as the
 * changeMode argument. iv_back leaves through the router.
 */
package com.cybeto.opengl.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.util.EventTracker
import com.zm.common.BaseFragment

@Route(path = "/openglcamera/sel_camera_guide")
class ChangeAgeGuideFragment : BaseFragment() {

  // 0: reduce age, 1: add age
  private var changeMode = 0

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.fragment_change_age, container, false)

  override fun onFragmentFirstVisible() {
    super.onFragmentFirstVisible()
    bindClickListeners()
    EventTracker.onEvent("guide_page_show")

  }

  /**
   * Each lookup goes through requireView(), which throws if the fragment has no view, so this must
   * run after onCreateView.
   */
  private fun bindClickListeners() {
    requireView().findViewById<TextView>(R.id.iv_back).setOnClickListener {
      this.router.back()
    }
    requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener {
      // changeMode is set before navigate reads it, so the map carries 0 here. The add-age
      // handlers pass 1 the same way.
      changeMode = 0
      EventTracker.onEvent("guide_page_reduceage_read")

      router.navigate("/openglcamera/select_album", mapOf("changeMode" to changeMode))
    }
    requireView().findViewById<TextView>(R.id.hint_one).setOnClickListener {
      changeMode = 0
      EventTracker.onEvent("guide_page_reduceage_picture")

      router.navigate("/openglcamera/select_album", mapOf("changeMode" to changeMode))
    }
    requireView().findViewById<TextView>(R.id.tv_sure_old).setOnClickListener {
      changeMode = 1
      EventTracker.onEvent("guide_page_addage_read")

      router.navigate("/openglcamera/select_album", mapOf("changeMode" to changeMode))
    }
    requireView().findViewById<TextView>(R.id.hint_two).setOnClickListener {
      changeMode = 1
      EventTracker.onEvent("guide_page_addage_picture")

      router.navigate("/openglcamera/select_album", mapOf("changeMode" to changeMode))
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
