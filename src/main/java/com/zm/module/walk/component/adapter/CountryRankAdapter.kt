/*
 * Binds step-ranking rows: avatar, nickname, step count and a sex icon for each user, then styles
 * the row by its position in the list. Position 0 is the current user's own row with a rank
 * summary. Positions 1 to 3 show medal images in orange, and later positions show the numeric rank
 * in gray.
 */
package com.zm.module.walk.component.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.UserRank

class CountryRankAdapter :
    BaseQuickAdapter<UserRank, BaseViewHolder>(R.layout.item_countryrank) {
    override fun convert(helper: BaseViewHolder, item: UserRank) {
        val ivPersonIcon = helper.getView<ImageView>(R.id.ivPersonIcon)
        val ivSex = helper.getView<ImageView>(R.id.ivSex)
        Glide.with(context).load(item.avatar)
            .apply(RequestOptions().error(R.drawable.img_head_man)).into(ivPersonIcon)
        helper.setText(R.id.tvStepNumb, item.steps.toString())
        helper.setText(R.id.tvName, item.nickname)
        Glide.with(context).load(
            if (item.sex == 0) {
                R.drawable.svg_woman
            } else {
                R.drawable.svg_man
            }
        ).into(ivSex)
        // Hidden for every row first, so a recycled holder from position 0 does not keep showing
        // the summary. Only position 0 turns it back on.
        helper.setGone(R.id.tvUserRank, true)
        // Keyed on layout position, not item.rank, so list order alone decides which row is the
        // user's own and which rows get medals.
        when (helper.layoutPosition) {
            0 -> {
                helper.setVisible(R.id.tvRank, true)
                helper.setText(R.id.tvRank, "我")
                helper.setVisible(R.id.ivRank, false)
                // Overrides the nickname set above with a fixed label.
                helper.setText(R.id.tvName, "本人")
                helper.setTextColor(R.id.tvStep, ContextCompat.getColor(context, R.color.green_FF00A861))
                helper.setTextColor(R.id.tvStepNumb, ContextCompat.getColor(context, R.color.green_FF00A861))
                helper.setGone(R.id.tvUserRank, false)
                val rank = item.rank
                helper.setText(
                    R.id.tvUserRank,
                    String.format(
                        context.resources.getString(R.string.step_rank),
                        if (rank == 0) "999+" else item.rank
                    )
                )
            }
            1 -> {
                helper.setVisible(R.id.tvRank, false)
                helper.setVisible(R.id.ivRank, true)
                helper.setImageResource(R.id.ivRank, R.drawable.rank_1)
                helper.setTextColor(R.id.tvStep, ContextCompat.getColor(context, R.color.origin_FFFF5700))
                helper.setTextColor(R.id.tvStepNumb, ContextCompat.getColor(context, R.color.origin_FFFF5700))
            }
            2 -> {
                helper.setVisible(R.id.tvRank, false)
                helper.setVisible(R.id.ivRank, true)
                helper.setImageResource(R.id.ivRank, R.drawable.rank_2)
                helper.setTextColor(R.id.tvStep, ContextCompat.getColor(context, R.color.origin_FFFF5700))
                helper.setTextColor(R.id.tvStepNumb, ContextCompat.getColor(context, R.color.origin_FFFF5700))
            }
            3 -> {
                helper.setVisible(R.id.tvRank, false)
                helper.setVisible(R.id.ivRank, true)
                helper.setImageResource(R.id.ivRank, R.drawable.rank_3)
                helper.setTextColor(R.id.tvStep, ContextCompat.getColor(context, R.color.origin_FFFF5700))
                helper.setTextColor(R.id.tvStepNumb, ContextCompat.getColor(context, R.color.origin_FFFF5700))
            }
            else -> {
                helper.setVisible(R.id.tvRank, true)
                // Rows from position 4 on show the rank value taken from the data.
                helper.setText(R.id.tvRank, item.rank.toString())
                helper.setVisible(R.id.ivRank, false)
                helper.setTextColor(R.id.tvStep, ContextCompat.getColor(context, R.color.gray_FF737373))
                helper.setTextColor(R.id.tvStepNumb, ContextCompat.getColor(context, R.color.gray_FF737373))
            }
        }
    }
}
