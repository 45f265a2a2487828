/*
 * Binds recommended albums into item_collect with cover, title, formatted play count, a badge and
 * a row of coloured tag chips. The badge follows the unlock flag and the stored config's is_reveal
 * value. Tags are split from one comma-separated string and built as TextViews in code. Each tag
 * is measured, and only those that fit a fixed 208dp budget are added.
 */
package com.zm.module.walk.component.adapter

import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zm.common.util.gone
import com.zm.base.ext.loadCover
import com.zm.common.util.visible
import com.zm.module.walk.R
import com.zm.module.walk.data.ClassifyAlbumsEntity
import com.zm.module.walk.databinding.ItemCollectBinding
import configs.Constants
import helpers.QmctDbWorkHelper
import kit.widget.app.common.DpUtils
import kit.widget.app.common.NumberFormatUtils
import shape.TagBackgroundFactory

class ChoseRecommendAdapter : BaseQuickAdapter<ClassifyAlbumsEntity, BaseDataBindingHolder<ItemCollectBinding>>(R.layout.item_collect) {

    override fun convert(holder: BaseDataBindingHolder<ItemCollectBinding>, item: ClassifyAlbumsEntity) {
        holder.dataBinding?.let {
            it.ivCover.loadCover(item.cover_url)
            it.tvPlayCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.svg_playcount_gray),null, null, null)
            it.tvTitle.text=item.album_title
            it.tvPlayCount.text= NumberFormatUtils.formatCount(item.play_count)
            // The badge shows when isAllUnlocked() is true or the stored config has is_reveal 1,
            // and a missing config hides it.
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
            // Empty pieces from doubled or trailing commas are dropped before at most three tags
            // are taken.
            val list = item.album_tags.split(",").filter { it.isNotEmpty() }.take(3)
            var width = 0
            list.forEachIndexed { index, tag ->
                val textView = TextView(context).apply {
                    setTextSize(10f)
                    setSingleLine() //内容单行限制
                    setPadding(DpUtils.dp2px(10f),DpUtils.dp2px(4f),DpUtils.dp2px(10f),DpUtils.dp2px(4f))
                    setTextColor(Color.parseColor("#FFFFFFFF"))
                    text = tag
                    gravity = Gravity.CENTER
                    background = TagBackgroundFactory.createBackground(context,index)
                    setTag(tag)
                }
                // only add tags while they still fit into the row
                val text=textView.getText().toString()
                val rect = Rect()
                val paint = textView.paint
                paint.getTextBounds(text, 0, text.length, rect)
                // Each tag costs its text width plus 20dp for its left and right padding, and a
                // placed tag adds a further 12dp gap. The width also grows for a skipped tag. With
                // text widths of 60, 70 and 50dp: 80 fits under 208 and width becomes 92;
                // 92+90=182 fits and width becomes 194; 194+70=264 does not fit, so the third tag
                // is dropped.
                width += rect.width() + DpUtils.dp2px(20f)
                if (DpUtils.dp2px(208f) > width){
                    it.flTags.addView(textView)
                    width += DpUtils.dp2px(12f)
                }
            }
        }
    }
}
