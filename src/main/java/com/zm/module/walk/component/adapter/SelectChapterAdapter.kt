/*
 * Shows chapter labels, marks the row at curPage as selected, and on a tap moves the selection
 * there and reports the tapped position.
 */
package com.zm.module.walk.component.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.module.walk.R

class SelectChapterAdapter(mCurPage:Int) :BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_chapter_list, null){

    /**该变量初始值由构造函数传设*/
    private var curPage = mCurPage
    private var selectedPos = -1
    var clickItemCallBack:(Int)->Unit = {}

    override fun convert(helper: BaseViewHolder, item: String) {
        val tv = helper.getView<TextView>(R.id.content)
        tv.text = item
        tv.isSelected = (helper.layoutPosition == curPage)
        tv.setOnClickListener {
            tv.isSelected = true
            selectedPos = curPage
            curPage = helper.layoutPosition
            // selectedPos holds the former curPage, so this rebind clears the old highlight, while
            // the tapped view was already set selected directly.
            notifyItemChanged(selectedPos)
            clickItemCallBack.invoke(helper.layoutPosition)
        }
    }
}
