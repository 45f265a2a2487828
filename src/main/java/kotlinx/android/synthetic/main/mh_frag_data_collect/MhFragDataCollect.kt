// The views of layout mh_frag_data_collect, as the removed Kotlin Android Extensions plugin gave them to fragments.
package kotlinx.android.synthetic.main.mh_frag_data_collect

import androidx.fragment.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.zm.module_health.widget.RulerView
import com.zm.module_health.R

/**
 * Every accessor below runs requireView().findViewById again on each read, with nothing cached.
 * requireView() throws unless the fragment's view exists, so reads only work between view creation
 * and destruction. A non-null return type means an id missing from the current view throws instead
 * of returning null.
 */
val Fragment.mfdc_toolbar: Toolbar get() = requireView().findViewById(R.id.mfdc_toolbar)
val Fragment.mfdc_tv_title: TextView get() = requireView().findViewById(R.id.mfdc_tv_title)
val Fragment.mfdc_iv_boy: ImageView get() = requireView().findViewById(R.id.mfdc_iv_boy)
val Fragment.mfdc_iv_girl: ImageView get() = requireView().findViewById(R.id.mfdc_iv_girl)
/**
 * gender_root and bgh_ruler_root are separate containers, one for the gender step and one for the
 * ruler steps.
 */
val Fragment.gender_root: ConstraintLayout get() = requireView().findViewById(R.id.gender_root)
val Fragment.bgh_ruler_root: ConstraintLayout get() = requireView().findViewById(R.id.bgh_ruler_root)
/**
 * The name bgh_ruler_btn_pervious has to match the layout's id exactly as it is spelled.
 */
val Fragment.bgh_ruler_btn_pervious: TextView get() = requireView().findViewById(R.id.bgh_ruler_btn_pervious)
val Fragment.bgh_ruler_btn_next: TextView get() = requireView().findViewById(R.id.bgh_ruler_btn_next)
val Fragment.bgh_ruler_btn_save: TextView get() = requireView().findViewById(R.id.bgh_ruler_btn_save)
/**
 * The three RulerView lookups use the widget type from com.zm.module_health.widget, and the cast
 * to it is unchecked.
 */
val Fragment.bgh_ruler_birthday: RulerView get() = requireView().findViewById(R.id.bgh_ruler_birthday)
val Fragment.bgh_ruler_weight: RulerView get() = requireView().findViewById(R.id.bgh_ruler_weight)
val Fragment.bgh_ruler_height: RulerView get() = requireView().findViewById(R.id.bgh_ruler_height)
/**
 * The three bgh_tv_* text views are named like the three rulers above.
 */
val Fragment.bgh_tv_birthday: TextView get() = requireView().findViewById(R.id.bgh_tv_birthday)
val Fragment.bgh_tv_weight: TextView get() = requireView().findViewById(R.id.bgh_tv_weight)
val Fragment.bgh_tv_height: TextView get() = requireView().findViewById(R.id.bgh_tv_height)
