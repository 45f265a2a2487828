/*
 * Builds a book-browsing page with three parts: a banner carousel, a category list and a
 * recommendation list, all fed by WalkViewModel LiveData. loadData starts the fetches on load and
 * on pull-to-refresh, and each observer stops the refresh animation when its data arrives. The
 * banner keeps two index-aligned lists, bannerViews and bannerList; addBannerAd may insert an ad
 * slot at bannerAdPosition, and removeAd takes it out again. Ads are also loaded into
 * recommendation items that are AdRecommendEntity. A task list updates the NEWCOMER preference and
 * may queue a newcomer dialog; while Constants.isAudit() is true, ads and operate activities are
 * skipped.
 */
package com.zm.module.walk.component

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.get
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.support.v4.view.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.zm.common.Kue
import com.zm.base.base.BaseMainFragment
import com.zm.base.ext.hide
import com.zm.base.ext.loadUrl
import com.zm.base.ext.show
import com.zm.common.util.DialogPool
import com.zm.datareport.BigDataReportV2Help
import com.zm.module.walk.R
import com.zm.module.walk.component.adapter.ClassifyAdapter
import com.zm.module.walk.component.adapter.HomeAdapter
import com.zm.module.walk.data.AdRecommendEntity
import com.zm.module.walk.data.BaseRecommendEntity
import com.zm.module.walk.data.BannerEntity
import com.zm.module.walk.data.ClassifyEntity
import com.zm.module.walk.data.TaskEntity
import com.zm.module.walk.databinding.FragmentStackroomBinding
import com.zm.module.walk.operate.OperateManager
import com.zm.module.walk.viewmodel.WalkViewModel
import com.zm.module.walk.worker.SysNotifyWorkerManager
import component.NewcomerDialog
import configs.Constants
import configs.preferences
import event.OperateEvent
import com.zm.common.util.Logger as AdLogger
import kit.common.base.helper.BannerHelper
import kit.common.base.helper.Dialogs
import lib.common.base.router.RouteNavigator
import kit.widget.app.common.DpUtils
import app.operate.check.FragmentOperateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.AlbumNavigator
import service.OnBottomNavigationSelected

@Route(path = "/module_stackroom/index")
class StackRoomFragment : BaseMainFragment<WalkViewModel, FragmentStackroomBinding>() {
    /**
     * One inflated page view per banner, kept at the same index as its entity in bannerList,
     * because BGABanner.setData takes both lists together.
     */
    private val bannerViews: MutableList<View> = mutableListOf()
    /**
     * Cap on the ad slot's index: the slot goes at min(banner count, 2).
     */
    private val adInsertLimit = 2
    /**
     * -1 means no ad slot; otherwise it is the index of the ad placeholder in both bannerViews and
     * bannerList.
     */
    private var bannerAdPosition = -1
    private val classifyAdapter by lazy { ClassifyAdapter() }
    private val homeMainAdapter by lazy { HomeAdapter() }
    /**
     * Picks the newcomer dialog's fragment_type, "motion" when true and "notice" when false;
     * updateEntrance sets it.
     */
    private var entrance = true
    /**
     * A single dialog instance, reused each time: handleTasks dismisses it if it is already added
     * before filling it and queuing it again.
     */
    private val newcomerDialog = NewcomerDialog.newInstance()
    /**
     * Shared container that the banner ad renders into; fillBannerItem moves it into whichever ad
     * page is being bound. It is created lazily from context on first use.
     */
    private val adViewFrameLayout by lazy { FrameLayout(context) }
    private val bannerList = mutableListOf<BannerEntity>()


    /**
     * Fetches new activities only when NEWCOMER is false and not in audit mode; an unset
     * preference counts as true, so it blocks the fetch.
     */
    private object QidChangeObserver: Observer<Boolean?> {
        override fun onChanged(t: Boolean?) {
            AdLogger.tag("qidChanged").log("WalkFragment getNewActivities，getActivityBubbleLiveData")
            if(!Kue.getContext().preferences().getBoolean("NEWCOMER", true) && !Constants.isAudit()){
                OperateManager.getNewActivities()
            }
        }
    }

