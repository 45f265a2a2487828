/*
 * Bundles a mutable list of track play records with a device identifier and its type.
 */
package data

class BackPlayEntity(val track_records: MutableList<ItemBackPlay>, val device_id: String,
                     val device_id_type: String)
