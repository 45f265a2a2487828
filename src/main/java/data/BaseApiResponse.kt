package data

/**
 * The server's answer envelope read by the suspend AlbumApi calls; error_code 0 is success.
 */
data class BaseApiResponse<T>(val error_code: Int, val msg: String?, val data: T?)
