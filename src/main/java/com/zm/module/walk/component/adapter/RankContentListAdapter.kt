/*
 * Binds RankContentData items for a RecyclerView through BaseMultiItemQuickAdapter, which picks
 * each row's layout from the item's itemType. Type-1 rows are fully bound: the cover is loaded
 * through Glide with center-crop and rounded corners, along with the title and the play count
 * passed through CountFormatterB.c. A click anywhere on the row forwards the item to
 * clickItemCallBack. Type-0 rows keep their footer layout unbound.
 */
package com.zm.module.walk.component.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.base.ext.b
import com.zm.base.ext.e
import com.zm.module.walk.R
import com.zm.module.walk.data.RankContentData
import configs.Constants
import helpers.QmctDbWorkHelper
import selviria.ad.o8.a_2
import selviria.ad.o8.b as CountFormatterB

class RankContentListAdapter :
    BaseMultiItemQuickAdapter<RankContentData, BaseViewHolder>(null) {

    init {
        // These keys must match RankContentData.itemType, which gives 0 whenever id is 0, so an
        // item built with default values renders as the no-more footer.
        addItemType(1, R.layout.item_record)
        addItemType(0, R.layout.adapter_nomore_layout)
    }

    override fun convert(helper: BaseViewHolder, item: RankContentData) {
        when (helper.itemViewType) {
            1 -> {
                val ivCover = helper.getView<ImageView>(R.id.ivCover)
                val options = RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(a_2.b(8)))
                Glide.with(ivCover)
                    .load(item.cover_url)
                    .apply(options)
                    .into(ivCover)
                helper.getView<TextView>(R.id.tvTitle).text = item.album_title
                helper.getView<TextView>(R.id.tvPlayCount).text =
                    CountFormatterB.c(item.play_count)
                val view = helper.getView<ConstraintLayout>(R.id.root)
                // The lambda reads clickItemCallBack when the click happens, so assigning a new
                // callback later also affects rows that are already bound.
                view.setOnClickListener {
                    clickItemCallBack.invoke(item)
                }
                // When k() is true the config is never read; otherwise a null config or any
                // is_reveal other than 1 falls through to b().
                if (Constants.R.k()){
                    helper.getView<View>(R.id.tvIcon).e()
                }else{
                    val config = QmctDbWorkHelper.v()
                    if (config?.is_reveal == 1){
                        helper.getView<View>(R.id.tvIcon).e()
                    }else{
                        helper.getView<View>(R.id.tvIcon).b()
                    }
                }
            }
        }
    }

    /**
     * Defaults to a no-op, so clicks made before a callback is assigned do nothing.
     */
    var clickItemCallBack: (RankContentData) -> Unit = {}
}
