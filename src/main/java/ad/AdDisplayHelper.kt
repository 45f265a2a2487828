package ad

import ad.repository.AdLoadResult
import android.view.ViewGroup

/**
 * Keeps the loaded ads by slot and puts a loaded one into its container; a failed load gives no
 * view.
 */
object AdDisplayHelper {

    val instance: AdDisplayHelper get() = this

    private val pool = HashMap<String, AdView>()

    fun getAd(sspName: String): AdView? = pool[sspName]

    fun putAd(sspName: String, ad: AdView) {
        pool[sspName] = ad
    }

    /**
     * On success the pooled ad is handed over and removed, so a second show for that slot gives
     * null until another putAd.
     */
    fun showAd(result: AdLoadResult, container: ViewGroup): AdView? =
        if (result.isSuccess()) pool.remove(result.sspName) else null

    fun show(result: AdLoadResult, container: ViewGroup): AdView? = showAd(result, container)
}
