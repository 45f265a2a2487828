package com.zm.module.walk.component.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.ListBean

/**
 * The second-level rank types of the leaderboard; the selected one is bold, a tap selects it and
 * reports its rank id.
 */
class RankTypeAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_rank_category_list, null) {

    /**
     * Index of the selected row; the first row is selected to start with.
     */
    private var curPos = 0
    var clickItemCallBack: (Int) -> Unit = {}

    /** Selects the first type again (when the first level changes). */
    fun resetPos() {
        // Only the index changes; rows show it when next bound.
        curPos = 0
    }

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        val category = helper.getView<TextView>(R.id.category)
        category.text = item.level2_rank_title
        // Selection follows the position, not the item, so a replaced list keeps the same index
        // selected.
        val selected = helper.layoutPosition == curPos
        category.textSize = if (selected) 15f else 13f
        category.setTypeface(Typeface.SANS_SERIF, if (selected) Typeface.BOLD else Typeface.NORMAL)
        category.setOnClickListener {
            // The position is read at tap time, so it reflects moves since the row was bound.
            curPos = helper.layoutPosition
            // Every row is rebound so the previous selection loses its bold.
            notifyDataSetChanged()
            // The callback fires even when the tapped type was already selected.
            clickItemCallBack.invoke(item.level2_rank_id)
        }
    }
}
