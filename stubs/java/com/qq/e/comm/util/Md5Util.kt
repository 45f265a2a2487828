// Stand-in for the GDT ad SDK's Md5Util (not served): the MD5 of a text as lower-case hex.
package com.qq.e.comm.util

import java.security.MessageDigest

object Md5Util {
    @JvmStatic
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
