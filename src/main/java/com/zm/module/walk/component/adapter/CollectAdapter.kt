/*
 * Binds album records into the shared item_collect layout with cover, title, listening progress, a
 * badge and up to three tag chips. The constructor flag iscollect decides whether the cancel icon
 * is shown, so the same row design serves lists with and without a cancel action.
 */
package com.zm.module.walk.component.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.common.util.gone
import com.zm.base.ext.invisible
import com.zm.base.ext.loadCover
import com.zm.common.util.visible
import com.zm.module.walk.R
import com.zm.module.walk.databinding.ItemCollectBinding
import configs.Constants
import data.CollectPlayRecord
import helpers.QmctDbWorkHelper
import kit.widget.app.common.DpUtils
import utils.CommonUnitUtils
import shape.TagBackgroundFactory

class CollectAdapter(val iscollect:Boolean) : BaseQuickAdapter<CollectPlayRecord, BaseDataBindingHolder<ItemCollectBinding>>(R.layout.item_collect) {

    override fun convert(holder: BaseDataBindingHolder<ItemCollectBinding>, item: CollectPlayRecord) {
        holder.dataBinding?.let {
            it.ivCover.loadCover(item.cover_url)

            it.tvTitle.text=item.album_title
            // The progress text joins the chapter position with play_time as formatted by
            // CommonUnitUtils.
            it.tvPlayCount.text="听至${item.position}章${CommonUnitUtils.formatPlayTime(item.play_time)}"
            // Same badge rule as ChoseRecommendAdapter: visible when all is unlocked or the stored
            // config has is_reveal 1, hidden otherwise.
            if (!Constants.isAllUnlocked().not()){
                it.tvIcon.visible()
            }else{
                val config = QmctDbWorkHelper.getQmctConfig()
                if (config != null && config.is_reveal == 1){
                    it.tvIcon.visible()
                }else{
                    it.tvIcon.gone()
                }
            }


            //展示标签容器
            it.flTags.removeAllViews()
            // A null album_tags leaves the container empty.
            item.album_tags?.let { albumTags ->
                val list = albumTags.split(",").filter { it.isNotEmpty() }.take(3)
                list.forEachIndexed { index, tag ->
                    val textView = TextView(context).apply {
                        setTextSize(10f)
                        setSingleLine() //内容单行限制
                        // There is no width budget here. Instead, each chip is capped at eight ems
                        // and ends in an ellipsis when the text is longer.
                        setMaxEms(8)
                        setPadding(DpUtils.dp2px(10f),DpUtils.dp2px(4f),DpUtils.dp2px(10f),DpUtils.dp2px(4f))
                        setEllipsize(TextUtils.TruncateAt.END) //内容溢出以省略号显示
                        setTextColor(Color.parseColor("#FFFFFFFF"))
                        text = tag
                        gravity = Gravity.CENTER
                        background = TagBackgroundFactory.createBackground(context,index)
                        setTag(tag)
                    }
                    it.flTags.addView(textView)
                }

            }

            if (iscollect){
                it.ivCancel.visible()
            }else{
                // Invisible rather than gone keeps the icon's space, so the row layout stays the
                // same in both modes.
                it.ivCancel.invisible()
            }
        }
    }




}
