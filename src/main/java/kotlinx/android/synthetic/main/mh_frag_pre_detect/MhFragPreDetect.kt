// The views of layout mh_frag_pre_detect, as the removed Kotlin Android Extensions plugin gave them to fragments.
package kotlinx.android.synthetic.main.mh_frag_pre_detect

import androidx.fragment.app.Fragment
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zm.module_health.R

/**
 * Looked up anew on every read.
 */
val Fragment.mfpd_toolbar: Toolbar get() = requireView().findViewById(R.id.mfpd_toolbar)
val Fragment.mfpd_tv_startDetect: TextView get() = requireView().findViewById(R.id.mfpd_tv_startDetect)
val Fragment.mfpd_tv_changeData: TextView get() = requireView().findViewById(R.id.mfpd_tv_changeData)
/**
 * Read as FrameLayout; if the layout's view there is another type, the read throws
 * ClassCastException.
 */
val Fragment.mfpd_cl_root: FrameLayout get() = requireView().findViewById(R.id.mfpd_cl_root)
val Fragment.mfpd_root_fragment: FrameLayout get() = requireView().findViewById(R.id.mfpd_root_fragment)
