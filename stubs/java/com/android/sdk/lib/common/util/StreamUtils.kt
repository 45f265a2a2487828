// Stand-in for the ad SDK's stream helper (com.android.sdk, not served).
package com.android.sdk.lib.common.util

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /** Copies all of [input] to [output]; returns the number of bytes copied. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
