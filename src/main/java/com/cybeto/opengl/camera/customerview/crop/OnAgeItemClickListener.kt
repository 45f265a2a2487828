package com.cybeto.opengl.camera.customerview.crop

import com.cybeto.opengl.camera.data.AgeInfoListData

/** A tap on one age item of a list. */
interface OnAgeItemClickListener {
    /**
     * Called with the tapped item's index in the list and the item itself.
     */
    fun onItemClick(position: Int, data: AgeInfoListData)
}
