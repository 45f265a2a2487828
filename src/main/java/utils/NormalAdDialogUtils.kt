package utils

import ad.AdDisplayHelper
import ad.AdView
import ad.AdViewFactory
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zm.common.util.Logger

/** Shows a slot's interstitial or rewarded video in a page's container, once loaded. */
object NormalAdDialogUtils {

    /**
     * Plain ads need no extra binding.
     */
    fun showAd(fragment: Fragment, container: ViewGroup, sspName: String) = show(fragment, container, sspName) {}

    /** [onReward] runs only when the video grants its reward; with no ad nothing is granted. */
    fun showRewardVideo(fragment: Fragment, container: ViewGroup, sspName: String, onReward: () -> Unit) =
        show(fragment, container, sspName) { it.onReward(onReward) }

    private fun show(fragment: Fragment, container: ViewGroup, sspName: String, bind: (AdView) -> Unit) {
        AdViewFactory.instance.loadAd(sspName).observe(fragment) { result ->
            val adView = AdDisplayHelper.instance.showAd(result, container)
            // A null view means nothing was shown; [bind] then never runs, so no reward is given.
            if (adView == null) Logger.tag("NormalAdDialogUtils").log("no ad sspName=$sspName") else bind(adView)
        }
    }
}
