/*
 * Binds activity entries to image rows, loading each entry's img URL with Glide and rounding it to
 * 8 dp corners.
 */
package com.zm.module.walk.component.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.j
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zm.common.util.ScreenUtils
import com.zm.module.walk.R
import com.zm.module.walk.data.ActivityEntity
import com.zm.base.ext.loadImage

class ActivityHotAdapter :
    BaseQuickAdapter<ActivityEntity, BaseViewHolder>(R.layout.item_activity_list) {
    override fun convert(holder: BaseViewHolder, item: ActivityEntity) {
        val image = holder.getView<ImageView>(R.id.iv_img)
        // The image view is switched to a software layer before any load starts.
        image.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        image.loadImage(item.img)
        val options = RequestOptions()
        options.transforms(
            j(),RoundedCorners(ScreenUtils.dpToPx(8F)))
        // The URL suffix picks the loader. A name ending in .gif, in any letter case, loads as an
        // animated GIF, and anything else loads as a static image, both with the same transforms.
        if (item.img.endsWith(".gif", true)) {
            Glide.with(image.context)
                .asGif().load(item.img).apply(options).into(image)
        } else {
            Glide.with(image.context).load(item.img).apply(options)
                .into(image)
        }
    }

}
