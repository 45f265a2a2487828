/*
 * Binds a mixed feed of news articles and ad views. Each row's view type picks the layout: 0 is a
 * single large image, 1 is up to three small images and 2 is an ad container. Article rows log a
 * click event tagged with the viewType given at construction and open the article URL through the
 * /module_task/x5page route. Ad rows host an ad view that is already built.
 */
package com.zm.module.walk.component.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.common.router.Router
import com.zm.module.walk.R
import com.zm.module.walk.data.AdViewEntity
import com.zm.module.walk.data.NewsAdBaseEntity
import com.zm.module.walk.data.NewsListEntity
import helpers.Analytics

/**
 * viewType is only a label for analytics and is unrelated to the adapter's item view types.
 */
class NewsAdapter(val viewType: String) : BaseMultiItemQuickAdapter<NewsAdBaseEntity, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_news_list_single_img) // 单张大图
        addItemType(1, R.layout.item_news_list_multi_img)  // 多张小图
        addItemType(2, R.layout.item_news_ad)  // 广告
    }

    override fun convert(helper: BaseViewHolder, item: NewsAdBaseEntity) {
        when (helper.itemViewType) {
            0 -> { // 单张大图
                // Items of type 0 or 1 must be NewsListEntity and items of type 2 must be
                // AdViewEntity, otherwise the cast throws.
                val entity = item as NewsListEntity
                helper.getView<TextView>(R.id.tv_title1).text = entity.title
                helper.getView<TextView>(R.id.tv_source1).text = entity.source
                // Only the first image is shown. With an empty list, nothing is loaded into the
                // image view.
                if (entity.content_img_list.isNotEmpty()) {
                    Glide.with(context).load(entity.content_img_list[0])
                        .into(helper.getView<ImageView>(R.id.iv_image1))
                }
                helper.itemView.setOnClickListener {
                    // 资讯点击无论是哪个入口，都是由 news_click跟踪
                    Analytics.track("user_action", listOf("null", "${viewType}_news_click", "null", "null"))
                    // Passed to the route as arguments: the page URL, the title and a flag that
                    // shows the toolbar.
                    val urlMap = mutableMapOf<String, Any?>()
                    urlMap["url"] = entity.url
                    urlMap["title"] = entity.title
                    urlMap["show_toolbar"] = true
                    Router.global.navigate("/module_task/x5page", urlMap)
                }
            }
            1 -> { // 多张小图
                val entity = item as NewsListEntity
                helper.getView<TextView>(R.id.tv_title2).text = entity.title
                helper.getView<TextView>(R.id.tv_source2).text = entity.source
                if (entity.content_img_list.isNotEmpty()) {
                    Glide.with(context).load(entity.content_img_list[0])
                        .into(helper.getView<ImageView>(R.id.iv_img1))
                    // Each extra image loads only if the list has that many, so a list of two
                    // images fills the first two slots.
                    if (entity.content_img_list.size > 1) {
                        Glide.with(context).load(entity.content_img_list[1])
                            .into(helper.getView<ImageView>(R.id.iv_img2))
                    }
                    if (entity.content_img_list.size > 2) {
                        Glide.with(context).load(entity.content_img_list[2])
                            .into(helper.getView<ImageView>(R.id.iv_img3))
                    }
                }
                helper.itemView.setOnClickListener {
                    // 资讯点击无论是哪个入口，都是由 news_click跟踪
                    Analytics.track("user_action", listOf("null", "${viewType}_news_click", "null", "null"))
                    val urlMap = mutableMapOf<String, Any?>()
                    urlMap["url"] = entity.url
                    urlMap["title"] = entity.title
                    urlMap["show_toolbar"] = true
                    Router.global.navigate("/module_task/x5page", urlMap)
                }
            }
            2 -> { // 广告
                val entity = item as AdViewEntity
                val frame = helper.getView<FrameLayout>(R.id.frame_ad)
                val view = helper.getView<TextView>(R.id.line)

                // With no ad view, both the frame and the divider line collapse.
                if (entity.adView == null) {
                    frame.visibility = View.GONE
                    view.visibility = View.GONE
                } else {
                    frame.visibility = View.VISIBLE
                    view.visibility = View.VISIBLE
                    // Clears any ad left by a recycled holder before this one is added.
                    frame.removeAllViews()
                    (entity.adView?.parent as? ViewGroup)?.let {
                        it.removeView(entity.adView)
                    }
                    frame.addView(entity.adView)
                }
            }
        }
    }


}
