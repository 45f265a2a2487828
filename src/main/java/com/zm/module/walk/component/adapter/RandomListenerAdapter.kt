package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.RandomListenerEntity
import com.zm.module.walk.databinding.RandomListenerItemBinding
import utils.ResourceUtils

class RandomListenerAdapter :
    BaseQuickAdapter<RandomListenerEntity, BaseDataBindingHolder<RandomListenerItemBinding>>(R.layout.item_randomlistener) {

    override fun convert(holder: BaseDataBindingHolder<RandomListenerItemBinding>, item: RandomListenerEntity) {
        // If the binding is null, nothing is bound for this row.
        holder.dataBinding?.run {
            tvStackRoomTitle.text = item.category_name
            // The background follows the item's index in the data list, so reordering the list
            // changes which background a category gets.
            ivBackground.setBackgroundResource(ResourceUtils.backgroundForPosition(getItemPosition(item)))
        }
    }

}
