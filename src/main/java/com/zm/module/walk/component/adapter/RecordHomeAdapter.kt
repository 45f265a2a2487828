/*
 * Binds CollectPlayRecord entries into the compact item_record_home row: the cover through the e()
 * extension, the album title (or the track title when the album title is null or empty), and the
 * chapter position. Unlike RecordAdapter, it sets no play time, icon or click handling.
 */
package com.zm.module.walk.component.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.base.ext.e
import com.zm.module.walk.R
import com.zm.module.walk.databinding.ItemRecordHomeBinding
import data.CollectPlayRecord

class RecordHomeAdapter : BaseQuickAdapter<CollectPlayRecord, BaseDataBindingHolder<ItemRecordHomeBinding>>(R.layout.item_record_home) {
    override fun convert(holder: BaseDataBindingHolder<ItemRecordHomeBinding>, item: CollectPlayRecord) {
        holder.dataBinding?.apply {
            ivCover.e(item.cover_url)
            tvTitle.text = if (TextUtils.isEmpty(item.album_title)) {
                item.track_title
            } else {
                item.album_title
            }
            tvPlayCount.text = "第${item.position}章"
        }
    }

}
