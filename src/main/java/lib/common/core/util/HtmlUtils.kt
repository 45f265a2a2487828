package lib.common.core.util

import android.text.Html
import android.text.Spanned

/** HTML text (font colours) for text views. */
object HtmlUtils {
    /**
     * FROM_HTML_MODE_LEGACY needs API 24; it separates block elements with blank lines.
     */
    fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}
