/*
 * Holds string keys as compile-time constants, so each reference inlines the same literal. The two
 * QID keys are distinct strings and so name separate keys.
 */
package app.core

/**
 * EventKeys
 *
 * 页面之间数据传递和回调的事件 Key.
 */
object EventKeys {
    const val KEY_QID_CHANGE: String = "key_myapplication_qid_change"
    const val KEY_QID_CHANGE_WALK_ONLY: String = "key_myapplication_qid_change_only_walkfragment"
    const val UPDATE_NEWCOMER: String  = "update_newcomer"
    const val BACK_DIALOG: String  = "back_dialog"
    const val UPDATE_CAIGE: String  = "update_caige"
    const val UPDATE_COLLECT: String  = "update_collect"

    const val PLAY_RECORD_CHANGE: String  = "play_record_change"

    const val USERINFO_CHANGE: String  = "userinfo_change"
}
