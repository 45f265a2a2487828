/*
 * Shows one album's detail page: its title, up to three tags, a play count, a cover, and a
 * ViewPager with an intro tab and a chapter tab that opens on the chapter tab. On first visibility
 * it reports a tag, observes the view model and requests the detail for albumId. Each detail
 * emission rebinds the header, rebuilds both child fragments and the adapter, and saves a browse
 * record. Collect state lives in collectStatus, is mirrored into a local record through
 * QmctDbWorkHelper and is shown on the collect button. Collect results from the view model either
 * flip that state, show a toast or open a VIP dialog that routes to the VIP page.
 */
package com.zm.module.walk.ui.album

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseFragment
import com.zm.base.ext.loadImage
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.AlbumChapterFragment
import com.zm.module.walk.component.ArticlesDescriptionsFragment as AlbumDescriptionFragment
import com.zm.module.walk.dialog.VipDialog

import configs.Constants

import data.AlbumDetailInfo
import data.CollectPlayRecord
import data.ItemBackAlbum

import helpers.QmctDbWorkHelper

import kit.widget.app.common.DpUtils
import kit.widget.app.common.NumberFormatUtils
import com.zm.common.util.Logger as AdLogger

import app.core.WebUrls

import viewmodel.BackAlbumUtils

import shape.TagBackgroundFactory

@Route(path = "/module_walk/article_detail_page")
class AlbumFragment : BaseFragment(){

    /**
     * Scoped to this fragment, it supplies the album detail stream and the collect-result stream
     * that observeViewModel listens to.
     */
    private val viewModel: AlbumViewModel by viewModels()

    /**
     * The generated injector fills this from route arguments, and 0 remains only if the "albumId"
     * key is absent.
     */
    @Autowired
    @JvmField
    var albumId: Long = 0L
    /**
     * Decides which tag code onFragmentFirstVisible reports, so entries from search are counted
     * apart from other entries.
     */
    @Autowired
    @JvmField
    var isFromSearch = false

    /**
     * Holds the latest detail received. syncCollectRecord needs it to build a new record, so no
     * record can be inserted before the first emission.
     */
    private var albumDetailInfo: AlbumDetailInfo? = null

    /**
     * Their count fixes the adapter's page count, so fragments must hold at least as many entries.
     */
    private val tabTitles: MutableList<String> = mutableListOf("简介", "章节")

    /**
     * Index 0 holds the intro fragment and index 1 the chapter fragment, and onVisible relies on
     * this order when it casts index 1.
     */
    private var fragments = mutableListOf<Fragment>()

    /**
     * Makes the chapter tab, not the intro tab, selected after each adapter setup.
     */
    private val defaultTabIndex = 1

    /**
     * A value of 1 means collected and anything else means not collected. It is written from the
     * detail and from collect results, and it is stored into the local record.
     */
    private var collectStatus = 0

