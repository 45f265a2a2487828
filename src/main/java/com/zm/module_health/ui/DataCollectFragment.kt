/*
 * Walks the user through a step-by-step body-data form: gender, then birth year, weight and height
 * on sliding rulers, then a save. A tap on a gender icon calls switchGender, which animates the
 * gender layout and then, after a short delay, calls switchRuler. switchRuler swaps the ruler
 * layout, sets the title, locks or unlocks the gender icons and sets up the ruler for that step.
 * Values loaded through BodyDataModel, or picked on the rulers, are kept in the three numeric
 * fields. The save button sends them back to the model and then moves to the pre-detect screen.
 */
package com.zm.module_health.ui

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.common.util.ToastUtils
import com.zm.module_health.R
import com.zm.module_health.data.HealthInfoEntity
import com.zm.module_health.helper.EventTracker
import com.zm.module_health.viewmodule.BodyDataModel
import helpers.HelperFacade
import java.util.Calendar
import kotlinx.android.synthetic.main.mh_frag_data_collect.*

@Route(path="/module_health/data_collect")
class DataCollectFragment : BaseFragment() {
    // Assigned in onFragmentFirstVisible and later used by the save button, so saving assumes that
    // callback has already run.
    lateinit var bodyDataModel: BodyDataModel

    /**
     * 数据
     */
    //生日
    private var birthYear = 0f
    //体重
    private var weight = 0f
    //身高
    private var height = 0f

    /**
     * view
     */
    private lateinit var genderRootView: ConstraintLayout
    private lateinit var rulerRootView: ConstraintLayout

    /**
     * 参数
     */
    private val gener = 0
    private val boy = 1
    private val girl = 2
    private val rulerWeight = 3
    private val rulerHeight = 4

    // Written by both switch methods and read by the previous and next buttons to choose the
    // neighbouring step.
    private var currentStep: Int = gener//当前进行哪一步

    private fun switchGender(step: Int) {
        currentStep = step

        // Must come before applyTo so the constraint change is animated rather than applied
        // instantly.
        TransitionManager.beginDelayedTransition(genderRootView)

        val constraintSet = ConstraintSet()
        when (step) {
            gener -> {
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_gender_choose)
                mfdc_tv_title.text = getString(R.string.mh_title_choose_birthday)
            }

            boy -> {
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_gender_boy)
                mfdc_tv_title.text = getString(R.string.mh_title_choose_gender)
            }

