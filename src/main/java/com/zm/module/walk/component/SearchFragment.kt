/*
 * Runs a book search screen that switches between a history view of cached keywords and a paged
 * result list. Typed or tapped keywords go through submitSearch, which moves the layout into
 * result mode, requests page 0 from WalkViewModel and stores the keyword in the cache. Results
 * come back through searchEntityLiveData and either replace or extend the adapter list, depending
 * on loadMode. The load-more callback raises page and asks again for the last submitted query.
 * Cached keywords return through searchCacheLiveData and are rebuilt as tappable tags.
 */
package com.zm.module.walk.component

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.base.ext.hide
import com.zm.base.ext.show
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ChoseRecommendAdapter
import com.zm.module.walk.databinding.FragmentSearchBinding
import com.zm.module.walk.viewmodel.WalkViewModel
import component.DeleteBeforeDialog
import data.SearchCacheEntity
import kit.widget.app.common.DpUtils
import com.zm.common.util.Logger as AdLogger
import lib.common.core.util.HtmlUtils

@Route(path = "/module_stackroom/search")
class SearchFragment : BaseFragment() {

    /** 0--执行刷新操作
     * 1--执行加载下一页
     */
    private var loadMode = 0

    /**
     * Holds a copy of the main layout's constraints. animateLayout edits this copy and applies it
     * to move the search box under the toolbar.
     */
    private val constraintSet = ConstraintSet()

    private val viewModel by lazy { ViewModelProvider(this).get(WalkViewModel::class.java) }

    private val searchAdapter by lazy { ChoseRecommendAdapter() }

    /**
     * The dialog is built when the fragment object is constructed. The confirm lambda reads
     * viewModel only when it runs, so building the dialog does not create the lazy view model.
     */
    private val deleteDialog = DeleteBeforeDialog.newFragment().apply {
        setContent("确定删除所有搜索记录吗?")
        setConfirmText("确定")
        setCancelText("取消")
        setOnConfirmListener {
            viewModel.deleteAllSearch()
        }
    }

