/*
 * Lists first-level rank categories, enlarges the selected one, and reports each tap through
 * clickItemCallBack with that category's level1_rank_id.
 */
package com.zm.module.walk.component.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R
import com.zm.module.walk.data.RankTypeOriginBean

class RankCategoryAdapter : BaseQuickAdapter<RankTypeOriginBean, BaseViewHolder>(R.layout.item_rank_category_list,null){

    /**
     * Selected position; it starts at 0, so the first category is highlighted before any tap.
     */
    private var curPos = 0
    var clickItemCallBack:(Int)->Unit = {}

    override fun convert(helper: BaseViewHolder, item: RankTypeOriginBean) {

        val category = helper.getView<TextView>(R.id.category)
        category.text = item.level1_rank_title

        if (helper.layoutPosition == curPos) {
            category.textSize = 18f
            category.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD)
        } else {
            category.textSize = 14f
            category.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL)
        }
        category.setOnClickListener {
            curPos = helper.layoutPosition
            // A full refresh rebinds every row, so the old selection returns to 14sp normal text
            // and the new one becomes 18sp bold.
            notifyDataSetChanged()
            clickItemCallBack.invoke(item.level1_rank_id)
        }
    }
}
