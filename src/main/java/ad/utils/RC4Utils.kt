/*
 * Applies RC4 to a byte array. Each call schedules the key afresh and then XORs the data with the
 * keystream, so no call depends on an earlier one.
 */
package ad.utils

/**
 * RC4 stream cipher over a key; the same call enciphers and deciphers.
 */
class RC4Utils(private val key: ByteArray) {

    fun encrypt(data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        // Key scheduling repeats the key cyclically over the 256 swaps.
        for (i in 0 until 256) {
            j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
        }
        val out = ByteArray(data.size)
        var i = 0
        j = 0
        for (n in data.indices) {
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
            out[n] = (data[n].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
        return out
    }
}
