package app.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import data.ChapterListData
import data.CollectPlayRecord
import data.ItemBackAlbum
import data.ItemBackPlay
import data.QmctConfig
import data.SearchCacheEntity

/**
 * The app's Room database: creates the tables [PlayRecordDao]'s SQL names. The pages read a
 * few rows on the main thread (collect flags, config), so main-thread queries are allowed.
 */
@Database(
    entities = [ChapterListData::class, SearchCacheEntity::class, CollectPlayRecord::class,
        ItemBackAlbum::class, ItemBackPlay::class, QmctConfig::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    /**
     * PlayRecordDao is built by hand on this database, once per database instance.
     */
    val playRecordDao: PlayRecordStore by lazy { PlayRecordDao(this) }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built.
         */
        fun get(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Application context, so no Activity is held. A schema version change drops and
            // rebuilds all tables, losing the stored records.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "qmct.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build().also { instance = it }
        }
    }
}
