/*
 * Shared click listener whose every click calls r0() on f.v0().
 */
package com.zm.module.walk.component

import android.view.View
import com.lzx.starrysky.f

object SkipNextClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        f.v0().r0()
    }
}
