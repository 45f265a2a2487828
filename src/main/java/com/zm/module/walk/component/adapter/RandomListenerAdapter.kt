/*
 * Shows random-listen categories through data binding, each with its name and a background picked
 * from its place in the list.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.RandomListenerEntity
import android.widget.ImageView
import com.zm.module.walk.databinding.ItemRandomlistenerBinding
import utils.ResourceUtils

class RandomListenerAdapter :
    BaseQuickAdapter<RandomListenerEntity, BaseDataBindingHolder<ItemRandomlistenerBinding>>(R.layout.item_randomlistener) {

    override fun convert(holder: BaseDataBindingHolder<ItemRandomlistenerBinding>, item: RandomListenerEntity) {
        holder.dataBinding?.run {
            titleText.text = item.category_name
            // getItemPosition looks the item up in the data list, so the background follows the
            // item's index. The image view is found on the root, not through a binding field.
            root.findViewById<ImageView>(R.id.ivBackground).setBackgroundResource(ResourceUtils.backgroundForPosition(getItemPosition(item)))
        }
    }

}
