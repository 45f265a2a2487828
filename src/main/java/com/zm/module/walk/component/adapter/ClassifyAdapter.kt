/*
 * Binds category rows into item_classify, showing the category name and its icon with
 * R.drawable.svg_rank passed as the placeholder image. A holder without a data binding is left
 * untouched.
 */
package com.zm.module.walk.component.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.loadWithPlaceholder
import com.zm.module.walk.R
import com.zm.module.walk.data.ClassifyEntity
import com.zm.module.walk.databinding.ItemClassifyBinding

class ClassifyAdapter :BaseQuickAdapter<ClassifyEntity, BaseDataBindingHolder<ItemClassifyBinding>>(R.layout.item_classify){

    override fun convert(holder: BaseDataBindingHolder<ItemClassifyBinding>, item: ClassifyEntity) {
       holder.dataBinding?.let {
           it.tvItemClassify.text = item.category_name
           it.ivItemClassify.loadWithPlaceholder(item.icon,R.drawable.svg_rank)
       }
    }
}
