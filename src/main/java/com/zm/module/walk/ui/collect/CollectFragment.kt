/*
 * Shows the user's collected albums in a list loaded through CollectViewModel, where a row can be
 * opened or un-collected. All setup runs once in onFragmentFirstVisible: views, then listeners,
 * then observers, then the show report and the first load. A cancel tap asks the view model to
 * change the collection. Its answer removes that row locally, sets the shared Constants
 * collect-changed flag and stores the record with isCollect 0. That flag, an "update_collect" bus
 * event and user info changes trigger reloads or a restyled footer.
 */
package com.zm.module.walk.ui.collect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.base.ext.hide
import com.zm.base.ext.show
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.CollectAdapter
import com.zm.module.walk.component.adapter.MyDecoration
import com.zm.module.walk.databinding.FragmentCollectBinding

import configs.Constants

import data.CollectPlayRecord

import helpers.QmctDbWorkHelper

import com.zm.common.util.Logger as AdLogger
import kit.widget.app.common.DpUtils

import db.DbManager
import event.UserInfoEvent
import app.core.WebUrls

/**
 * @description 我的收藏列表
 * @see [CollectViewModel]
 */

@Route(path = "/module_walk/collect")
class CollectFragment : BaseFragment() {

    /**
     * Filled by ARouter from the "showBack" route argument. When true, the toolbar shows and
     * onVisible never reloads.
     */
    @JvmField
    @Autowired(name = "showBack")
    var showBack = false
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentCollectBinding
    private val viewModel by viewModels<CollectViewModel>()

    private val adapter by lazy { CollectAdapter(true) }
    /**
     * One instance is reused. clone copies clMain's current constraints before they are edited.
     */
    private val constraintSet = ConstraintSet()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_collect, container, false)
        return binding.root
    }

    private fun setupViews() {
        if (showBack) {
            binding.tbCollect.show()
        } else {
            // Without a back toolbar, the title grows and is pinned to the top-start corner with a
            // 22dp start margin.
            binding.tbCollect.hide()
            binding.tvTitle.textSize = 30f
            binding.tvTitle.setPadding(0, DpUtils.dpToPxInt(18f), 0, DpUtils.dpToPxInt(18f))
            constraintSet.clone(binding.clMain)
            constraintSet.connect(
                binding.tvTitle.id,
                ConstraintSet.START,
                binding.clMain.id,
                ConstraintSet.START,
                DpUtils.dpToPxInt(22f)
            )
            constraintSet.connect(
                binding.tvTitle.id, ConstraintSet.TOP,
                binding.clMain.id, ConstraintSet.TOP
            )
            constraintSet.applyTo(binding.clMain)
        }
        val rvCollect = binding.rvCollect
        // Index 0 makes this the first footer view, the slot that the user info observer later
        // replaces.
        adapter.addFooterView(createFooterView(), 0)
        rvCollect.adapter = adapter
        rvCollect.addItemDecoration(
            MyDecoration()
                .color(ContextCompat.getColor(rvCollect.context, R.color.color_FFF2F2F2))
                .margin(DpUtils.dpToPx(15f))
                .lineHeight(DpUtils.dpToPx(1f))
        )

    }

    /**
     * 创建自定义脚布局
     */
    private fun createFooterView(): View {
        // The list is passed as parent with attachToRoot false, so the footer gets matching layout
        // params without being attached here.
        val view = layoutInflater.inflate(R.layout.layout_seemore, binding.rvCollect, false)
        val tvSeeMore = view.findViewById<TextView>(R.id.tvSeeMore)

        val userInfoEntity = DbManager.getInstance().database().userDao().queryUser()
        // A null user falls to the else branch. Member 2 gets a gray "no more data" footer with no
        // click, and any other value gets "see more", which opens the vip page with comefrom 2.
        if (userInfoEntity?.member == 2) {
            tvSeeMore.text = resources.getString(R.string.no_more_data)
            tvSeeMore.setTextColor(ContextCompat.getColor(BaseActivity.activity, R.color.gray_FFE8E8E8))
        } else {
            tvSeeMore.text = resources.getString(R.string.see_more)
            tvSeeMore.setTextColor(ContextCompat.getColor(BaseActivity.activity, R.color.black_333333))
            view.setOnClickListener {
                navigator()
                    .navigate(
                        "/module_walk/vip",
                        mapOf(
                            "__url__" to WebUrls.vipUrl,
                            "comefrom" to 2
                        )
                    )
            }
        }
        AdLogger.tag("CollectTag").log("收藏页执行了" + tvSeeMore.text)
        return view
    }

    private fun bindListeners() {
        // Each adapter row is expected to be a CollectPlayRecord, and its album_id becomes the
        // detail page argument.
        adapter.setOnItemClickListener { adapter, view, position ->
            navigator()
                .navigate(
                    "/module_walk/article_detail_page", mapOf(
                        "albumId" to (adapter.data[position] as CollectPlayRecord).album_id
                    )
                )
        }

        adapter.addChildClickViewIds(R.id.ivCancel)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivCancel) {
                // The collectResult observer finds the row to drop by the album id it answers with.
                viewModel.changeCollect(adapter.getItem(position).album_id)
            }
        }

        binding.tvBack.setOnClickListener {
            navigator().back()
        }
    }

    override fun onFragmentFirstVisible() {
        setupViews()
        bindListeners()
        observeData()
        reportShow()
        loadData()
        // Bound to the fragment's lifecycle. Only a true value reloads, and false is ignored.
        LiveEventBus
            .get("update_collect", Boolean::class.java)
            .observe(this) {
                if (it) loadData()
            }
    }

    private fun loadData() {
        viewModel.loadCollectList()
    }

    private fun observeData() {
        viewModel.collectList().observe(this) {
            // A failed load (null) is ignored, so the adapter keeps showing its previous rows; an
            // empty list clears them.
            if (it != null) {
                adapter.setList(it)
            }
        }

        viewModel.collectResult().observe(this) {
            if (it != null) {
                // Sets the flag read by needsRefresh, so a later onVisible reloads when showBack
                // is false.
                Constants.setCollectChanged(true)
                // The row of the cancelled album is removed locally instead of reloading the whole
                // list; one already gone (a second tap on it) leaves nothing to do.
                val item = adapter.data.firstOrNull { row -> row.album_id == it } ?: return@observe
                // The index is taken before removal so notifyItemRemoved gets the old position.
                // For example, removing the row at 3 shifts the rows after it up by one.
                val position = adapter.data.indexOf(item)
                adapter.data.remove(item)
                adapter.notifyItemRemoved(position)
                item.isCollect = 0
                // The local record is updated with isCollect cleared, so it matches the cancelled
                // state.
                QmctDbWorkHelper.updateRecord(item)
            } else showToast(R.string.net_error)
        }

        UserInfoEvent.observe(this) {
            //member为2时更新收藏底布局样式
            val userInfoEntity = DbManager.getInstance().database().userDao().queryUser()
            // The footer is rebuilt only when member is 2. Other values leave the existing footer
            // as it is.
            if (userInfoEntity?.member == 2) adapter.setFooterView(createFooterView(), 0)
        }
    }

    private fun reportShow() {
        BigDataReportV2Help.reportMinePage("sc_s")
    }

    override fun onVisible() {
        super.onVisible()
        // The flag is cleared before loading, so one change causes one reload.
        if(needsRefresh()){
            Constants.setCollectChanged(false)
            loadData()
        }
    }

    /**
     * True only on the tab form (showBack false) and only after a collection change was flagged.
     */
    private fun needsRefresh() = !showBack && Constants.isCollectChanged()
}
