package com.cybeto.opengl.camera.customerview.crop

import com.cybeto.opengl.camera.data.AgeInfoListData

/** A tap on one age item of a list. */
interface OnItemClickListener2 {
    fun onItemClick(position: Int, data: AgeInfoListData)
}
