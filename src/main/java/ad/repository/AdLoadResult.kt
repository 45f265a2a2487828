package ad.repository

/** Outcome of loading a slot's ad ahead of showing it. */
data class AdLoadResult(val sspName: String, val success: Boolean) {
    /**
     * Reads success; AdDisplayHelper hands over the pooled ad only when it is true.
     */
    fun isSuccess() = success
}
