// Stand-in for the selviria ad SDK's config manager (not served): takes the preload reports and keeps nothing.
package selviria.ad.repository

object AdConfigManager {
    fun reportPreTimeOut(posId: String, reportData: Map<String, Any>?) {}

    fun reportPreFail(showId: Int?, msg: String?, posId: String, adType: Int, reportData: Map<String, Any>?) {}

    fun reportPreApply(posId: String, adType: Int, reportData: Map<String, Any>?) {}

    fun reportPreApplySuccess(index: Int, posId: String, adType: Int, reportData: Map<String, Any>?) {}
}
