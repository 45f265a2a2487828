// Stand-in for the selviria ad SDK's config manager (not served): the preload reports, kept in memory.
package selviria.ad.repository

object AdConfigManager {
    val reports = ArrayList<String>()

    fun reportPreTimeOut(posId: String, reportData: Map<String, Any>?) { reports.add("pre_timeout $posId") }

    fun reportPreFail(showId: Int?, msg: String?, posId: String, adType: Int, reportData: Map<String, Any>?) {
        reports.add("pre_fail $posId $msg")
    }

    fun reportPreApply(posId: String, adType: Int, reportData: Map<String, Any>?) { reports.add("pre_apply $posId") }

    fun reportPreApplySuccess(index: Int, posId: String, adType: Int, reportData: Map<String, Any>?) {
        reports.add("pre_apply_sucess $posId")
    }
}
