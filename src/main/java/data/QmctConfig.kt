/*
 * Room keeps one row per id and flattens the three nested classes into that row's columns through
 * @Embedded.
 */
package data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The server's listening config (table QmctConfig): flash sale, record limits, free unlocks.
 */
@Entity
data class QmctConfig(
    @PrimaryKey val id: Long,
    @Embedded val flash_sale: FlashSale?,
    @Embedded val record: Record?,
    @Embedded val unlock_free: UnlockFree?,
    val is_reveal: Int,
    val is_skip: Int
) {
    /**
     * The nested field names become column names with no prefix, so no two nested classes may
     * share a field name.
     */
    data class FlashSale(val hour: Int, val inte_minute: Int, val prob: Int, val server_ball: Int)

    data class Record(val record_album: Int?, val vip_record_album: Int?)

    data class UnlockFree(val server: Int, val unlock_ball: Int, val unlock_time: Int)
}
