// Stand-in for the com.android.sdk.realization SDK (not served): keeps the qid it was given.
package com.android.sdk.realization

object ReaSDK {
    var qid: String = ""
        private set

    fun reSetQid(qid: String) {
        this.qid = qid
    }
}
