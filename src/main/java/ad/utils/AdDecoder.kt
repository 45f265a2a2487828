package ad.utils

import java.io.ByteArrayOutputStream
import java.util.zip.Inflater

/**
 * Reads the bundled default ad list (assets/default_config.txt, Base64 of the zlib-compressed list).
 */
object AdDecoder {
    /** The zlib-compressed [data] inflated to text; empty when it is not zlib data. */
    fun decode(data: ByteArray): String {
        val inflater = Inflater()
        return try {
            inflater.setInput(data)
            val out = ByteArrayOutputStream(data.size * 2)
            val buf = ByteArray(1024)
            while (!inflater.finished()) {
                val n = inflater.inflate(buf)
                // No output while more input or a dictionary is needed means the data is cut
                // short; stopping avoids an endless loop.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                out.write(buf, 0, n)
            }
            String(out.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        } finally {
            // Frees the native zlib memory on every path.
            inflater.end()
        }
    }
}