    /**
     * Same activity fetch as QidChangeObserver, but without the newcomer check.
     */
    private object OperateObserver: Observer<Boolean?> {
        override fun onChanged(t: Boolean?) {
            if(!Constants.isAudit()) {
                OperateManager.getNewActivities()
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Resumes the "main" dialog pool, where handleTasks queues the newcomer dialog.
        Dialogs.dg("main").resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every taskLiveData observer registered with this fragment as owner.
        viewModel.taskLiveData.removeObservers(this)
    }

    override fun onPause() {
        super.onPause()
        // Autoplay runs only while the fragment is resumed; onResume starts it again.
        mDataBinding.bannerHome.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        mDataBinding.bannerHome.startAutoPlay()
    }

    override fun createObserver() {
        // The observer rebuilds both banner lists from the new entities: it clears them, then
        // inflates one blank page per entity, and fillBannerItem fills the pages later.
        viewModel.bannerLiveData.observe(this, Observer {
            mDataBinding.sflStackroom.finishRefresh()
            it?.let {
                bannerViews.clear()
                bannerList.clear()
                bannerList.addAll(it)
                bannerList.forEach { _ ->
                    bannerViews.add(bannerView())
                }
            }
            // A null emission reuses the previous banner list, which gets an ad slot only when it
            // holds none.
            if (it != null || bannerAdPosition == -1) addBannerAd()
        })

        viewModel.classifyLiveData.observe(this, Observer {
            mDataBinding.sflStackroom.finishRefresh()
            it?.let {
                BigDataReportV2Help.reportStackRoomEvent("so_s")
                // The received list is changed in place: a fixed first entry, made from a string
                // resource and "排行榜图", is inserted before the list goes to the adapter.
                it.add(0, ClassifyEntity(getString(R.string.skin_code_10001_text), "排行榜图", 0))
                classifyAdapter.setList(it)
            }
        })

        viewModel.recommendLiveData.observe(this, Observer {
            mDataBinding.sflStackroom.finishRefresh()
            it?.let {
                // An empty list leaves the adapter showing its previous content.
                if (it.isNotEmpty()) {
                    homeMainAdapter.setList(it)

                    it.forEachIndexed { index: Int, baseRecommendEntity: BaseRecommendEntity ->
                        AdLogger.d("InsertAdTag", "index=${index}")
                        //广告审核期不处理广告
                        if(Constants.isAudit()){
                            // Works like continue, so in audit mode every item is skipped and no
                            // ad is requested.
                            return@forEachIndexed
                        }

                        if(baseRecommendEntity is AdRecommendEntity){
                            // Skips items that already hold a loaded ad view, so new emissions do
                            // not request the same ad again.
                            if(baseRecommendEntity.adView != null){
                                return@forEachIndexed
                            }

                            if (AdConfigManager.hasConfig("in_list_dialog") && AdConfigManager.hasValidScripts("in_list_dialog")) {
                                AdLogger.d("InsertAdTag", "ad index=${index}")
                                AdViewFactory.requestAd("in_list_dialog")?.observe(this, Observer { adInfo ->
                                    AdLogger.d("InsertAdTag", "广告回调")
                                    if (adInfo == null || !adInfo.success) {
                                        return@Observer
                                    }

                                    // This holder is used for one item only. The SDK renders into
                                    // it, and the listener below moves the result onto the entity.
                                    val frameLayout = FrameLayout(context)
                                    frameLayout.layoutParams =
                                        FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.WRAP_CONTENT
                                        )
                                    // When the ad SDK adds its view, the first child is stored on
                                    // the entity. The holder is then emptied so the view has no
                                    // parent, and the adapter can attach it when item index is
                                    // rebound. For example, an ad at index 3 ends in
                                    // notifyItemChanged(3).
                                    frameLayout.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                                        override fun onChildViewAdded(parent: View?, child: View?) {
                                            AdLogger.d("InsertAdTag", "onChildViewAdded")
                                            //广告加载成功
                                            baseRecommendEntity.adView = frameLayout.get(0)
                                            frameLayout.removeAllViews()
                                            homeMainAdapter.notifyItemChanged(index)
                                        }

                                        override fun onChildViewRemoved(parent: View?, child: View?) {
                                        }

                                    })
                                    AdLogger.d("InsertAdTag", "loaAd")
                                    val adView = AdPoolFactory.loadAd(adInfo, frameLayout)
                                    adView?.let { ad->
                                        ad.onAdClose {
                                            AdLogger.d("InsertAdTag", "onAdClose")
                                            baseRecommendEntity.adView = null
                                            homeMainAdapter.notifyItemChanged(index)
                                        }
                                        ad.onNoAD {
                                            AdLogger.d("InsertAdTag", "onNoAD")
                                            baseRecommendEntity.adView = null
                                        }
                                    }?: AdLogger.d("InsertAdTag", "广告加载失败")
                                })

                            }
                        }
                    }
                }
            }
        })

