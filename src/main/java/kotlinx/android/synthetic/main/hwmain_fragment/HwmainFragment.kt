package kotlinx.android.synthetic.main.hwmain_fragment

import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.widget.FrameLayout
import com.zm.sport_zy.R

/** Views of layout hwmain_fragment, as the Kotlin Android Extensions plugin gave them. */
val Fragment.hw_bottom_navigation: BottomNavigationView
    get() = requireView().findViewById(R.id.hw_bottom_navigation)

/**
 * Looked up on each read, and throws when the fragment has no view.
 */
val Fragment.hw_main_pager: FrameLayout
    get() = requireView().findViewById(R.id.hw_main_pager)
