// Stand-in for the report SDK (com.android.sdk.report, not served): BaseReportSDK, its config and
// EventReporter. Nothing is sent; BaseReportSDK keeps its events in memory (see [BaseReportSDK.events]).
package com.android.sdk.report

import android.app.Application

/** The report SDK's settings. */
class BaseReportConfig {
    var isDebug = false
    var host = ""
    var sign = ""
    var appId = ""
    var projectId = ""
}

/** What the app must tell the SDK with each event. */
interface MustConfigImpl {
    fun getLaunchState(): String
    fun getUid(): String
}

object BaseReportSDK {
    /** One event as the SDK was given it. */
    data class Event(val en: String, val subEn: String, val params: List<String?>)

    private val kept = ArrayList<Event>()

    /** The events reported so far, oldest first. */
    val events: List<Event> get() = synchronized(kept) { ArrayList(kept) }

    fun init(context: Application, config: BaseReportConfig, must: MustConfigImpl) {}

    fun onEvent(en: String, subEn: String, params: List<String?>) = keep(en, subEn, params)

    fun onOneEvent(en: String, subEn: String, params: List<String?>) = keep(en, subEn, params)

    fun onBhOneEvent(subEn: String, params: List<String?>) = keep("on", subEn, params)

    fun onOneEventWithUdiNoNull(en: String, subEn: String, params: List<String?>) = keep(en, subEn, params)

    fun clear() = synchronized(kept) { kept.clear() }

    private fun keep(en: String, subEn: String, params: List<String?>) {
        synchronized(kept) { kept.add(Event(en, subEn, params)) }
    }
}

/** The ad layer's reports: each a map of short keys (act, apo, ...); nothing keeps them. */
object EventReporter {
    fun report(values: Map<String, Any>) {}
}