    // 0 未执行；1 动画完成
    private var layoutAnimated = false
    /**
     * Set in onCreateView and read by every other method, so none of them may run before the view
     * exists.
     */
    private lateinit var mDatabinding: FragmentSearchBinding
    /**
     * Zero-based page index sent with each request. It is reset to 0 on every submission and
     * raised by one on each load-more. Only page 0 rewrites the result count.
     */
    private var page = 0
    /**
     * The last submitted, trimmed keyword, which load-more reuses.
     */
    private var query = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabinding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false)
        AdLogger.tag("TestTag").log("SearchFragment=${mDatabinding}")
        return mDatabinding.root
    }

    /**
     * The clone happens before setSearchMode or animateLayout change anything, so the saved set
     * starts from the layout's original constraints.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // 复制
        constraintSet.clone(mDatabinding.clSearchMain)
        setSearchMode(false)
        initRecyclerView()

        observeViewModel()
        bindClickListeners()
        bindInputListeners()

        viewModel.findAllSearch()
    }

    private fun observeViewModel() {
        // A null result shows a count of 0 and stops the load-more spinner, leaving the adapter's
        // current items in place.
        viewModel.searchEntityLiveData.observe(this) {
            if (it == null) {
                mDatabinding.tvSearchResult.text = HtmlUtils.fromHtml("找到 <font color='#FFC44B'>" + 0 + "</font> 本书籍")
                mDatabinding.sflSearch.finishLoadMore()
                return@observe
            }
            // 适配器，数据解析显示
            if (page == 0) {
                BigDataReportV2Help.reportStackRoomEvent("se_re_s")
                mDatabinding.tvSearchResult.text = HtmlUtils.fromHtml("找到 <font color='#FFC44B'>" + it.total_count + "</font> 本书籍")
            }
            when (loadMode) {
                0 -> searchAdapter.setList(it.data)
                1 -> searchAdapter.addData(it.data)
            }
            // Load-more stays enabled until the adapter size exactly equals total_count. With
            // total_count 45, for example, 40 items keep it on and 45 turn it off.
            mDatabinding.sflSearch.setEnableLoadMore(searchAdapter.data.size != it.total_count)
            mDatabinding.sflSearch.finishLoadMore()
        }
        viewModel.searchCacheLiveData.observe(this) {
            AdLogger.tag("ThreadTag").log("searchCacheList=${Thread.currentThread().name}")
            applySearchCache(it)
        }
    }

    private fun requestSearch(search: String, page: Int) {
        viewModel.searchRemote(search, page)
    }

    private fun submitSearch() {
        // Whitespace-only input trims to empty and is rejected with a toast before any state
        // changes.
        val search = mDatabinding.etSearch.text?.trim().toString()
        if (search.isEmpty()) {
            showToast(R.string.hint_search)
            return
        }

        // Runs only on the first submission. Later calls return at once because of the
        // layoutAnimated guard.
        animateLayout()

        // These resets come before the request so that its response replaces the list and rewrites
        // the header.
        loadMode = 0
        page = 0
        query = search
        setSearchMode(true)
        BigDataReportV2Help.reportStackRoomEvent("se_c")
        requestSearch(search, page)
        closeSoftInput()
        // The keyword is cached with the current time in milliseconds.
        viewModel.addSearchCache(SearchCacheEntity(search, System.currentTimeMillis()))
    }

    /**
     * True hides the history, shows the result group with the searching text and empties the
     * adapter. False restores the history and sends the se_s event, including on the first call
     * from onFragmentFirstVisible.
     */
    private fun setSearchMode(ishide: Boolean) {
        if (ishide) {
            mDatabinding.flSearchRecord.hide()
            mDatabinding.tvSearchRecord.hide()
            mDatabinding.groupSearched.show()
            mDatabinding.tvSearchResult.text = getString(R.string.searching)
            searchAdapter.setList(null)
        } else {
            BigDataReportV2Help.reportStackRoomEvent("se_s")
            mDatabinding.flSearchRecord.show()
            mDatabinding.tvSearchRecord.show()
            mDatabinding.groupSearched.hide()
        }
    }

    private fun bindClickListeners() {
        // Clearing the box returns to history mode and reloads the cache. It leaves page and query
        // as they are; the next submit resets them.
        mDatabinding.ivDelete.setOnClickListener {
            mDatabinding.etSearch.setText("")
            setSearchMode(false)
            viewModel.findAllSearch()
        }
        mDatabinding.ivRecordDelete.setOnClickListener {
            showDeleteDialog()
        }
        mDatabinding.tvBack.setOnClickListener {
            navigator().back()
        }
    }

    private fun initRecyclerView() {
        mDatabinding.rvSearch.adapter = searchAdapter
        // Opens the detail page with the clicked item's id and a flag marking that it came from
        // search.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            navigator().navigate("/module_walk/article_detail_page",
                mapOf("albumId" to searchAdapter.data[position].id, "isformsearch" to true))
        }
        mDatabinding.sflSearch.setOnLoadMoreListener {
            // Each load-more asks for the next page and makes the observer append rather than
            // replace.
            page++
            loadMode = 1
            // Paging keeps to the submitted query, whatever the box holds since.
            requestSearch(query, page)
        }
    }

    private fun bindInputListeners() {
        mDatabinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The clear icon shows only while the box has text, so setText("") in the clear
            // handler also hides it through this callback.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    mDatabinding.ivDelete.visibility = View.GONE
                } else {
                    mDatabinding.ivDelete.visibility = View.VISIBLE
                }
            }
        })
        mDatabinding.etSearch.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Acting only on ACTION_DOWN makes one Enter press submit once. Returning false
                // passes the key on to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    submitSearch()
                }
                return false
            }
        })
    }

    private fun animateLayout() {
        if (layoutAnimated) {
            return
        }
        layoutAnimated = true
        // The transition animates the constraint and visibility changes applied at the end of this
        // method.
        TransitionManager.beginDelayedTransition(mDatabinding.clSearchMain)
        constraintSet.setVisibility(mDatabinding.tvShow1.id, ConstraintSet.GONE)
        constraintSet.setVisibility(mDatabinding.tvShow2.id, ConstraintSet.GONE)
        constraintSet.connect(mDatabinding.clSearch.id,
            ConstraintSet.START,
            mDatabinding.clSearchMain.id,
            ConstraintSet.START,
            DpUtils.dp2px(22f))
        constraintSet.connect(mDatabinding.clSearch.id,
            ConstraintSet.TOP,
            mDatabinding.tbSearch.id,
            ConstraintSet.BOTTOM,
            DpUtils.dp2px(12f))
        constraintSet.connect(mDatabinding.clSearch.id,
            ConstraintSet.END,
            mDatabinding.clSearchMain.id,
            ConstraintSet.END,
            DpUtils.dp2px(22f))
        constraintSet.applyTo(mDatabinding.clSearchMain)
    }

    private fun showDeleteDialog() {
        // When fragmentManager is null, for example while detached, the dialog is simply not
        // shown.
        fragmentManager?.let { deleteDialog.show(it, "showDeleteHistory") }
    }

    private fun applySearchCache(searchByCache: List<SearchCacheEntity>?) {
        // The delete-all icon appears only when at least one cached keyword exists.
        if (searchByCache.isNullOrEmpty()) {
            mDatabinding.ivRecordDelete.hide()
        } else {
            mDatabinding.ivRecordDelete.show()
        }
        if (!searchByCache.isNullOrEmpty()) {
            // All tags are rebuilt from scratch on each emission, so tags from earlier lists do
            // not pile up.
            mDatabinding.flSearchRecord.removeAllViews()
            for (i in 0 until searchByCache.size) {
                val keyword = searchByCache[i].keyword
                val view =
                    View.inflate(context, R.layout.tag_search, null) as LinearLayoutCompat
                val tvSearchTag = view.findViewById<AppCompatTextView>(R.id.tvSearchTag)
                val ivSearchTag = view.findViewById<AppCompatImageView>(R.id.ivSearchTag)
                tvSearchTag.text = keyword
                // The keyword is stored on the view so the click handler can read it back from the
                // clicked view.
                tvSearchTag.tag = keyword
                // Tapping a tag fills the box, puts the caret at the end and submits, which runs
                // the same path as pressing Enter.
                tvSearchTag.setOnClickListener {
                    val s = it.tag as String
                    mDatabinding.etSearch.setText(s)
                    mDatabinding.etSearch.setSelection(s.length)
                    submitSearch()
                }
                ivSearchTag.setOnClickListener {
                    // The tag view is removed at once, and the view model is asked to delete that
                    // keyword from the cache.
                    mDatabinding.flSearchRecord.removeView(view)
                    viewModel.deleteTag(keyword)
                }
                mDatabinding.flSearchRecord.addView(view)
            }
        } else {
            mDatabinding.flSearchRecord.removeAllViews()
        }
    }

}
