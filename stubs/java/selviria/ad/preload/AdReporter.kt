// Stand-in for the selviria ad SDK's preload reporter (not served): reports kept in memory.
package selviria.ad.preload

import selviria.ad.data.AdConfig

object AdReporter {
    val reports = ArrayList<String>()

    fun reportPreloadRetry(config: AdConfig) { reports.add("retry ${config.posid}") }

    fun reportPreloadResult(config: AdConfig, result: Any) { reports.add("result ${config.posid}") }
}
