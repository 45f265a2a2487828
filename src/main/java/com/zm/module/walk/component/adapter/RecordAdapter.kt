/*
 * Binds CollectPlayRecord play-history entries into item_record rows through data binding, filling
 * in the cover, the title, a reading-progress line and the visibility of tvIcon. The icon is shown
 * when everything is unlocked or when the stored config has is_reveal equal to 1, and hidden
 * otherwise, including when the config is null.
 */
package com.zm.module.walk.component.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.hide
import com.zm.base.ext.loadImage
import com.zm.base.ext.show
import com.zm.module.walk.R
import com.zm.module.walk.databinding.ItemRecordBinding
import configs.Constants
import data.CollectPlayRecord
import helpers.QmctDbWorkHelper
import utils.CommonUnitUtils

class RecordAdapter : BaseQuickAdapter<CollectPlayRecord, BaseDataBindingHolder<ItemRecordBinding>>(R.layout.item_record) {
    override fun convert(holder: BaseDataBindingHolder<ItemRecordBinding>, item: CollectPlayRecord) {
        // If the holder has no binding, nothing in the row is updated.
        holder.dataBinding?.apply {
            ivCover.loadImage(item.cover_url)
            // Falls back to the track title when the album title is null or empty.
            tvTitle.text = if (TextUtils.isEmpty(item.album_title)) {
                item.track_title
            } else {
                item.album_title
            }
            // The chapter text and the formatted play time are joined with no separator between
            // them.
            tvPlayCount.text = "听至第${item.position}章" + CommonUnitUtils.formatPlayTime(item.play_time)
            if (Constants.isAllUnlocked()){
                tvIcon.show()
            }else{
                val config = QmctDbWorkHelper.getQmctConfig()
                if (config?.is_reveal == 1){
                    tvIcon.show()
                }else{
                    tvIcon.hide()
                }
            }

        }
    }

    /**
     * Maps the clicked adapter position back to its record before calling callBack, and replaces
     * any item click listener set earlier.
     */
    fun setClickItemCallBack(callBack: (CollectPlayRecord) -> Unit) = setOnItemClickListener { _, _, position -> callBack(getItem(position)) }
}
