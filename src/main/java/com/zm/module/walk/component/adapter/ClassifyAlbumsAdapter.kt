/*
 * Binds album rows into item_search, showing cover, title, tags and a play count formatted by
 * NumberFormatUtils. Nothing is bound when the holder has no data binding.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.loadImage
import com.zm.module.walk.R
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.databinding.ItemSearchBinding
import kit.widget.app.common.NumberFormatUtils

class ClassifyAlbumsAdapter : BaseQuickAdapter<ClassifyAlbumsEntity, BaseDataBindingHolder<ItemSearchBinding>>(
        R.layout.item_search) {


    override fun convert(holder: BaseDataBindingHolder<ItemSearchBinding>, item: ClassifyAlbumsEntity) {
        holder.dataBinding?.let {
            it.ivItemSearch.loadImage(item.cover_url)
            it.tvItemSearchTitle.text=item.album_title
            // Unlike the tag chips in the other adapters, album_tags is shown here as one unsplit
            // string.
            it.tvItemPlayMsg.text=item.album_tags
            it.tvItemPlayCount.text=NumberFormatUtils.formatCount(item.play_count)
        }
    }
}
