/*
 * Lists the user's collected works from the local database in pages of 20, read synchronously
 * through QmctDbWorkHelper into a CollectAdapter inside a SmartRefreshLayout. Pull-to-refresh
 * resets pageIndex to 1 so the list is replaced, and load-more increments it so a page is
 * appended. Tapping an item opens the album detail page. initRecyclerView must run before getData,
 * since getData hands rows to the adapter field and drops them while it is null.
 */
package com.zm.module.walk.component

import ad.utils.DensityUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zm.common.BaseFragment
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.CollectAdapter
import com.zm.module.walk.component.adapter.LineDividerDecoration
import data.QmctWorksEntity
import helpers.QmctDbWorkHelper

@Route(path = "/module_walk/collect")
class CollectFragment : BaseFragment() {

    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Kept on the fragment, so a repeated initRecyclerView reuses the same adapter and its rows.
     */
    private var adapter : CollectAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_collect, container, false)
    }

    override fun onFragmentFirstVisible() {
        initRecyclerView()
        getData()
        bindListeners()
        BigDataReportV2Help.reportMinePage("sc_s")
    }

    private fun getData() {
        val list = QmctDbWorkHelper.getCollectList(pageIndex, pageSize)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
        // Load-more stays on only after a full page. With 45 stored works, pages of 20 and 20 keep
        // it on, and the third page of 5 turns it off, gains the placeholder and appends 6 rows.
        // With exactly 40, page 3 returns nothing and only the placeholder is appended.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadMore(list.size == pageSize)
        // A placeholder entity marks the end of the list. It is added when the last page is partly
        // full, or when a later page comes back empty. An empty first page gets no placeholder, so
        // the list is emptied.
        if ((list.size < pageSize && list.size >= 1) || (list.size == 0 && pageIndex > 1)) {
            // 如果小于默认每页获取数量 代表加载完毕最后一页，占位
            list.add(QmctWorksEntity())
        }
        list?.let {
            // After the placeholder rule, an empty list reaches this point only on page 1, where
            // setList clears the adapter.
            if (it.size > 0 || pageIndex == 1) {
                if (pageIndex > 1) {
                    adapter?.addData(it)
                } else {
                    adapter?.setList(it)
                }
            }
        }
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            router.back()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getData()
            }
        })
    }

    private fun initRecyclerView() {
        // Inside run, a bare adapter means the RecyclerView's property, so the fragment's field is
        // reached through this@CollectFragment.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            if (this@CollectFragment.adapter == null) {
                this@CollectFragment.adapter = CollectAdapter()
            }
            this@CollectFragment.adapter?.setClickItemCallBack {
                // The album_id goes under the "id" key that ArticlesDetailsFragment reads into
                // albumId.
                router.navigateTo("/module_walk/article_detail_page", mapOf("id" to it.album_id))
            }
            this.adapter = this@CollectFragment.adapter
            addItemDecoration(
                    LineDividerDecoration().apply {
                        setColor(ContextCompat.getColor(context, R.color.color_FFF2F2F2))
                                .setMargin(DensityUtils.dp2px(context, 15f))
                                .setHeight(DensityUtils.dp2px(context, 1f))
                    }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
