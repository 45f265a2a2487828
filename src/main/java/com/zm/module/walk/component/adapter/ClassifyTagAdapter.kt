/*
 * Renders a list of tag strings and highlights whichever row equals selectedTag.
 */
package com.zm.module.walk.component.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.module.walk.R
import com.zm.module.walk.databinding.ItemClassifyTagBinding

class ClassifyTagAdapter : BaseQuickAdapter<String, BaseDataBindingHolder<ItemClassifyTagBinding>>(
        R.layout.item_classify_tag) {

    private var selectedTag=""


    override fun convert(holder: BaseDataBindingHolder<ItemClassifyTagBinding>, item: String) {
        holder.dataBinding?.let {
            it.tvItemTag.text=item
            it.tvItemTag.isSelected = TextUtils.equals(selectedTag,item)

        }
    }

    /**
     * Rebinds every row so the old highlight clears and the new one appears. Any row whose text
     * equals the tag is selected, so duplicate tags all highlight.
     */
    fun setSelectedTag(tag:String){
        this.selectedTag=tag
        notifyDataSetChanged()

    }




}
