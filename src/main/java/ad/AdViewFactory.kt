package ad

import ad.data.AdConfig
import ad.data.AdStatusWatcher
import ad.repository.AdInfo
import ad.repository.AdLoadResult
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zm.common.Kue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Requests ads by slot. No ad source is available, so every request reports "no ad" and each
 * slot takes its no-ad path.
 */
object AdViewFactory {

    val instance: AdViewFactory get() = this

    /**
     * Created already completed, so awaiting it never suspends.
     */
    private val initDeferred = CompletableDeferred(Unit)

    /** Session id to whether that session's ad was preloaded. */
    private val sessionFlags = HashMap<String, Boolean>()

    /**
     * Each call to requestSplash makes a new request; nothing is kept per slot.
     */
    class SplashRequest(private val sspName: String) {
        // The watcher is told at once, inside watch, with a failed AdInfo.
        fun watch(watcher: AdStatusWatcher<AdInfo>) = watcher.onChanged(AdInfo(sspName, false))
    }

    fun requestSplash(sspName: String) = SplashRequest(sspName)

    /** Loads the slots' ads ahead of their pages; nothing to load without an ad source. */
    fun preLoad() {}

    fun getContext(): Context = Kue.getContext()

    /** Completes once the ad sources are set up. */
    fun getInitDeferred(): Deferred<Unit> = initDeferred

    /**
     * The live map under a read-only type, not a copy.
     */
    fun getSessionFlags(): Map<String, Boolean> = sessionFlags

    /** Requests the slot's ad; the answer is the request's outcome. */
    fun requestAd(sspName: String): LiveData<AdInfo> = MutableLiveData(AdInfo(sspName, false))

    /** Loads the slot's ad for [AdDisplayHelper] to show. */
    fun loadAd(sspName: String): LiveData<AdLoadResult> = MutableLiveData(AdLoadResult(sspName, false))

    fun load(sspName: String): LiveData<AdLoadResult>? = loadAd(sspName)

    /** A view for one ad source of a slot; it fails at once (load status 1) without an ad SDK. */
    fun createAdView(config: AdConfig, sspName: String, strategyId: Int, session: String, level: Int): AdView =
        object : BaseAdView() {
            init {
                // Set in init, so the view reports a failed load from the moment it is built.
                loadStatus = 1
            }
        }
}
