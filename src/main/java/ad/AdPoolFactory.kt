package ad

import ad.repository.AdInfo
import android.view.ViewGroup

/** Puts a loaded ad into its container; a failed request gives no view. */
object AdPoolFactory {
    /**
     * Each successful call gives a new view; nothing is pooled.
     */
    fun loadAd(info: AdInfo, container: ViewGroup): AdView? = if (info.success) AdView() else null
}
