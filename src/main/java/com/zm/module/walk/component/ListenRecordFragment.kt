/*
 * Shows the listening history as a paged list read from the local database, 20 rows per page.
 * Pull-to-refresh resets to page 1 and replaces the list; load-more moves to the next page and
 * appends to it. A page that comes back short marks the end: a blank CollectPlayRecord is appended
 * as a trailing row, and load-more is turned off. Tapping a row starts playback of that chapter.
 * Opening the page also sends a report event.
 */
package com.zm.module.walk.component

import ad.utils.DensityUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.DividerDecoration
import com.zm.module.walk.component.adapter.RecordAdapter
import data.ChapterListData
import data.CollectPlayRecord
import helpers.QmctDbWorkHelper
import kotlinx.android.synthetic.main.fragment_listen_record.*
import utils.AlbumPlayUtils

@Route(path = "/module_walk/record")
class ListenRecordFragment : BaseFragment() {
    private var adapter: RecordAdapter? = null
    /**
     * The page number is 1-based, and it decides whether getData replaces the list or appends to
     * it.
     */
    private var pageIndex = 1
    private val pageSize = 20
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_listen_record, container, false)
    }

    override fun onFragmentFirstVisible() {
        // The adapter must exist before getData runs, because getData hands the rows to it.
        initRecyclerView()
        getData()
        initListeners()
        BigDataReportV2Help.reportMinePage("st_s")

    }

    private fun getData() {
        val resultList = QmctDbWorkHelper.queryWorks(pageIndex, pageSize)
        refreshView.finishLoadMore()
        refreshView.finishRefresh()
        // Load-more stays enabled only after a full page. Any shorter result means there is
        // nothing more to fetch.
        refreshView.setEnableLoadMore(resultList.size == pageSize)
        // A blank record is appended as an end marker. With 7 results on page 2, the 7 rows plus
        // the marker are added. An empty page after page 1 adds only the marker. An empty first
        // page adds nothing and leaves the adapter unchanged.
        if (resultList.size in 1..pageSize - 1 || (resultList.size == 0) and (pageIndex > 1)) {
            //如果是最后一页
            resultList.add(CollectPlayRecord())
        }
        if (resultList != null && resultList.size > 0) {
            if (pageIndex > 1) {
                adapter?.addData(resultList)
            } else {
                adapter?.setList(resultList)
            }
        }

    }

    private fun initListeners() {
        iv_back.setOnClickListener {
            router.back()
        }
        refreshView.setOnRefreshListener {
            pageIndex = 1
            getData()
        }
        refreshView.setOnLoadMoreListener {
            pageIndex += 1
            getData()
        }

    }

    private fun initRecyclerView() {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            if (adapter == null) {
                adapter = RecordAdapter()
            }

            // The click callback rebuilds the chapter from the record's track id and saved
            // position, so playback resumes at that position within the album.
            adapter?.setClickItemCallBack {
                AlbumPlayUtils.playChapter(
                    ChapterListData(it.track_id, it.position),
                    it.album_id,
                    it.cover_url,
                    it.album_title
                )
            }
            it.adapter = adapter
            val itemDecoration =
                DividerDecoration()
            // The divider is 1dp tall with a 15dp margin, both converted to pixels for the current
            // screen density.
            itemDecoration
                .color(ContextCompat.getColor(it.context, R.color.color_FFF2F2F2))
                .margin(DensityUtils.dp2px(it.context,15f))
                .height(DensityUtils.dp2px(it.context,1f))
            it.addItemDecoration(itemDecoration)
        }
    }
}
