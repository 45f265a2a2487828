// Stand-in for the selviria ad SDK's slot content (not served): the fields AdPreloader reads.
package selviria.ad.data

class AdConfig(
    var posid: String = "",
    var adtype: Int = 0,
    var width: Int? = null,
    var height: Int? = null,
    var preload: String? = null,
    var preapply: Int? = null,
    var reportData: MutableMap<String, Any>? = null
)
