package data

/** One activity entry: its icon, the page it opens, its tip and button text. */
data class IconConfig(
    val title: String? = null,
    val icon_url: String? = null,
    val target_url: String? = null,
    val text: String? = null,
    val button_text: String? = null
)
