/*
 * Holds one Gson with default settings for callers to share.
 */
package com.agile.frame.utils

import com.google.gson.Gson

object GsonUtils {
    val gson: Gson = Gson()
}
