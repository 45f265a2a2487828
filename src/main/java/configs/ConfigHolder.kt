package configs

import app.core.WebUrls

/**
 * Addresses of the app's web pages. The server's own pages follow the server's base url.
 */
object ConfigHolder {
    /**
     * Each call asks WebUrls again; nothing is cached here.
     */
    fun privacyPolicyUrl() = WebUrls.getSecretUrl()

    fun serviceAgreementUrl() = WebUrls.getUserAgreementUrl()

    fun webBaseUrl() = WebUrls.getH5BaseUrl()

    fun h5AdTask() = WebUrls.getTaskUrl()
}
