package ad.repository

/** Outcome of one ad request for a slot. */
data class AdInfo(val sspName: String, val success: Boolean)
