// The views of layout mh_frag_detect, as the removed Kotlin Android Extensions plugin gave them to fragments.
package kotlinx.android.synthetic.main.mh_frag_detect

import androidx.fragment.app.Fragment
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.zm.module_health.analysis.DetectNumberView
import com.zm.module_health.analysis.HealthyAnalysisView
import com.zm.module_health.analysis.PulseLineView
import com.zm.module_health.R

/**
 * Each accessor looks the view up again on every read through requireView(), which throws when the
 * fragment has no view.
 */
val Fragment.mfd_toolbar: Toolbar get() = requireView().findViewById(R.id.mfd_toolbar)
val Fragment.mfd_root_cl: ConstraintLayout get() = requireView().findViewById(R.id.mfd_root_cl)
val Fragment.mfd_hav: HealthyAnalysisView get() = requireView().findViewById(R.id.mfd_hav)
val Fragment.mfd_plv: PulseLineView get() = requireView().findViewById(R.id.mfd_plv)
val Fragment.mfd_tv_remind: TextView get() = requireView().findViewById(R.id.mfd_tv_remind)
/**
 * The four DetectNumberView accessors resolve independently. R.id covers the whole module, so an
 * id from another layout still compiles but fails when read here.
 */
val Fragment.mfd_dnv_bmp: DetectNumberView get() = requireView().findViewById(R.id.mfd_dnv_bmp)
val Fragment.mfd_dnv_bp: DetectNumberView get() = requireView().findViewById(R.id.mfd_dnv_bp)
val Fragment.mfd_dnv_bs: DetectNumberView get() = requireView().findViewById(R.id.mfd_dnv_bs)
val Fragment.mfd_dnv_breathP: DetectNumberView get() = requireView().findViewById(R.id.mfd_dnv_breathP)
