/*
 * Runs a two-step onboarding screen: a gender pick, then interest categories, or only the interest
 * step when selectType is STEP_INTEREST. On first visibility it shows the starting step, attaches
 * the category list, observes the view model's category and submit-result data, requests
 * categories, then binds clicks. Each choice is reported as an analytics event. Submitting sends
 * comma-joined category ids and the gender to the view model, and a true result stores a
 * preference flag and routes to the index page.
 */
package com.ixvatia.qmct.component

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvatia.qmct.R
import com.ixvatia.qmct.databinding.FragmentInfoCollectBinding
import com.ixvatia.qmct.viewmodule.InfoCollectViewModel
import com.zm.common.BaseFragment
import com.zm.common.util.gone
import com.zm.common.util.visible
import com.zm.datareport.BigDataReportV2Help
import lib.common.base.router.RouteNavigator
import com.zm.common.util.Logger as AdLogger
import core.common.app.util.PrefsHelper

@Route(path = "/app/infocollect")
class InfoCollectFragment : BaseFragment() {
  /**
   * Filled from the route extra select_type and compared with STEP_SEX and STEP_INTEREST to pick
   * the starting step and how the buttons behave.
   */
  @Autowired(name = "select_type")
  @JvmField
  var selectType = 0
  private lateinit var mDatabinding: FragmentInfoCollectBinding
  private val viewModel: InfoCollectViewModel by viewModels()
  private val infoCategoryAdapter by lazy {
    InfoCategoryAdapter()
  }
  /**
   * -1 means no gender picked yet; rbMan sets 0 and rbWoman sets 1, and submitCategories treats -1
   * as a skip outside interest-only mode.
   */
  private var gender = -1

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    mDatabinding = DataBindingUtil.inflate(inflater, R.layout.fragment_info_collect, container, false)
    return mDatabinding.root
  }

  /**
   * Observers are registered before fetchCategories is requested, and click listeners are bound
   * last.
   */
  override fun onFragmentFirstVisible() {
    super.onFragmentFirstVisible()
    if (selectType == STEP_INTEREST) {
      showStep(false)
    } else {
      showStep(true)
    }
    setupRecyclerView()
    observeData()
    loadCategories()
    bindListeners()
  }

  private fun observeData() {
    viewModel.categoryList().observe(this@InfoCollectFragment) {
      if (it != null) {
        infoCategoryAdapter.setList(it)
      }
    }
    // Any result dismisses the loading dialog that submitCategories showed; only true navigates,
    // so false leaves the user on this screen.
    viewModel.submitResult().observe(this@InfoCollectFragment) {
      loadingDialogManager()?.dismiss()
      if (it) {
        navigateToIndex()
      }
    }
  }

  private fun loadCategories() {
    viewModel.fetchCategories()
  }

  private fun navigateToIndex() {
    PrefsHelper.put("is_infocollect_showed", true)
    RouteNavigator.navigate(hostContext(), "/app/index")
  }

  private fun bindListeners() {
    mDatabinding.run {
      // In interest-only mode skip goes straight to the index; otherwise it submits, which itself
      // turns into a skip when no gender was picked.
      btnSkip.setOnClickListener {
        if (selectType == STEP_INTEREST) {
          skipStep()
        } else {
          submitCategories()
        }
      }
      tvExpress.setOnClickListener {
        submitCategories()
      }
      // An id other than rbMan or rbWoman leaves gender unchanged, but both reports still fire
      // with its current value, for example "-1".
      rgInfoCollect.setOnCheckedChangeListener { group, checkedId ->
        when (checkedId) {
          R.id.rbMan -> {
            gender = 0
          }
          R.id.rbWoman -> {
            gender = 1
          }
        }
        BigDataReportV2Help.reportInfoCollectEvent("q_c", "0", gender.toString())
        BigDataReportV2Help.reportBigDataTag("xb", gender.toString())
        // In STEP_SEX mode a pick only enables the submit button; in any other mode the screen
        // moves to the interest step after 300 ms.
        if (selectType == STEP_SEX) {
          tvExpress.isEnabled = true
        } else {
          Handler().postDelayed({ showStep(false) }, 300L)
        }
      }
      infoCategoryAdapter.setOnItemClickListener { adapter, view, position ->
        infoCategoryAdapter.toggleSelected(position)
        // The submit button is enabled only while at least one category is selected.
        mDatabinding.tvExpress.isEnabled = infoCategoryAdapter.data.any { it.isSelected }
        // more than two selected categories submit right away
        if (infoCategoryAdapter.data.filter { it.isSelected }.size > 2) {
          // For example, a third selection makes the count 3 and submits at once; deselecting
          // lowers the count, so it never submits here.
          submitCategories()
        }
      }
    }
  }

  private fun setupRecyclerView() {
    mDatabinding.rvInfoCategory.adapter = infoCategoryAdapter
  }

  /**
   * true shows the radio group and hides the list, with tvExpress shown only in STEP_SEX mode;
   * false hides the radio group and shows the list and tvExpress. Each call reports which step was
   * shown.
   */
  private fun showStep(isGenderStep: Boolean) {
    mDatabinding.run {
      if (isGenderStep) {
        BigDataReportV2Help.reportInfoCollectEvent("q_s", "0")
        tvTitle.text = getString(R.string.pls_chose_sex)
        rgInfoCollect.visible()
        if (selectType == STEP_SEX) {
          tvExpress.visible()
        } else {
          tvExpress.gone()
        }
        rvInfoCategory.gone()
      } else {
        BigDataReportV2Help.reportInfoCollectEvent("q_s", "1")
        tvTitle.text = getString(R.string.pls_chose_interest)
        rgInfoCollect.gone()
        tvExpress.visible()
        rvInfoCategory.visible()
      }
    }
  }

  private fun skipStep() {
    AdLogger.d("CustomRadioButtonTag", "跳过上报0")
    BigDataReportV2Help.reportInfoCollectEvent("sk_c", "0")
    navigateToIndex()
  }

  private fun submitCategories() {
    // no gender chosen outside the interest-only step counts as skipping
    if (gender == -1 && selectType != STEP_INTEREST) {
      skipStep()
    } else {
      val selectIds = infoCategoryAdapter.data.filter { it.isSelected }
      // Ids are joined in list order, so selected ids 3 and 7 give "3,7". No selection gives an
      // empty string, which is reported as a skip but still submitted below.
      val categoryIds = selectIds.map { it.id }.joinToString(",")
      if (categoryIds.isEmpty()) {
        AdLogger.d("CustomRadioButtonTag", "跳过上报1")
        BigDataReportV2Help.reportInfoCollectEvent("sk_c", "1")
      } else {
        BigDataReportV2Help.reportInfoCollectEvent("q_c", "1", categoryIds)
        BigDataReportV2Help.reportBigDataTag("xq", categoryIds)
      }
      AdLogger.d("CustomRadioButtonTag", "category_ids=$categoryIds")
      // The submitResult observer dismisses this dialog.
      loadingDialogManager()?.show()
      viewModel.submitInfo(categoryIds, gender)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    /**
     * Values run 0, 1, 2. Any value but STEP_INTEREST starts at the gender step and only STEP_SEX
     * stays there, so STEP_NONE gives the full two-step flow.
     */
    const val STEP_NONE = 0
    const val STEP_SEX = STEP_NONE + 1
    const val STEP_INTEREST = STEP_SEX + 1
  }
}
