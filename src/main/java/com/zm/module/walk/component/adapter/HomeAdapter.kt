/*
 * Binds a mixed home feed in which view type 0 is a titled horizontal strip, 1 a titled vertical
 * list paged by a change button, and 2 an ad container. convert casts each entry by view type, so
 * types 0 and 1 must hold a RecommendEntity and type 2 an AdRecommendEntity. Each strip or list
 * bind builds a fresh child adapter with a click listener that opens the tapped album. The
 * vertical list shows one slicePage page at a time, and its page position lives only in that
 * bind's closure.
 */
package com.zm.module.walk.component.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.base.ext.hideView
import com.zm.base.ext.showView
import com.zm.module.walk.R
import com.zm.module.walk.data.AdRecommendEntity
import com.zm.module.walk.data.BaseRecommendEntity
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.data.RecommendEntity
import configs.Constants
import helpers.QmctDbWorkHelper
import com.zm.common.util.Logger as AdLogger

class HomeAdapter : BaseMultiItemQuickAdapter<BaseRecommendEntity,BaseViewHolder>(null) {
    /**
     * Registers one layout per view type; an entry whose type is not 0, 1 or 2 gets no layout
     * here, and convert binds nothing for it.
     */
    init {
        addItemType(0,R.layout.item_home_main_horizontal)
        addItemType(1,R.layout.item_home_main_vertical)
        addItemType(2, R.layout.item_news_ad)
    }

    /**
     * Shows the entry's prebuilt ad view in frameAd, or hides the frame when the entry has none.
     */
    private fun bindAd(helper: BaseViewHolder, item: AdRecommendEntity) {
        val frameAd = helper.getView<FrameLayout>(R.id.frameAd)
        val adView = item.adView
        if (adView == null) {
            frameAd?.visibility = View.GONE
        } else {
            frameAd?.visibility = View.VISIBLE
            frameAd?.removeAllViews()
            // A View can have only one parent, so detaching the ad from its previous container
            // keeps addView from throwing when the ad is rebound into another holder.
            val parent = adView.parent
            if (parent is ViewGroup) {
                parent.removeView(adView)
            }
            frameAd?.addView(adView)
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaseRecommendEntity) {
        when(holder.itemViewType){
            0->bindHorizontal(holder,item as RecommendEntity)
            1->bindVertical(holder,item as RecommendEntity)
            2->bindAd(holder,item as AdRecommendEntity)


        }
    }

    private fun bindHorizontal(helper: BaseViewHolder, item: RecommendEntity) {

        val bindAdapter = HomeHorizontalAdapter()
        ///设置标题，以水平方式实现
        helper.getView<TextView>(R.id.tvItemHomeHorTitle).text=item.title
        var showVisibility:Boolean = true
        // The icon shows when Constants.isReveal() is true or the stored work config has is_reveal
        // equal to 1; a missing config hides it.
        if (!Constants.isReveal()){
            if (QmctDbWorkHelper.getAppWorkConfig()?.is_reveal != 1) {
                showVisibility = false
            }
        }
        //根据配置决定是否显示图标
        if (!showVisibility) hideView(helper.getView<View>(R.id.tvHorIcon)) else  showView(helper.getView<View>(R.id.tvHorIcon))

        ///横向集合设置给适配器进行展示
        with(helper.getView<RecyclerView>(R.id.rvItemHomeHor)){
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            isNestedScrollingEnabled = false
            adapter = bindAdapter
        }

        bindAdapter.setList(item.list)
        bindAdapter.setOnItemClickListener(HomeHorizontalClickListener(bindAdapter))
    }


    private fun bindVertical(helper: BaseViewHolder, item: RecommendEntity) {
        AdLogger.logger.d("HomeAdapter", "convert 执行次数" + helper.layoutPosition)
        var numberPage = 5
        // curPage is captured by the change button's click lambda, so the page position lasts only
        // until this holder is bound again, which restarts at page 0.
        var curPage = 0
        var allPage = 1
        var lastRestCount = 0
        val bindAdapter = ChoseRecommendAdapter()
        numberPage = item.number
        // Pages round up, for example 12 items at 5 per page give 3 pages with 2 left on the last;
        // an empty list is one empty page.
        allPage = if (item.list.size % numberPage == 0) {
            maxOf(item.list.size / numberPage, 1)
        } else {
            item.list.size / numberPage + 1
        }
        // Zero means the last page is full; otherwise it is the item count on the last page, for
        // example 2 for 12 items at 5 per page.
        lastRestCount = item.list.size % numberPage

        helper.getView<TextView>(R.id.tvItemHomeTitle).text = item.title

        ///精选推荐以垂直模式展示
        with(helper.getView<RecyclerView>(R.id.rvItemHome)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = bindAdapter
        }

        bindAdapter.setList(
            slicePage(
                item.list,
                allPage,
                curPage,
                lastRestCount,
                numberPage
            )
        )
        bindAdapter.setOnItemClickListener(ChoseRecommendClickListener(bindAdapter))

        /// 实现换一批
        val vChange = helper.getView<AppCompatImageView>(R.id.ivItemVerChange)
        vChange.setOnClickListener {
            // Cycles through the pages and wraps around; with 3 pages, successive taps show pages
            // 0, 1, 2, then 0 again.
            curPage = (curPage + 1) % allPage
            val list = slicePage(item.list, allPage, curPage, lastRestCount, numberPage)
            bindAdapter.setList(list)
        }
    }

    /**
     * @param currentpage 0开始
     * @param allpage 1开始
     */
    private fun slicePage(
        allList: List<ClassifyAlbumsEntity>?,
        allpage: Int,
        currentpage: Int,
        lastrestcount: Int,
        limitcount: Int
    ): List<ClassifyAlbumsEntity>? {

        // A full page spans limitcount items; only the last page, when the size is not a multiple,
        // is cut to the remainder, for example page 2 of 12 items at 5 gives indices 10 to 11. An
        // empty list gives an empty page.
        return if (lastrestcount == 0 || currentpage < allpage - 1) {//全部是
            // For an exact multiple, such as 10 items at 5 per page, page 1 takes indices 5 to 9;
            // minOf keeps the end index inside the list.
            allList?.slice(
                IntRange(
                    currentpage * limitcount,
                    minOf(currentpage * limitcount + limitcount, allList.size) - 1
                )
            )
        } else {//最后一页
            // Reached only for the last page when lastrestcount is nonzero; a null allList yields
            // null from either branch.
            allList?.slice(
                IntRange(
                    currentpage * limitcount,
                    currentpage * limitcount + lastrestcount - 1
                )
            )
        }
    }

}
