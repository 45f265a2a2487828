package data

/**
 * A server switch whose meaning is set by the endpoint answering it.
 */
data class CommonCofigEntity(val value: Int = 0)
