/*
 * Bundles album browse records with a device identifier and its type.
 */
package data

class BackAlbumEntity(
     val browse_records: List<BaseItemBackAlbum>,
     val device_id: String,
     val device_id_type: String
)
