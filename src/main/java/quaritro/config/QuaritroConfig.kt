/*
 * An immutable record of an id, two timestamp strings, and integer delay, min, max and rate
 * values.
 */
package quaritro.config

data class QuaritroConfig(
    val created_at: String,
    val delay: Int,
    val id: Int,
    val max: Int,
    val min: Int,
    val rate: Int,
    val updated_at: String
)
