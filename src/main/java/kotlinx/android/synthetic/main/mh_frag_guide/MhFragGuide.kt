// The views of layout mh_frag_guide, as the removed Kotlin Android Extensions plugin gave them to fragments.
package kotlinx.android.synthetic.main.mh_frag_guide

import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zm.module_health.R

/**
 * Resolved on each read from the fragment's current view, never cached.
 */
val Fragment.mfg_toolbar: Toolbar get() = requireView().findViewById(R.id.mfg_toolbar)
val Fragment.mfg_tv_next: TextView get() = requireView().findViewById(R.id.mfg_tv_next)
