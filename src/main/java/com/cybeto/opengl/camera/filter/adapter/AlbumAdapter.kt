/*
 * Binds PhotoModel items to album grid cells: Glide loads each item's path into iv_img, iv_camera
 * shows only for camera items, and a tap on the image passes the item to callBack.
 */
package com.cybeto.opengl.camera.filter.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybeto.opengl.camera.R
import com.cybeto.opengl.camera.data.PhotoModel

class AlbumAdapter : BaseQuickAdapter<PhotoModel, BaseViewHolder>(R.layout.item_album_layout) {

    /**
     * Defaults to a no-op, so taps before a handler is assigned do nothing.
     */
    var callBack: ((PhotoModel) -> Unit) = { }

    override fun convert(helper: BaseViewHolder, item: PhotoModel) {
        Glide.with(context).load(item.path).into(helper.getView(R.id.iv_img))
        helper.getView<View>(R.id.iv_camera).visibility = if (item.isCamera) View.VISIBLE else View.GONE
        helper.getView<ImageView>(R.id.iv_img).setOnClickListener {
            callBack(item)
        }

    }

}
