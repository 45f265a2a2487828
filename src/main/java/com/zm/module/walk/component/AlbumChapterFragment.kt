package com.zm.module.walk.component

import ad.AdDisplayHelper
import ad.AdViewFactory
import ad.repository.AdLoadResult
import ad.utils.DensityUtils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zm.common.BaseFragment
import com.zm.common.util.Logger
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ChapterAdapter
import com.zm.module.walk.component.adapter.DividerDecoration
import com.zm.module.walk.dialog.SelectChapterDialog
import com.zm.module.walk.viewmodeule.WalkViewModel

import data.AlbumDetailInfo
import data.ChapterData
import data.ChapterListData

import utils.AlbumPlayUtils

/**
 * The chapter list of one album, in pages of pageSize. The picker jumps to a page, pull-down adds
 * the page before the top one, load-more adds the next. Locked rows open after a rewarded ad.
 */
class AlbumChapterFragment : BaseFragment() {

    companion object {
        /**
         * These keys must match the ones the lazy properties below read.
         */
        fun newInstance(info: AlbumDetailInfo) = AlbumChapterFragment().apply {
            arguments = bundleOf("albumId" to info.id, "cover_url" to info.cover_url, "album_title" to info.album_title)
        }
    }

    // Kept in the arguments, so a fragment the system recreates still knows its album.
    private val albumId by lazy { requireArguments().getLong("albumId") }
    /**
     * A missing cover or title reads as an empty string.
     */
    private val cover_url by lazy { requireArguments().getString("cover_url", "") }
    private val album_title by lazy { requireArguments().getString("album_title", "") }

    private lateinit var viewModel: WalkViewModel
    private var adapter: ChapterAdapter? = null

    /* ================= 📦 数据状态 ================= */
    private var totalCount = 0

