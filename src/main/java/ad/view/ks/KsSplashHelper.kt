package ad.view.ks

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/** Prepares a splash ad container; nothing to prepare without the ad SDK. */
object KsSplashHelper {
    /**
     * Leaves the container and the fragment manager untouched.
     */
    fun wrapper(container: ViewGroup, fragmentManager: FragmentManager) {}
}