    /**
     * Kept so that onVisible can show the dialog again when the page returns while the dialog
     * fragment is still added.
     */
    var vipDialog: VipDialog? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_article_details_layout, container, false)

    /**
     * Observers are registered before the request is made, so the emission that the request
     * produces is received.
     */
    override fun onFragmentFirstVisible() {
        if(isFromSearch){
            BigDataReportV2Help.reportBigDataTag("se", albumId.toString())
        }else {
            BigDataReportV2Help.reportBigDataTag("s", albumId.toString())
        }
        // 观察数据变化
        observeViewModel()
        // 初始化数据
        loadAlbumDetail()

        // 设置点击事件
        setupClickListeners()

        // 设置Tab选中样式
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Replaces the selected tab's view with a bold black text view, and onTabUnselected
            // clears it so the tab falls back to its default view.
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = TextView(
                    activity
                )
                // Converting 24 from pixels returns 24 unchanged, and that value is then applied
                // as sp, so the text is 24sp at any density.
                tabView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        24f,
                        resources.displayMetrics
                    )
                )
                tabView.setTextColor(Color.BLACK)
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tabView.text = tab.text
                tab.customView = tabView
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        BigDataReportV2Help.reportAlbumDetailPage("zy_s")
    }
    override fun onVisible() {
        super.onVisible()
        AdLogger.tag("Tag270").log("onVisible")

        // The isAdded check skips a dialog that was never shown or has since been removed.
        if(vipDialog!=null && vipDialog!!.isAdded){
            vipDialog?.dialog?.show()
        }
        // The list is empty until a detail arrives, so nothing is forwarded before then.
        if(fragments.size>1){
            (fragments[1] as AlbumChapterFragment).onVisible()
        }
    }

    /**
     * 观察ViewModel中的数据变化
     */
    private fun observeViewModel() {
        // 观察专辑详情数据变化
        viewModel.albumDetail().observe(this) { albumDetail ->
            albumDetail?.let {
                // Null emissions are skipped by the let, so the previous detail and UI stay in
                // place.
                albumDetailInfo = it
                // A missing collect flag counts as not collected.
                collectStatus = albumDetailInfo?.collect ?: 0
                bindAlbumDetail(it)
                if(collectStatus==1){
                    //刷新收藏
                    syncCollectRecord()
                }else{
                    // When the album is not collected, only an existing local record is updated
                    // and no new one is inserted. Unlike syncCollectRecord, this path neither
                    // animates nor relabels the button.
                    if(QmctDbWorkHelper.hasRecord(albumId)){
                        val item = QmctDbWorkHelper.queryRecord(albumId)
                        if(item!=null){
                            item.isCollect = collectStatus
                            item.createtime = System.currentTimeMillis()
                            QmctDbWorkHelper.updateRecord(item)
                        }
                    }
                }
            }
        }

        // Handles result codes from toggleCollect. Codes 1 and 5 set collected and not collected,
        // sync the record and post true on "update_collect". Code 4 shows the collect-full toast.
        // Codes 3 and 2 open a VIP dialog for renewal and for opening, differing only in texts and
        // in the comefrom value, 5 or 4. Any other code is ignored.
        viewModel.collectState().observe(this, Observer {
            when(it){
                1->{
                    collectStatus = 1
                    syncCollectRecord()
                    LiveEventBus
                        .get("update_collect", Boolean::class.java)
                        .post(true)
                }
                5->{
                    collectStatus = 0
                    syncCollectRecord()
                    LiveEventBus
                        .get("update_collect", Boolean::class.java)
                        .post(true)
                }
                4->{
                    showToast(R.string.collect_full)
                }
                3->{
                    // No dialog is shown while the fragment has no fragment manager.
                    fragmentManager?.let {
                        vipDialog = VipDialog.newInstance()
                        vipDialog!!.setComeFrom(5)
                        vipDialog!!.setTitleRes(R.string.vip_end)
                        vipDialog!!.setMessageRes(R.string.vip_renew_msg)
                        vipDialog!!.setButtonTextRes(R.string.renew_rightnow)
                        vipDialog!!.setOnConfirmListener {
                            // Passes the VIP web address under "__url__" together with the same
                            // comefrom code that was given to the dialog.
                            navigator().navigate("/module_walk/vip",mapOf(
                                Pair("__url__", WebUrls.vipUrl()),
                                Pair("comefrom",5)))
                        }
                        vipDialog!!.show(it, "VipDialog")
                    }
                }
                2->{
                    fragmentManager?.let {
                        vipDialog = VipDialog.newInstance()
                        vipDialog!!.setComeFrom(4)
                        vipDialog!!.setTitleRes(R.string.vip_open)
                        vipDialog!!.setMessageRes(R.string.vip_msg)
                        vipDialog!!.setButtonTextRes(R.string.open_rightnow)
                        vipDialog!!.setOnConfirmListener {
                            navigator().navigate("/module_walk/vip",mapOf(
                                Pair("__url__", WebUrls.vipUrl()),
                                Pair("comefrom",4)))
                        }
                        vipDialog!!.show(it, "VipDialog")
                    }
                }
            }
        })
    }

    /**
     * 加载专辑详情数据
     */
    private fun loadAlbumDetail() {
        // The result arrives through albumDetail() and is handled in observeViewModel.
        viewModel.requestAlbumDetail(albumId)
    }

    /**
     * Updates the flag and time on an existing local record. If there is none, it inserts a fresh
     * record built from the current detail, with the remaining fields zero or null.
     */
    private fun syncCollectRecord(){
        if(QmctDbWorkHelper.hasRecord(albumId)){
            val item = QmctDbWorkHelper.queryRecord(albumId)
            if(item!=null){
                item.isCollect = collectStatus
                item.createtime = System.currentTimeMillis()
                QmctDbWorkHelper.updateRecord(item)
            }
        }else{
            albumDetailInfo?.let { detail ->

                val item = CollectPlayRecord(albumId, 0L,
                    0L, null,
                    Constants.userId(),
                    0,  System.currentTimeMillis(),
                    0,0,
                    detail.cover_url,null, detail.album_title, 0L, collectStatus,0, null)
                QmctDbWorkHelper.insertRecord(item)
            }
        }
        // Runs even when nothing was written, for example when there is no record and no detail
        // yet.
        updateCollectButton(collectStatus == 1)
    }

    /**
     * 绑定专辑详情数据到UI
     */
    private fun bindAlbumDetail(albumDetailInfo: AlbumDetailInfo) {
        // 设置标题
        requireView().findViewById<AppCompatTextView>(R.id.tv_art_title).text = albumDetailInfo.album_title

        // 设置标签
        val tags = albumDetailInfo.album_tags.split(",").filter { it.isNotEmpty() }.take(3)
        // Running total of tag widths in px, padding included, which is compared against 150dp.
        var allWidth: Int = 0
        // Tags come from splitting album_tags on commas, dropping empty pieces and keeping the
        // first three, so "a,,b,c,d" gives a, b and c. Each tag's index picks its background.
        tags.forEachIndexed { index, tag ->
            val tagView = TextView(context)
            tagView.textSize = 10F
            tagView.setSingleLine()
            tagView.setPadding(DpUtils.dpToPx(10f),DpUtils.dpToPx(4f),DpUtils.dpToPx(10f),DpUtils.dpToPx(4f))
            tagView.setTextColor(Color.parseColor("#FFFFFFFF"))
            tagView.text = tag
            tagView.gravity = Gravity.CENTER
            tagView.background = TagBackgroundFactory.create(requireActivity(),index)
            tagView.tag = tag
            val txt = tagView.text.toString()
            val bounds = Rect()
            tagView.paint.getTextBounds(txt, 0, txt.length, bounds)

            // Adds 20dp to cover the 10dp left and right padding set above, because text bounds
            // exclude padding.
            val mTextWidth = bounds.width() + DpUtils.dpToPx(20f)
            allWidth+=mTextWidth
            AdLogger.d("Tag300","mTextWidth="+mTextWidth+",width="+allWidth+",flAlbumTag="+requireView().findViewById<FlexboxLayout>(R.id.flAlbumTag).width+","+requireView().findViewById<FlexboxLayout>(R.id.flAlbumTag).measuredWidth)
            // Suppose 20dp is 60px and 150dp is 450px. Text widths of 60, 60 and 60 give totals of
            // 120, 240 and 360, so all three tags are added. Widths of 300 and 100 give 360 and
            // then 520, so the second tag is dropped, and any later tag is dropped too because the
            // total only grows.
            if(DpUtils.dpToPxInt(150) > allWidth){
                requireView().findViewById<FlexboxLayout>(R.id.flAlbumTag).addView(tagView)
            }
        }

        // 设置播放/在读人数
        requireView().findViewById<AppCompatTextView>(R.id.tv_play_count).text = NumberFormatUtils.formatCount(albumDetailInfo.play_count)

        // 设置封面图
        requireView().findViewById<AppCompatImageView>(R.id.iv_cover).loadImage(
            albumDetailInfo.cover_url
        )

        // The children are rebuilt before the adapter is created, because getItem reads fragments
        // by position.
        bindChildFragments(albumDetailInfo)
        // Each detail emission installs a new adapter and selects defaultTabIndex again.
        setupViewPager()

        //浏览记录
        BackAlbumUtils.saveBrowseRecord(ItemBackAlbum().apply {
            // The browse record is keyed by source_album_id, not by albumId.
            album_id = albumDetailInfo.source_album_id
            browsed_at = System.currentTimeMillis()
        })
    }

    /**
     * 绑定子Fragment数据
     */
    private fun bindChildFragments(albumDetailInfo: AlbumDetailInfo) {
        // 清空之前的Fragment
        fragments.clear()

        // 创建简介Fragment
        fragments.add(AlbumDescriptionFragment.newInstance(albumDetailInfo.album_intro))

        //创建章节Fragment
        fragments.add(AlbumChapterFragment.newInstance(albumDetailInfo))
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {

        requireView().findViewById<AppCompatTextView>(R.id.tvBack).setOnClickListener {
            navigator().back()
        }

        // 收藏按钮点击事件
        requireView().findViewById<AppCompatTextView>(R.id.tvCollect).setOnClickListener {
            // The tag is reported only when the album is not yet collected, so taps that uncollect
            // are not counted.
            if(collectStatus!=1){
                BigDataReportV2Help.reportBigDataTag("co", albumId.toString())
            }
            // The outcome comes back through collectState() rather than from this call.
            viewModel.toggleCollect(albumId)
        }
    }

    /**
     * 设置ViewPager和TabLayout
     */
    private fun setupViewPager() {
        // 设置ViewPager适配器
        childFragmentManager?.let {
            val adapter = MyViewPageAdapter(it)
            requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 0
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter

            // 将TabLayout与ViewPager关联
            requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

            //设置默认选中的Tab
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(defaultTabIndex)?.select()
        }
    }

    /**
     * Plays a 300ms fade out and back in while the button slides from its own width to its resting
     * place. The selected state and the label are set right away, not when the animation ends.
     */
    private fun updateCollectButton(isCollected: Boolean){
        // 创建透明度属性动画
        val alphaProperty = PropertyValuesHolder.ofFloat("alpha", 1f, 0f, 1f)

        // 创建水平位移属性动画
        val moveRightProperty = PropertyValuesHolder.ofFloat("translationX",
            requireView().findViewById<AppCompatTextView>(R.id.tvCollect).width.toFloat(),
            0f)

        // 创建属性动画
        ObjectAnimator.ofPropertyValuesHolder(
            requireView().findViewById<AppCompatTextView>(R.id.tvCollect),
            alphaProperty,
            moveRightProperty
        ).apply {
            duration = 300
            start()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvCollect).isSelected = isCollected
        requireView().findViewById<AppCompatTextView>(R.id.tvCollect).text = if (isCollected) "已收藏" else "收藏"
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * ViewPager适配器
     */
    @SuppressLint("WrongConstant")
    inner class MyViewPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {
        /**
         * Gives 2 pages because tabTitles has two entries, and fragments must hold at least two
         * entries by the time pages are created.
         */
        override fun getCount(): Int = tabTitles.size

        override fun getItem(position: Int): Fragment = fragments[position]

        // A restored page's fragment is reused in place of getItem's, so the list keeps the one shown.
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            super.instantiateItem(container, position).also { fragments[position] = it as Fragment }

        /**
         * setupWithViewPager labels each tab from these titles.
         */
        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
    }
}
