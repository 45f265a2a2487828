package data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A searched keyword (table search_cache); id is the time of the search, newest shown first.
 */
@Entity(tableName = "search_cache")
data class SearchCacheEntity(@PrimaryKey val keyword: String, val id: Long)