        viewModel.taskLiveData.observe(this, Observer {
            handleTasks(it)
        })

        OperateEvent.observe(this, OperateObserver)
    }

    @SuppressLint("SetTextI18n")
    private fun handleTasks(tasks: List<TaskEntity?>?) {
        if (Constants.isAudit()) return
        val dataCell = tasks?.filterNotNull()?.filter { taskEntity -> taskEntity.id == 11 }
        // Elvis binds tighter than >, so a null list gives 0 and falls to the else branch.
        if (dataCell?.size?:0 > 0) {
            dataCell?.get(0)?.let { task ->
                if (task.receive_coin_status == null || task.receive_coin_status != 0) {
                    //新人任务领取步数完毕
                    OperateManager.getNewActivities()
                    val sharedPreference = Kue.getContext().preferences().edit()
                    sharedPreference.putBoolean("NEWCOMER", false)
                    sharedPreference.apply()
                    // Runs in GlobalScope on the main thread, apart from this fragment's
                    // lifecycle. The value is broadcast twice, one second apart.
                    GlobalScope.launch(Dispatchers.Main) {
                        repeat(2){
                            LiveEventBus.get("NEWCOMER", Boolean::class.java).broadcast(false)
                            delay(1000)
                        }
                    }
                } else {

                    val sharedPreference = Kue.getContext().preferences().edit()
                    sharedPreference.putBoolean("NEWCOMER", true)
                    sharedPreference.apply()
                    GlobalScope.launch(Dispatchers.Main) {
                        repeat(2){
                            LiveEventBus.get("NEWCOMER", Boolean::class.java).broadcast(true)
                            delay(1000)
                        }

                        // This block starts about two seconds after the first broadcast, once both
                        // delays have passed.
                        if(newcomerDialog.isAdded){
                            newcomerDialog.dismissAllowingStateLoss()
                        }

                        // A null coin gives an empty string. Only a non-empty coin is stored, so a
                        // coin saved earlier stays in NEWCOMER_COIN.
                        newcomerDialog.coin = task.coin?.toString()?:""
                        if (newcomerDialog.coin.isNotEmpty()) {
                            val sharedPreference = Kue.getContext().preferences().edit()
                            sharedPreference.putString("NEWCOMER_COIN", newcomerDialog.coin)
                            sharedPreference.apply()
                        }

                        // With no fragmentManager, the dialog is not queued; priority 1 is passed
                        // to the "main" pool.
                        fragmentManager?.let { fragmentManager ->
                            newcomerDialog.fragment_type = if(entrance) "motion" else "notice"
                            newcomerDialog.entrance = entrance

                            Dialogs.dg("main").add(
                                DialogPool.PriorityDialog(
                                    newcomerDialog,
                                    "newcomer",
                                    fragmentManager,
                                    1
                                )
                            )
                        }
                    }

                }
            }
        } else {
            OperateManager.getNewActivities()
        }
    }

    private fun addBannerAd(){
        // With no ad, bannerAdPosition is set back to -1 and the banner is still shown with
        // whatever pages exist.
        if(Constants.isAudit() || !AdConfigManager.hasConfig("in_banner_dialog") || !AdConfigManager.hasValidScripts("in_banner_dialog")){
            bannerAdPosition = -1
            refreshBannerVisibility()
            return
        }

        // For example, 5 banners give position 2 (the third page), 1 banner gives 1 (after it) and
        // 0 banners give 0.
        bannerAdPosition = if (bannerViews.size > adInsertLimit) adInsertLimit else bannerViews.size

        // The blank entity marks the ad page; fillBannerItem finds it by album_id being 0.
        bannerList.add(bannerAdPosition, BannerEntity())
        bannerViews.add(bannerAdPosition, bannerAdView())

        //作用于banner ad的容器
        adViewFrameLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)

        // The banner shows the placeholder before the ad result arrives; each failure path below
        // calls removeAd to take it out again.
        refreshBannerVisibility()

        AdViewFactory.requestAd("in_banner_dialog")?.observe(this, Observer {
            if (it == null || !it.success) {
                AdLogger.d("BannerTag", "workInfo fail")
                removeAd()
                return@Observer
            }

            // Renders into the shared adViewFrameLayout, which the ad page already holds or gets
            // when it is bound.
            val adView = AdPoolFactory.loadAd(it, adViewFrameLayout)
            if(null != adView){
                adView.onAdClose {
                    removeAd()
                }

                adView.onNoAD {
                    AdLogger.d("BannerTag", "onNoAD")
                    removeAd()
                }
            }else{
                AdLogger.d("BannerTag", "adview null")
                // 没广告时移除广告view并通知banner更新容器的view
                removeAd()
            }
        })
    }


    override fun loadData() {
        // Each fetch answers through its own LiveData observer in createObserver; pull-to-refresh
        // calls this again.
        viewModel.fetchBanner()
        viewModel.fetchClassify()
        viewModel.fetchMergeRecommend()
    }

    override fun initListener() {
        mDataBinding.ivIcon.setOnClickListener {
            router.navigate("/module_stackroom/search")
        }
    }

    override fun initView() {
        //总数据上报
        BigDataReportV2Help.reportDdPage("dd_s")

        // Starts the notification worker only while the fragment has a context.
        context?.let { SysNotifyWorkerManager(it).startWork() }

        //分类
        setupClassifyList()
        //banner
        setupBannerPager()

        mDataBinding.sflStackroom.setRefreshHeader(ClassicsHeader(activity))
        mDataBinding.sflStackroom.setOnRefreshListener {
            loadData()
        }

        if(!Constants.isAudit()){
            OperateManager.addFragmentChecker(this, FragmentOperateChecker(this))
        }

        // observeSticky also delivers the last posted value when the observer registers, not only
        // later posts.
        LiveEventBus.get("key_myapplication_qid_change_only_walkfragment", Boolean::class.java)
            .observeSticky(this, QidChangeObserver)

        // A sticky update_newcomer event sets entrance to true and fetches tasks again, and the
        // result reaches handleTasks.
        LiveEventBus.get("update_newcomer", Boolean::class.java).observeSticky(this) {
            //通知弹窗
            updateEntrance(true)
        }
    }

    private fun updateEntrance(entrance: Boolean) {
        this.entrance = entrance
        // The fetched tasks come back through taskLiveData and reach handleTasks.
        viewModel.fetchTasks()
    }



    override fun layoutId(): Int = R.layout.fragment_stackroom

    private fun setupBannerPager() {
        mDataBinding.bannerHome.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Shows the page count, so selecting the third of four pages shows "3/4"; the
                // count includes the ad slot.
                mDataBinding.tvBannerCount.text = "${position + 1}/${bannerViews.size}"
            }
        })

        BannerHelper.setup(mDataBinding.bannerHome, DpUtils.dp2px(6))

        mDataBinding.bannerHome.setAdapter( object : BGABanner.Adapter<View, Any> {
            // Models are cast to BannerEntity, so anything else passed to setData would throw.
            override fun fillBannerItem(banner: BGABanner, view: View, model: Any?, position: Int) {
                val cell = model as BannerEntity
                // album_id 为 0 的是广告位
                if (cell.album_id == 0L) {
                    val adFrameLayout = view.findViewById<FrameLayout>(R.id.flBannerAd)
                    adFrameLayout.removeAllViews()
                    // A view may have only one parent, and addView throws on a view that still has
                    // one. The shared container is detached from the page it was in before it is
                    // added here.
                    val parent = adViewFrameLayout.parent as? ViewGroup
                    parent?.apply {
                        removeView(adViewFrameLayout)
                    }
                    adFrameLayout.addView(adViewFrameLayout)
                } else {
                    val ivBanner = view.findViewById<ImageView>(R.id.ivBannerBg)
                    ivBanner.loadUrl(cell.img_url)
                    ivBanner.setOnClickListener {
                        // Tapping a normal banner opens its album through AlbumNavigator.
                        AlbumNavigator.openAlbum(-2, cell.album_id)
                    }
                }
            }
        })
    }



    private fun removeAd(){
        // Does nothing when there is no slot, so a close followed by onNoAD removes the slot only
        // once. Both lists lose the same index, which keeps them aligned.
        if (bannerAdPosition != -1) {
            bannerList.removeAt(bannerAdPosition)
            bannerViews.removeAt(bannerAdPosition)
            // The redraw is posted through MainScope, which runs on the main dispatcher.
            MainScope().launch {
                refreshBannerVisibility()
            }
            bannerAdPosition = -1
        }
    }

    private fun refreshBannerVisibility(){
        // An empty list hides the banner and its counter; autoplay runs only with more than one
        // page.
        if(bannerViews.size > 0){
            mDataBinding.bannerHome.show()
            mDataBinding.tvBannerCount.show()
            mDataBinding.bannerHome.setAutoPlayAble(bannerViews.size > 1)
            // Views and models go in as a pair, which is why every insert and removal must touch
            // both lists.
            mDataBinding.bannerHome.setData(bannerViews, bannerList, null)
            AdLogger.d("BannerTag", "bannerList=$bannerList")

            // The "ba_s" event is reported each time a non-empty banner is shown, including after
            // ad insertion or removal.
            BigDataReportV2Help.reportStackRoomEvent("ba_s")
        }else{
            mDataBinding.bannerHome.hide()
            mDataBinding.tvBannerCount.hide()
        }
    }


    private fun setupClassifyList() {
        // Item clicks report the category id, then pick a destination by that id.
        mDataBinding.rvFirst.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false

            adapter = classifyAdapter
            classifyAdapter.setOnItemClickListener { _, _, position ->
                BigDataReportV2Help.reportStackRoomEvent(
                    "li_c",
                    classifyAdapter.data[position].id.toString()
                )
                // An id of 0 switches the bottom navigation to "/module_walk/index" through the
                // "/main/service" service; other ids open the classify page with id and name.
                if (classifyAdapter.data[position].id == 0L) {
                    //跳转排行榜
                    (RouteNavigator.findService("/main/service") as? OnBottomNavigationSelected)?.onSelected(
                        "/module_walk/index")
                } else {
                    router.navigate(
                        "/module_stackroom/classify",
                        mapOf("categoryId" to classifyAdapter.data[position].id, "categoryName" to classifyAdapter.data[position].category_name)
                    )
                }
            }
        }

        mDataBinding.rvSecond.apply {
            // The recommendation list, including items with loaded ads, scrolls vertically through
            // homeMainAdapter.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = homeMainAdapter
        }
    }

    /**
     * Inflated with no parent, so it can be handed to BGABanner as a page.
     */
    private fun bannerView() = View.inflate(activity, R.layout.item_banner, null)

    private fun bannerAdView() = View.inflate(activity, R.layout.item_banner_ad, null)

}
