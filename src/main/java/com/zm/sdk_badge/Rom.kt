package com.zm.sdk_badge

import android.os.Build

/** The phone maker's system, from the device's maker and brand. */
object Rom {
    /**
     * Maker and brand are joined, so a match in either counts; lower case makes the match
     * case-blind.
     */
    private fun maker() = (Build.MANUFACTURER + " " + Build.BRAND).lowercase()

    fun isMiui(): Boolean = maker().let { it.contains("xiaomi") || it.contains("redmi") }

    fun isEmui(): Boolean = maker().let { it.contains("huawei") || it.contains("honor") }
}
