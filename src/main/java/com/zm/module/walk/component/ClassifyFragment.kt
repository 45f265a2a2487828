/*
 * Shows one category's albums, filtered by a tag picked from a drop-down, in a list with
 * pull-to-refresh and load-more. When onFragmentFirstVisible runs, it sets up the list and
 * observers, then asks the view model for the category's tags. When the tags arrive, the first one
 * is selected and page 0 of its albums is requested. Choosing a tag, refreshing and loading more
 * each set currentPage and refreshType before calling loadAlbums. The album observer then reads
 * refreshType to decide whether the result replaces the list or extends it.
 */
package com.zm.module.walk.component

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.zm.common.BaseFragment
import com.zm.base.enums.RefreshType
import com.zm.common.util.visible
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ChoseRecommendAdapter
import com.zm.module.walk.component.adapter.ClassifyTagAdapter
import com.zm.module.walk.databinding.FragmentClassifyBinding
import com.zm.module.walk.viewmodel.WalkViewModel
import utils.popwindow.PopWindow

@Route(path = "/module_stackroom/classify")
class ClassifyFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created on first access.
     */
    private val viewModel: WalkViewModel by lazy {
        ViewModelProvider(this).get(WalkViewModel::class.java)
    }
    private val recommendAdapter: ChoseRecommendAdapter by lazy { ChoseRecommendAdapter() }
    private val tagAdapter: ClassifyTagAdapter by lazy { ClassifyTagAdapter() }

    @JvmField
    @Autowired
    var categoryId: Long = -1L

    @JvmField
    @Autowired
    var categoryName: String = ""

    private var tagList = emptyList<String>()
    /**
     * Zero-based page index: reset to 0 on refresh or tag change, raised on load-more, lowered
     * again when a load-more result is null.
     */
    private var currentPage: Int = 0
    /**
     * Must be set before loadAlbums, because the album observer uses it to choose setList or
     * addData.
     */
    private var refreshType: RefreshType = RefreshType.REFRESH
    private var selectedTag: String = ""
    private var popWindow: PopWindow? = null
    /**
     * Holds only the latest animation, which onDestroy cancels.
     */
    private var rotateAnimator: ObjectAnimator? = null

    private lateinit var binding: FragmentClassifyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_classify, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        rotateAnimator?.cancel()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        BigDataReportV2Help.reportStackRoomEvent("so_r_s")
        binding.tvChoseType.text = categoryName
        setupRecyclerViews()
        observeData()
        loadCategories()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.tvBack.setOnClickListener { router.back() }

        binding.ivExpand.setOnClickListener {
            // Rotates 180 degrees from the current angle, so successive opens go 0 to 180, then
            // 180 to 360.
            rotateAnimator = ObjectAnimator.ofFloat(binding.ivExpand, "rotation", binding.ivExpand.rotation, binding.ivExpand.rotation + 180f).apply {
                duration = 300
                start()
            }

            // Each click builds a new popup view but reuses the same tagAdapter, refilled with the
            // current tags and selection.
            val popView = LayoutInflater.from(activity).inflate(R.layout.pop_classify_tag, null)
            val rvTag = popView.findViewById<RecyclerView>(R.id.rlPopTag)
            rvTag.adapter = tagAdapter
            tagAdapter.setList(tagList)
            tagAdapter.setSelectedTag(selectedTag)
            // A pick closes the popup and reloads albums for the new tag from page 0.
            tagAdapter.setOnItemClickListener { _, _, position ->
                popWindow?.dismiss()
                selectedTag = tagAdapter.data[position]
                resetFilters()
            }

            popWindow = PopWindow.Builder(activity)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(popView)
                .show(binding.ivExpand)
        }
    }

    /**
     * Page 0 with REFRESH makes the observer replace the list rather than append to it.
     */
    private fun resetFilters() {
        currentPage = 0
        refreshType = RefreshType.REFRESH
        binding.tvClassifyChose.visible()
        binding.tvClassifyChose.text = selectedTag
        loadAlbums()
    }

    private fun observeData() {
        viewModel.searchTagsLiveData.observe(this, Observer { result ->
            result?.let {
                // A null or empty tag list keeps the previous tags and requests no albums.
                if (it.size>0){
                    tagList = it
                    selectedTag = it[0]
                    resetFilters()
                }
            }

        })

        viewModel.classifyAlbumsListLiveData.observe(this, Observer { result ->
            result?.let {
                when (refreshType) {
                    // Any other RefreshType leaves the list unchanged, though loading still
                    // finishes below.
                    RefreshType.REFRESH -> recommendAdapter.setList(it)
                    RefreshType.LOADMORE -> recommendAdapter.addData(it)
                    else -> {}
                }
                // a full page of 20 means more may follow
                binding.sflClassifyDetail.setEnableLoadMore(it.size == 20)
            } ?: run { if (refreshType == RefreshType.LOADMORE) currentPage-- } // a failed page is asked for again
            // Both indicators are stopped whichever one started the request, including when the
            // result was null.
            binding.sflClassifyDetail.finishRefresh()
            binding.sflClassifyDetail.finishLoadMore()
        })
    }

    private fun setupRecyclerViews() {
        binding.sflClassifyDetail.setRefreshHeader(ClassicsHeader(activity))
        binding.sflClassifyDetail.setRefreshFooter(ClassicsFooter(activity))

        binding.rvClassify.adapter = recommendAdapter
        // Opens the detail page with the id of the tapped album.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            router.navigate("/module_walk/article_detail_page", mapOf("albumId" to recommendAdapter.data[position].id))
        }

        binding.sflClassifyDetail.setOnRefreshListener {
            currentPage = 0
            refreshType = RefreshType.REFRESH
            // Turns load-more back on, since a short last page may have turned it off.
            binding.sflClassifyDetail.setEnableLoadMore(true)
            loadAlbums()
        }
        binding.sflClassifyDetail.setOnLoadMoreListener {
            // After pages 0 and 1, this requests page 2; if that comes back null, currentPage
            // drops to 1 so the next load-more asks for 2 again.
            currentPage++
            refreshType = RefreshType.LOADMORE
            loadAlbums()
        }
    }

    private fun loadAlbums() {
        // The request is keyed by category, selected tag and page.
        viewModel.fetchClassifyAlbums(categoryId, selectedTag, currentPage)
    }

    private fun loadCategories() {
        viewModel.fetchClassifyTag(categoryId)
    }
}
