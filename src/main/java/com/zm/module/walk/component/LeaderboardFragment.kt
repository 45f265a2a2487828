/*
 * Shows a two-level ranking picker above a paged album list. On first visibility the fragment
 * wires three RecyclerViews and a SmartRefreshLayout, then asks WalkViewModel for categories. When
 * they arrive through rankTypeLiveData, the first category and its first type are selected and a
 * page is requested. Category clicks, type clicks, pull-to-refresh and load-more all end in
 * requestRankList with the current typeId and pager.page. classifyAlbumsLiveData then replaces or
 * appends content depending on pager.isRefresh. categoryId, typeId, rankTypes and pager are the
 * shared state these paths read and write, and every setup step needs the inflated view, since
 * each looks its widgets up through view.
 */
package com.zm.module.walk.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zm.common.BaseFragment
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ChoseRecommendAdapter
import com.zm.module.walk.component.adapter.RankCategoryAdapter
import com.zm.module.walk.component.adapter.RankTypeAdapter
import com.zm.module.walk.data.RankTypeOriginBean
import com.zm.module.walk.viewmodel.WalkViewModel
import com.zm.common.util.Logger as AdLogger
import lib.base.core.util.Pager

/**
 * 排行榜 fragment
 *
 */
@Route(path = "/module_walk/index")
class LeaderboardFragment : BaseFragment() {
    // 分类列表 id
    private var categoryId = 0

    // 分类二级列表 id
    private var typeId = 0

    // 分类 adapter
    private val categoryAdapter: RankCategoryAdapter by lazy {
        RankCategoryAdapter()
    }
    /**
     * Adapter for the second-level types of the selected category; its list is replaced whenever
     * categories load and on every category click.
     */
    private val typeAdapter: RankTypeAdapter by lazy {
        RankTypeAdapter()
    }

    // 内容 adapter
    private val contentAdapter: ChoseRecommendAdapter by lazy {
        ChoseRecommendAdapter()
    }

    // viewmodel
    private val viewModel: WalkViewModel by lazy {
        ViewModelProvider(this).get(WalkViewModel::class.java)
    }

    // 分类列表
    private var rankTypes: MutableList<RankTypeOriginBean> = ArrayList()

    /**
     * Each request path calls refresh() or loadMore() on this before requestRankList, and the
     * content observer reads isRefresh to decide between replacing and appending.
     */
    private val pager = Pager()

    /**
     * Requests the given type at the current pager.page; the result comes back through
     * classifyAlbumsLiveData, not as a return value.
     */
    private fun requestRankList(typeId: Int) {
        viewModel.fetchClassifyAlbumsPage(typeId, pager.page)
    }

    /**
     * 初始化顶部分类列表
     */
    private fun initCategoryList() {
        // Returns without wiring anything when the view is gone.
        val rvCategory = view?.findViewById<RecyclerView>(R.id.rv_category) ?: return
        rvCategory.layoutManager = LinearLayoutManager(rvCategory.context, LinearLayoutManager.HORIZONTAL, false)
        (rvCategory.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Searches rankTypes for the clicked category id, loads its second-level types and resets
        // the type selection; if no entry matches, typeId keeps its old value and the content
        // reloads for that old type.
        categoryAdapter.clickItemCallBack = {
            AdLogger.logger.log("===========选中的categoryId===$it")
            // 切换一级列表的时候，二级列表默认选中第一条
            categoryId = it
            for (i in rankTypes.indices) {
                if (rankTypes[i].level1_rank_id == categoryId) {
                    typeAdapter.resetPos()
                    typeAdapter.setList(rankTypes[i].level2_ranks)
                    // The first second-level entry becomes the selected type; with none, type 0
                    // lists nothing.
                    typeId = rankTypes[i].level2_ranks.firstOrNull()?.level2_rank_id ?: 0
                    break
                }
            }
            pager.refresh()
            requestRankList(typeId)
        }
        rvCategory.adapter = categoryAdapter
    }

    /**
     * 初始化内容列表
     */
    private fun initContentList() {
        val rvContent = view?.findViewById<RecyclerView>(R.id.rv_content) ?: return
        rvContent.layoutManager = LinearLayoutManager(rvContent.context, LinearLayoutManager.VERTICAL, false)
        // Opens the detail route with the clicked album's id passed under the key albumId.
        contentAdapter.setOnItemClickListener { _, _, position ->
            val albumId = contentAdapter.data[position].id
            val params = mapOf<String, Any>("albumId" to albumId)
            navigator.navigate("/module_walk/article_detail_page", params)
        }
        rvContent.adapter = contentAdapter
    }

    /**
     * Registers both observers and the refresh callbacks; it must run after onCreateView because
     * the refresh layout is found through view.
     */
    private fun setupRefreshAndObservers() {
        // 顶部分类的请求结果
        viewModel.rankTypeLiveData.observe(this, Observer { data ->
            // 设置分类列表
            if (data.isNotEmpty() && data.size > 0) {
                // 更新分类列表
                rankTypes.clear()
                // rankTypes is cleared and refilled before being handed to the adapters, so the
                // category click handler searches the latest categories.
                rankTypes.addAll(data)
                categoryAdapter.setList(rankTypes)
                // 设置二级列表
                typeAdapter.setList(rankTypes[0].level2_ranks)
                categoryId = rankTypes[0].level1_rank_id
                // Selects the first category and its first type on every category load, discarding
                // any earlier selection; a first category without second-level entries selects
                // type 0, which lists nothing.
                typeId = rankTypes[0].level2_ranks.firstOrNull()?.level2_rank_id ?: 0
                pager.refresh()
                requestRankList(typeId)
            }
        })

        // 内容列表数据
        viewModel.classifyAlbumsLiveData.observe(this, Observer {
            // A refresh replaces the whole list and ends the header animation; any other response
            // is appended and ends the footer animation.
            if (pager.isRefresh) {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
                contentAdapter.setList(it)
            } else {
                view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishLoadMore()
                contentAdapter.addData(it)
            }
            // Load-more stays enabled only while a response holds exactly 20 items: 20 enables it,
            // while 13 or 0 disables it, so a short page marks the end of the list.
            val enableLoadMore = it.size == 20
            view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setEnableLoadMore(enableLoadMore)
        })

        // The listeners below mirror the click paths: refresh restarts paging for the current
        // typeId, and load-more advances it.
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setRefreshHeader(ClassicsHeader(activity))
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setRefreshFooter(ClassicsFooter(activity))
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pager.refresh()
                requestRankList(typeId)
            }
        })
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pager.loadMore()
                requestRankList(typeId)
            }
        })
    }

    /**
     * 初始化二级分类列表
     */
    private fun initTypeList() {
        // Returns without wiring anything when the view is gone.
        val rvType = view?.findViewById<RecyclerView>(R.id.rv_category_two) ?: return
        rvType.layoutManager = LinearLayoutManager(rvType.context, LinearLayoutManager.HORIZONTAL, false)
        (rvType.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // A type click keeps categoryId unchanged and restarts paging for the chosen type.
        typeAdapter.clickItemCallBack = {
            AdLogger.logger.log("===========选中的typeId===$it")
            typeId = it
            pager.refresh()
            requestRankList(typeId)
        }
        rvType.adapter = typeAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_layout, container, false)
    }

    /**
     * Categories are requested last, so their result finds the observers, adapters and refresh
     * layout already in place.
     */
    override fun onFragmentFirstVisible() {
        BigDataReportV2Help.reportRankEvent("rk_s")
        initCategoryList()
        initTypeList()
        initContentList()
        setupRefreshAndObservers()
        // 请求分类列表
        viewModel.fetchRankType()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
