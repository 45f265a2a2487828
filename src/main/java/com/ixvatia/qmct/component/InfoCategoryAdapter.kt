/*
 * Binds category entries into list rows showing an icon, a name and a selected state, and flips
 * that state for one row on request. The selected flag lives on each entity, so the caller reads
 * selections straight from the adapter's data.
 */
package com.ixvatia.qmct.component

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.ixvatia.qmct.R
import com.ixvatia.qmct.databinding.ItemInfocategoryBinding
import com.zm.base.ext.loadImage
import com.zm.module.walk.data.InfoCategoryEntity

class InfoCategoryAdapter : BaseQuickAdapter<InfoCategoryEntity, BaseDataBindingHolder<ItemInfocategoryBinding>>(
  R.layout.item_infocategory,
) {
  override fun convert(holder: BaseDataBindingHolder<ItemInfocategoryBinding>, item: InfoCategoryEntity) {
    holder.dataBinding?.run {
      ivItemCategory.loadImage(item.icon_url)
      tvItemCategory.text = item.category_name
      clInfoCategory.isSelected = item.isSelected
    }
  }

  /**
   * A position outside data throws; notifyDataSetChanged rebinds every row, not just the toggled
   * one.
   */
  fun toggleSelected(position: Int) {
    data[position].let {
      it.isSelected = !it.isSelected
      notifyDataSetChanged()
    }
  }
}