    /**
     * Load-more stays enabled only when a response holds exactly this many chapters.
     */
    private val pageSize = 50
    /**
     * The last page loaded, at the bottom of the list; load-more asks for the one after it.
     */
    private var page = 1
    private var topPage = 1             // 列表顶部的页，向前加载从它的上一页取
    /**
     * loadType decides how the next chapter response is merged into the list. It is read only in
     * the chapter observer.
     */
    private var loadType = 0            // 0 替换列表 1 加载更多 2 刷新（向前加载）
    /**
     * freeCount is the number of chapters one watched ad unlocks. Each response overwrites it with
     * its free value.
     */
    private var freeCount = 5
    /**
     * Starts off, since the first load is page 1 and nothing comes before it.
     */
    private var refreshEnabled = false  // 头部下拉刷新开关
    /* ================= 🚀 初始化 ================= */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_article_chapter_layout, container, false)
    }

    override fun onFragmentFirstVisible() {
        Logger.d("==============onFragmentFirstVisible===$albumId")
        // The view model is created on first visibility, so the listeners and first load run only
        // after the view exists.
        viewModel = ViewModelProviders.of(this).get(WalkViewModel::class.java)
        // The adapter is set before the listeners, which read its data.
        setupRecyclerView()
        // The first page is asked for before the observer is registered. It still arrives, since
        // an observer gets the latest value when it starts.
        loadFirstPage()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("==============onResume")
    }

    /* ================= 📥 首次加载 ================= */
    private fun loadFirstPage() {
        // loadType is 0 here, so the response replaces the list.
        viewModel.loadChapter(albumId, 1)
    }

    /* ================= 🧱 RecyclerView ================= */
    private fun setupRecyclerView() {

        val rv = view?.findViewById<RecyclerView>(R.id.rvChapter)
        // Without a view there is nothing to set up, and the adapter stays unassigned.
        rv ?: return

        rv.layoutManager = LinearLayoutManager(rv.context)

        if (adapter == null) {
            adapter = ChapterAdapter()
        }

        adapter?.clickItemCallBack = { item, index ->

            if (item.is_advertising == 0) {
                showUnlockAd(index)
            } else {
                playChapter(item)
            }
        }

        rv.adapter = adapter

        val decoration = DividerDecoration()
        // A 1 dp grey line inset 15 dp on each side.
        decoration.setColor(ContextCompat.getColor(rv.context, R.color.color_FFE8E8E8))
            .setMargin(DensityUtils.dp2px(rv.context, 15f))
            .setHeight(DensityUtils.dp2px(rv.context, 1f))

        rv.addItemDecoration(decoration)
    }

    /* ================= 🎯 功能监听 ================= */
    private fun setupListeners() {

        // The picker opens on the current bottom page and is given the total chapter count.
        requireView().findViewById<TextView>(R.id.Anthology).setOnClickListener {

            SelectChapterDialog()
                .setOnSelectListener { position ->
                    Logger.d("============当前选择的是第几个item  ====$position")
                    // The picker jumps straight to a page and replaces the list. Refresh is
                    // enabled only when pages before it exist.
                    page = position
                    topPage = position
                    refreshEnabled = page != 1
                    loadType = 0
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableRefresh(refreshEnabled)
                    viewModel.loadChapter(albumId,page )
                }
                .setCurrentPage(page)
                .setTotalCount(totalCount)
                .show(childFragmentManager, "chapter_select")
        }


        // ✅注册数据监听
        viewModel.chapter.observe(this, object : Observer<ChapterData?> {
            override fun onChanged(data: ChapterData?) {
                // One observer serves the picker, refresh and load-more, so both spinners are
                // stopped on every response.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadMore()
                if (refreshEnabled) {
                    // Once the refresh switch has been turned on, it stays on only while an
                    // earlier page exists. Reaching page 1 at the top turns it off for good until
                    // the picker selects another page.
                    refreshEnabled = topPage > 1
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableRefresh(refreshEnabled)
                // An empty or missing page leaves the list untouched and steps a load-more page
                // back, so it is asked for again. It resets loadType, so the next response
                // replaces the list.
                if (data?.data.isNullOrEmpty()) {
                    if (loadType == 1) page -= 1
                    loadType = 0
                    return
                }
                // data is non-null past the empty check above. count feeds the picker's total.
                totalCount = data!!.count
                freeCount = data.free
                // Load-more stays available only when a full page of 50 came back. A shorter page
                // is taken to be the last one. An earlier page put on top leaves it as it was.
                if (loadType != 2) requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadMore(data.data?.size == pageSize)
                when (loadType) {
                    0 -> { // 替换当前列表
                        // setList drops every row shown before.
                        adapter?.setList(data.data)
                    }
                    1 -> { // 追加到末尾
                        adapter?.addData(data.data)
                    }
                    2 -> { // 插入到头部
                        // Inserting at index 0 puts the earlier page above the rows already shown.
                        // This keeps chapter order when refreshing backwards.
                        adapter?.addData(0, data.data)
                    }
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-down refresh loads the page before the top one rather than reloading it.
                // With page 1 on top there is nothing earlier, so it finishes at once and disables
                // refresh.
                if (topPage > 1) {
                    topPage = topPage - 1
                    loadType = 2
                    // loadType 2 makes the observer put this page above the rows already shown.
                    viewModel.loadChapter(albumId, topPage)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableRefresh(false)
                }

            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // The page number is advanced before the response arrives; a failed or empty load
                // steps it back.
                page += 1
                loadType = 1
                // The observer appends the response since loadType is 1.
                viewModel.loadChapter(albumId, page)
            }
        })

       requireView().findViewById<TextView>(R.id.playAll).setOnClickListener {
            // Playing all starts from row 0; with no chapter loaded there is nothing to play.
            val item = adapter?.data?.firstOrNull() ?: return@setOnClickListener
            playChapter(item)
        }

    }

    /**
     * Played with the album id, cover and title from the arguments.
     */
    private fun playChapter( chapterData: ChapterListData) {
        AlbumPlayUtils.play(chapterData, albumId, cover_url,album_title)
    }

    /* ================= 🎬 广告 ================= */
    private fun showUnlockAd(curIndex: Int) {

        // The ad is loaded anew on each locked-row tap.
        AdViewFactory.loadAd("in_unlock_video")
            .observe(this, object : Observer<AdLoadResult?> {

                override fun onChanged(result: AdLoadResult?) {

                    // A null or failed result shows no ad and reports nothing.
                    if (result != null && result.isSuccess()) {

                        // The ad view is shown inside the root layout.
                        val adView = AdDisplayHelper.show(
                            result,
                            requireView().findViewById<ConstraintLayout>(R.id.rootview)
                        )
                        // A successful load that still yields no view is reported separately from
                        // a completed reward.
                        if(adView==null){
                            BigDataReportV2Help.reportAlbumDetailPage("js_c","1","2")
                        }
                        adView?.setOnShowListener {
                        }

                        adView?.setOnRewardListener {

                            // 看完广告后解锁从当前位置起的 freeCount 个章节
                            val list = adapter?.data
                            if (list != null) {

                                // Unlocks at most freeCount chapters starting at the tapped row,
                                // e.g. curIndex 3 and freeCount 5 mark rows 3 to 7. Rows past the
                                // end of the list are skipped.
                                for (i in 0 until list.size) {
                                    if (i >= curIndex && i < curIndex + freeCount) {
                                        val item = list[i]
                                        // The flag is changed on the adapter's own items.
                                        // notifyDataSetChanged then redraws the unlocked rows.
                                        item.is_advertising = 1
                                    }
                                    // Rows past the unlock window are not visited.
                                    if (i >= curIndex + freeCount) break
                                }

                                // All rows are redrawn, not just the unlocked ones.
                                adapter?.notifyDataSetChanged()
                            }

                            // The reward is reported whether or not a list was there to unlock.
                            BigDataReportV2Help.reportAlbumDetailPage("js_c","0")
                        }
                    }
                }
            })
    }

}
