/*
 * Binds each album in the search results through data binding: thumbnail, title, tags and
 * formatted play count, plus an icon whose visibility follows the same reveal check as the home
 * horizontal strip.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.hideView
import com.zm.base.ext.loadThumb
import com.zm.base.ext.showView
import com.zm.module.walk.R
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.databinding.ItemSearchBinding
import configs.Constants
import helpers.QmctDbWorkHelper
import kit.widget.app.common.NumberFormatUtils

class SearchAdapter:BaseQuickAdapter<ClassifyAlbumsEntity, BaseDataBindingHolder<ItemSearchBinding>>(R.layout.item_search,null){
    override fun convert(helper: BaseDataBindingHolder<ItemSearchBinding>, item: ClassifyAlbumsEntity) {
        helper.dataBinding?.let {
            it.ivItemSearch.loadThumb(item.cover_url)
            it.tvItemSearchTitle.text = item.album_title
            it.tvItemPlayMsg.text=item.album_tags
            it.tvItemPlayCount.text=NumberFormatUtils.formatCount(item.play_count)
            var showVisibility:Boolean = true
            // The icon is hidden only when Constants.isReveal() is false and the work config's
            // is_reveal is not 1, which includes the case of a null config.
            if (!Constants.isReveal()){
                if (QmctDbWorkHelper.getAppWorkConfig()?.is_reveal != 1) {
                    showVisibility = false
                }
            }
            //根据配置决定是否显示图标
            if (!showVisibility) hideView(it.tvIcon) else  showView(it.tvIcon)

        }
    }
}
