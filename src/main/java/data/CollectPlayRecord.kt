/*
 * Defines a Room table row for an album play or collection record, with non-null defaults on every
 * column.
 */
package data

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CollectPlayRecord(@PrimaryKey(autoGenerate = true)
                             @NonNull
                             var album_id: Long = 0,
                             var source_track_id: Long = 0,
                             var source_album_id: Long = 0,
                             var album_tags: String? = "",
                             var uid: Int = 0,
                             var isfree: Int = 1,
                        var createtime: Long = 0,
                             var play_time: Int = 0,
                             var position: Int = 1,
                             var cover_url: String = "",
                             var track_title: String? = "",
                             var album_title: String? = "",
                             var track_id: Long = 0,
                             var isCollect: Int = 0,//是否当前收藏
                             var isRecordTag: Int = 0//是否当前记录专辑
,var category_id:String?=""
)
