// Stand-in for the selviria ad SDK's preload reporter (not served): takes the reports and keeps nothing.
package selviria.ad.preload

import selviria.ad.data.AdConfig

object AdReporter {
    fun reportPreloadRetry(config: AdConfig) {}

    fun reportPreloadResult(config: AdConfig, result: Any) {}
}
