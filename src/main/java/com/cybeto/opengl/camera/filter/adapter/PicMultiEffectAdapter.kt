/*
 * Renders AgeInfoListData entries as a single-select strip of age-effect thumbnails showing photo,
 * age label, check marker and lock badge. A tap on an image rewrites every item's isCheck flag,
 * redraws the whole list and then reports the item's position and the item to the
 * OnAgeItemClickListener.
 */
package com.cybeto.opengl.camera.filter.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.customerview.crop.OnAgeItemClickListener
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.zm.common.util.Logger

class PicMultiEffectAdapter(listener: OnAgeItemClickListener) : BaseQuickAdapter<AgeInfoListData, BaseViewHolder>(R.layout.item_pic_multi_effect) {

  private var listener: OnAgeItemClickListener? = listener

  override fun convert(helper: BaseViewHolder, item: AgeInfoListData) {
    Glide.with(context).load(item.photo_img).into(helper.getView(R.id.iv_img))
    helper.getView<TextView>(R.id.tv_content).isSelected = item.isCheck
    // An age of -1 marks the unaltered photo and gets the fixed label. Any other age, such as 30,
    // shows as the number followed by the suffix.
    helper.getView<TextView>(R.id.tv_content).text = if (item.age == -1) "原图" else (item.age.toString() + "岁")
    helper.getView<View>(R.id.iv_sel).visibility = if (item.isCheck) View.VISIBLE else View.GONE
    Logger.i("==========islock===" + item.isLock)
    helper.getView<View>(R.id.iv_vip).visibility = if (item.isLock) View.VISIBLE else View.GONE
    helper.getView<ImageView>(R.id.iv_img).setOnClickListener {
      // Single selection: only the clicked item stays checked
      for (m in data) {
        m.isCheck = m == item
      }
      // A full refresh is used because the previously checked item can sit at any position.
      notifyDataSetChanged()
      listener?.onItemClick(getItemPosition(item), item)
    }
  }

}
