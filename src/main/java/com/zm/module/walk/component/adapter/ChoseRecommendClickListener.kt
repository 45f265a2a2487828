/*
 * Routes a tap on a recommended-list row to ClassifyRouter.openAlbum with that entry's
 * distinction, id and category_id.
 */
package com.zm.module.walk.component.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import router.ClassifyRouter

class ChoseRecommendClickListener(private val adapter: ChoseRecommendAdapter) :OnItemClickListener{

    override fun onItemClick(adapt: BaseQuickAdapter<*, *>, v: View, position: Int) {
        // Items are read from the adapter given to the constructor, not from the callback's adapt
        // argument.
        ClassifyRouter.openAlbum(adapter.getItem(position).distinction,
            adapter.getItem(position).id,adapter.getItem(position).category_id)
    }
}
