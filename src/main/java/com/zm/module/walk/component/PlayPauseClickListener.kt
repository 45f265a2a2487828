/*
 * Shared click listener: each click calls P() on f.v0() when L() is true, otherwise h0().
 */
package com.zm.module.walk.component

import android.view.View
import com.lzx.starrysky.f

object PlayPauseClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (f.v0().L()) {
            f.v0().P()
        } else {
            f.v0().h0()
        }
    }
}
