/*
 * Logs the clicked position and item of an age list without other action, which is useful where no
 * click handling is needed.
 */
package com.cybeto.opengl.camera.ui

import com.cybeto.opengl.camera.customerview.crop.OnAgeItemClickListener
import com.cybeto.opengl.camera.data.AgeInfoListData
import com.zm.common.util.Logger

class LogItemClickListener : OnAgeItemClickListener {
    override fun onItemClick(position: Int, data: AgeInfoListData) {
        Logger.log("position===$position====data====$data")
    }
}
