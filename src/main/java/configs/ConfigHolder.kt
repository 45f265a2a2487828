package configs

import app.core.ApiConstants
import app.core.WebUrls

/**
 * Addresses of the app's web pages. The server's own pages follow the server's base url.
 */
object ConfigHolder {
    fun privacyPolicyUrl() = ApiConstants.getBaseUrl() + "secret.html"

    fun serviceAgreementUrl() = ApiConstants.getBaseUrl() + "user.html"

    fun webBaseUrl() = WebUrls.getH5BaseUrl()

    fun h5AdTask() = WebUrls.getTaskUrl()

    /** Arguments of the task web page. */
    fun taskPageParams(): Map<String, Any?> = mapOf("url" to WebUrls.getTaskUrl())
}
