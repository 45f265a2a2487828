/*
 * Binds each album in a home horizontal strip through data binding, showing its cover image, its
 * title and a play count formatted by NumberFormatUtils.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.loadCover
import com.zm.module.walk.R
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.databinding.ItemItemHomeMainHorizontalBinding
import kit.widget.app.common.NumberFormatUtils

class HomeHorizontalAdapter :BaseQuickAdapter<ClassifyAlbumsEntity,BaseDataBindingHolder<ItemItemHomeMainHorizontalBinding>>(R.layout.item_item_home_main_horizontal,null){
    override fun convert(helper: BaseDataBindingHolder<ItemItemHomeMainHorizontalBinding>, item: ClassifyAlbumsEntity) {
        // When the holder has no binding, dataBinding is null and the row is left unbound.
        helper.dataBinding?.let {
            it.coverImage.loadCover(item.cover_url)
            it.titleText.text = item.album_title
            it.playCountText.text = NumberFormatUtils.formatCount(item.play_count)
        }
    }
}
