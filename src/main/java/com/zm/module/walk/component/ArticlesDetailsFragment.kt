/*
 * Shows an audiobook album's detail page for albumId. On first visibility it asks WalkViewModel to
 * load the album, and every detail the LiveData emits fills the title, tags, play count, rounded
 * cover, a cover-based background and two rebuilt tab pages. The collect button reads and writes
 * the work row keyed by albumId through QmctDbWorkHelper, while its starting state comes from the
 * loaded detail's own id. albumInfo stays unset until the first detail arrives.
 */
package com.zm.module.walk.component

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.j
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.zm.common.BaseFragment
import com.zm.common.util.ImageTransform
import com.zm.common.util.ScreenUtils
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.data.AlbumDetailInfo
import com.zm.module.walk.viewmodeule.WalkViewModel
import configs.Constants
import data.QmctWorksEntity
import helpers.QmctDbWorkHelper
import utils.AlbumPlayUtils

@Route(path = "/module_walk/article_detail_page")
class ArticlesDetailsFragment : BaseFragment() {

    /**
     * Tab labels in page order; their count sets the pager's page count, so fragments must hold at
     * least this many entries, matched by index.
     */
    private val tabTitles = listOf("简介", "章节")
    /**
     * Intro page at index 0, chapter page at index 1; cleared and refilled on every detail
     * emission.
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    private lateinit var viewModel: WalkViewModel
    /**
     * Filled from the route's "id" value, the key CollectFragment passes when it opens this page;
     * keeps its 0 default when nothing is injected.
     */
    @Autowired(name = "id")
    @JvmField
    var albumId : Long = 0L // 有声书id
    private lateinit var albumInfo: AlbumDetailInfo

    /**
     * Serves pages straight from the outer fragments list, so it must be built only after
     * setupTabFragments has filled it.
     */
    @SuppressLint("WrongConstant")
    inner class DetailsPagerAdapter (fm: FragmentManager): FragmentPagerAdapter(
        fm,
        BEHAVIOR_SET_USER_VISIBLE_HINT
    ) {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_details_layout, container, false)
    }

    /**
     * The ViewModel is fetched first because both the load request and the observer use it; the
     * observer may attach after the request because LiveData delivers its latest value to a new
     * observer.
     */
    override fun onFragmentFirstVisible() {
        viewModel = ViewModelProviders.of(this).get(WalkViewModel::class.java)
        loadAlbumDetail()
        bindEvents()
        BigDataReportV2Help.reportAlbumDetailPage("zy_s")
    }

    private fun loadAlbumDetail() {
        viewModel.loadAlbumDetail(albumId)
    }

    /**
     * Runs for each non-null detail, so views, tab fragments and the pager adapter are rebuilt
     * every time.
     */
    private fun bindAlbumDetail(albumDetailInfo: AlbumDetailInfo) {
        updateCollectButton(QmctDbWorkHelper.isCollected(albumDetailInfo.id))
        requireView().findViewById<TextView>(R.id.tv_art_title).text = albumDetailInfo.album_title
        requireView().findViewById<TextView>(R.id.tv_desc).text = albumDetailInfo.album_tags
        requireView().findViewById<TextView>(R.id.tv_play_count).text =
            AlbumPlayUtils.formatPlayCount(albumDetailInfo.play_count)
        val options = RequestOptions()
        // Corner radius of 8dp in pixels, applied after j() in the order given to transforms.
        val scaleX = ScreenUtils.dp2px(8f)
        val roundedCorners = RoundedCorners(scaleX)
        options.transforms(j(), roundedCorners)
        Glide.with(this)
                .load(albumDetailInfo.cover_url)
                .apply(options)
                .into(requireView().findViewById<ImageView>(R.id.iv_cover))

        // A second load of the same cover as a Bitmap, passed through ImageTransform and used only
        // as the root layout's background.
        val requstOptions = RequestOptions
                .bitmapTransform(ImageTransform(context))
                .placeholder(R.drawable.default_image_background)
        //替换背景
        Glide.with(this)
                .asBitmap()
                .load(albumDetailInfo.cover_url)
                .apply(requstOptions)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                    ) {
                        val drawable = BitmapDrawable(resources, resource)
                        requireView().findViewById<CoordinatorLayout>(R.id.root).setBackground(drawable)
                    }
                })

        // Tab fragments must exist before setupViewPager builds the adapter that indexes into
        // them.
        setupTabFragments(albumDetailInfo)
        setupViewPager()
    }

    /**
     * The description page gets only the intro text; the chapter page gets the album id, cover and
     * title.
     */
    private fun setupTabFragments(albumDetailInfo: AlbumDetailInfo) {
        fragments.clear()
        fragments.add(ArticlesDescriptionsFragment.newInstance(albumDetailInfo.album_intro))
        fragments.add(
            ArticlesChapterFragment(
                albumDetailInfo.id,
                albumDetailInfo.cover_url,
                albumDetailInfo.album_title
            )
        )
    }

    private fun bindEvents() {
        viewModel.getAlbumDetail().observe(this, Observer { detail ->
            detail?.apply {
                bindAlbumDetail(this)
                // albumInfo is only assigned once the first detail arrives; the collect click's
                // insert branch reads it, so a tap before then inserts nothing.
                albumInfo = this
            }
        })

        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            router.back()
        }

        requireView().findViewById<TextView>(R.id.tvCollect).setOnClickListener {
            // Three cases: row exists, so its isCollect flag is toggled; row missing, so a new row
            // is inserted as collected (1) once the detail has loaded; exists but getWork returns
            // null, so the label flips without any stored change.
            if (QmctDbWorkHelper.exists(albumId)) {
                // DB 存在
                val collect = QmctDbWorkHelper.isCollected(albumId) == true
                // Toggle example: a stored isCollect of 1 reads as collected, so the row is saved
                // with 0 and the label goes back to 收藏.
                val dbAlbumInfo = QmctDbWorkHelper.getWork(albumId)
                if (dbAlbumInfo != null) {
                    dbAlbumInfo.isCollect = if (collect) 0 else 1
                    QmctDbWorkHelper.updateWork(dbAlbumInfo)
                }
                updateCollectButton(collect.not())
            } else if (::albumInfo.isInitialized) {
                // DB 不存在
                QmctDbWorkHelper.insertWork(
                    QmctWorksEntity(
                        System.currentTimeMillis(),
                        albumId,
                        Constants.getWorkType(),
                        1,
                        albumInfo.album_title,
                        albumInfo.cover_url,
                        System.currentTimeMillis()
                    )
                )
                updateCollectButton(true)
            }
        }
    }

    /**
     * Builds the adapter on the child fragment manager, then links the TabLayout so its tab text
     * comes from getPageTitle.
     */
    private fun setupViewPager() {
        val fm = childFragmentManager
        fm?.let {
            val adapter = DetailsPagerAdapter(it)
            requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 0
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
            requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
        }
    }

    /**
     * Selected state and label both come from the one flag, so they cannot disagree.
     */
    private fun updateCollectButton(isCollect: Boolean) {
        requireView().findViewById<TextView>(R.id.tvCollect).isSelected = isCollect
        requireView().findViewById<TextView>(R.id.tvCollect).text = if (isCollect) "已收藏" else "收藏"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
