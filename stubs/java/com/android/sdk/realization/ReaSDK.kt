// Stand-in for the com.android.sdk.realization SDK (not served): takes the qid and keeps nothing.
package com.android.sdk.realization

object ReaSDK {
    fun reSetQid(qid: String) {}
}
