package store

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zm.common.Kue

/** The signed-in user as the server last described them (one row). */
@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey val uid: Long,
    val user_name: String? = null,
    val head_img: String? = null,
    /** 0 guest, 1 signed in, 2 VIP. */
    val member: Int = 0,
    val vip_expiration_time: String? = null,
    val invite_code: String? = null
)

@Dao
interface UserDao {
    /**
     * LIMIT 1 because [UserStore.replaceUser] keeps at most one row; null when no user is stored.
     */
    @Query("SELECT * FROM user LIMIT 1")
    fun queryUser(): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(user: UserEntity)

    @Query("DELETE FROM user")
    fun clear()
}

@Database(entities = [UserEntity::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}

/** The user table's database, opened once. */
class UserStore private constructor(private val context: Context) {

    private val db: UserDatabase by lazy {
        // The pages read the member level on the main thread.
        Room.databaseBuilder(context, UserDatabase::class.java, "user_store.db").allowMainThreadQueries().build()
    }

    fun getDatabase(): UserDatabase = db

    /** Keeps [user] as the only stored user. */
    fun replaceUser(user: UserEntity) = db.runInTransaction {
        // Clearing first removes a row with another uid, which REPLACE alone would keep; the
        // transaction hides the empty moment from readers.
        db.userDao().clear()
        db.userDao().saveUser(user)
    }

    companion object {
        /**
         * Volatile plus the second check inside synchronized: two first callers still build only
         * one store.
         */
        @Volatile
        private var instance: UserStore? = null

        fun getInstance(): UserStore = instance ?: synchronized(this) {
            // The application context, so the store holds no activity.
            instance ?: UserStore(Kue.getContext().applicationContext).also { instance = it }
        }
    }
}
