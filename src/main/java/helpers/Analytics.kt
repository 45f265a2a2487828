package helpers

import com.android.sdk.report.BaseReportSDK

/**
 * The app's user-action reports ("user_action" with [page, action, ...]), sent through the
 * report SDK; [onEvent] reports one event with its label.
 */
object Analytics {

    fun report(event: String, values: List<String?>) {
        // The label is the list's second entry (the action in user_action lists); a missing one is
        // sent as "null".
        BaseReportSDK.onEvent(event, values.getOrNull(1) ?: "null", values)
    }

    fun track(event: String, values: List<String?>) = report(event, values)

    fun reportEvent(event: String, values: List<String?>) = report(event, values)

    fun onEvent(event: String, label: String) = report(event, listOf(event, label))
}