            girl -> {
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_gender_girl)
                mfdc_tv_title.text = getString(R.string.mh_title_choose_gender)
            }
        }
        constraintSet.applyTo(genderRootView)

        // The ruler change follows the gender animation by 300 ms, or by 1 ms when going back to
        // the gender choice.
        val delayTime: Long = if (step == gener) 1 else 300

        // The fragment's view may be gone by the time the posted action runs, and the synthetic
        // view lookups inside switchRuler would then fail.
        genderRootView.postDelayed({ if (view != null) switchRuler(step) }, delayTime)
    }

    private fun switchRuler(step: Int) {
        currentStep = step

        TransitionManager.beginDelayedTransition(rulerRootView)

        val constraintSet = ConstraintSet()
        when (step) {
            gener -> {
                mfdc_tv_title.text = getString(R.string.mh_title_choose_gender)
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_ruler_none)
            }

            boy, girl -> {
                mfdc_tv_title.text = getString(R.string.mh_title_choose_birthday)
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_ruler_birthday)
            }

            rulerWeight -> {
                mfdc_tv_title.text = getString(R.string.mh_title_choose_weight)
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_ruler_weight)
            }

            rulerHeight -> {
                mfdc_tv_title.text = getString(R.string.mh_title_choose_height)
                constraintSet.clone(activity, R.layout.mh_frag_data_collect_ruler_height)
            }
        }
        constraintSet.applyTo(rulerRootView)

        // The gender icons react only on the gender step, so tapping them during a ruler step
        // cannot restart the flow.
        setGenderEnabled(step == gener)

        setupRuler(step)
    }

    private fun setGenderEnabled(clickable: Boolean) {
        mfdc_iv_boy.isEnabled = clickable
        mfdc_iv_girl.isEnabled = clickable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mh_frag_data_collect, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        EventTracker.trackElementClick("bodydata_write_show")

        bodyDataModel = ViewModelProviders.of(this).get(BodyDataModel::class.java)

        // A null entity leaves the fields at 0, which setupRuler treats as unset and replaces with
        // its defaults. For example, age 30 gives birthYear = current year - 30.
        bodyDataModel.getBodeDataLiveData().observe(this, Observer<HealthInfoEntity?> { healthInfoEntity ->
            healthInfoEntity?.let {
                val age = healthInfoEntity.age
                birthYear = (Calendar.getInstance().get(Calendar.YEAR) - age).toFloat()
                weight = healthInfoEntity.weight.toFloat()
                height = healthInfoEntity.height.toFloat()
            }
        })

        // Only starts the load; the result reaches the fields through the observer above.
        bodyDataModel.getBodyData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cached for the switch methods, which pass these roots to the transition and to the
        // ConstraintSet.
        genderRootView = gender_root
        rulerRootView = bgh_ruler_root

        bindGenderClicks()
        bindRulerButtons()

        mfdc_tv_title.text = getString(R.string.mh_title_choose_gender)

        mfdc_toolbar.setNavigationOnClickListener {
            EventTracker.trackElementClick("bodydata_write_back_click")
            router.goBack()
        }
    }

    private fun bindGenderClicks() {
        mfdc_iv_boy.setOnClickListener { switchGender(boy) }
        mfdc_iv_girl.setOnClickListener { switchGender(girl) }
    }

    private fun bindRulerButtons() {
        bgh_ruler_btn_pervious.setOnClickListener {
            when (currentStep) {
                // Steps back one step at a time: height goes to weight, weight goes to the
                // birthday ruler through the boy case, and birthday goes to the gender choice.
                rulerHeight -> switchGender(rulerWeight)

                rulerWeight -> switchRuler(boy)

                girl, boy -> switchGender(gener)
            }
        }
        bgh_ruler_btn_next.setOnClickListener {
            when (currentStep) {
                boy, girl -> {
                    // If the ruler sits on the current year, age is 0, so a toast is shown and the
                    // step does not advance. A birthYear still at 0 gives the full current year
                    // here, so it passes this check.
                    val age = (Calendar.getInstance().get(Calendar.YEAR) - birthYear).toInt()
                    if (age == 0) {
                        ToastUtils.showToast("\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u5e74\u9f84")
                        return@setOnClickListener
                    }
                    switchRuler(rulerWeight)
                }

                rulerWeight -> switchRuler(rulerHeight)
            }
        }
        bgh_ruler_btn_save.setOnClickListener {
            EventTracker.trackElementClick("bodydata_write_save_click")
            // 0 when the boy image is shown, 1 otherwise
            val gender = if (mfdc_iv_boy.visibility == View.VISIBLE) 0 else 1
            // Age is a plain difference of years. For example, birthYear = current year - 25 gives
            // 25 after truncation to Int.
            val age = Calendar.getInstance().get(Calendar.YEAR) - birthYear
            val height = height.toInt()
            val weight = weight.toInt()
            bodyDataModel.saveBodyData(gender, age.toInt(), height, weight)
            // After saving, the helper's body data is deleted, this screen is closed and the
            // pre-detect route is opened, in that order.
            HelperFacade.dataHelper.delBodyData()
            router.goBack()
            router.route("/module_health/pre_detect")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 调整
     */
    fun setupRuler(step: Int) {
        // Each ruler gets its range and a start value, which is the stored field or a default when
        // the field is 0. Its callback writes each picked value back into the field and the label.
        // Birth year spans the last 100 years up to now, weight spans 30 to 160 with a default of
        // 50, and height spans 70 to 260 with a default of 170.
        when (step) {
            boy, girl -> {
                val endYear = Calendar.getInstance().get(Calendar.YEAR)
                bgh_ruler_birthday.setMaxScale(endYear)
                bgh_ruler_birthday.setCurrentScale(if (birthYear == 0f) endYear.toFloat() else birthYear)
                bgh_ruler_birthday.setMinScale(endYear - 100)
                bgh_ruler_birthday.setCallback { value ->
                    bgh_tv_birthday.text = value.toInt().toString() + ""
                    // Keeping the value in the field means going back and forth between steps
                    // reopens the ruler at the last pick.
                    birthYear = value
                }
                bgh_ruler_birthday.refresh()
            }

            rulerWeight -> {
                bgh_ruler_weight.setMaxScale(160)
                bgh_ruler_weight.setMinScale(30)
                bgh_ruler_weight.setCurrentScale(if (weight == 0f) 50f else weight)
                bgh_ruler_weight.setCallback { value ->
                    bgh_tv_weight.text = value.toInt().toString() + ""
                    weight = value
                }
                bgh_ruler_weight.refresh()
            }
            rulerHeight -> {
                bgh_ruler_height.setMaxScale(260)
                bgh_ruler_height.setMinScale(70)
                bgh_ruler_height.setCurrentScale(if (height == 0f) 170f else height)
                bgh_ruler_height.setCallback { value ->
                    bgh_tv_height.text = value.toInt().toString() + ""
                    height = value
                }
                bgh_ruler_height.refresh()
            }
        }
    }
}
