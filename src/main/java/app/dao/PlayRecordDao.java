/*
 * Stores and reads app data in a Room-managed SQLite database spread over six tables: chapter
 * rows, search keywords, per-user collect and play records, browsed albums, play sessions and a
 * configuration table. The constructor builds one adapter or shared statement per write. Each
 * holds fixed SQL and copies an entity's getters into the placeholders in column order. The public
 * methods either wrap those writers in a transaction or run an ad-hoc SELECT and map each cursor
 * row back into an entity. Methods that take a Continuation are Kotlin suspend functions that hand
 * their work to CoroutinesRoom.execute. The others block the calling thread after checking it is
 * not inside a suspending transaction. Each query closes its cursor and releases its statement in
 * a finally block once it has run.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.ChapterListData;
import data.CollectPlayRecord;
import data.ItemBackAlbum;
import data.ItemBackPlay;
import data.QmctConfig;
import data.SearchCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All fields are final and set once in the constructor, so every method works against the same
 * database and reuses the same adapters and shared statements across calls.
 */
public final class PlayRecordDao implements PlayRecordStore {

    /**
     * Target of every adapter, shared statement and query built here. It also supplies the
     * beginTransaction, setTransactionSuccessful and endTransaction calls that wrap each write.
     */
    private final RoomDatabase database;

    /**
     * Writes one ChapterListData into chapter_data with INSERT OR REPLACE, so a row that clashes
     * on a unique or primary key is deleted and the new one inserted instead of the insert
     * failing.
     */
    private final EntityInsertionAdapter<ChapterListData> chapterInsertAdapter;

    /**
     * Writes one SearchCacheEntity into search_cache with OR REPLACE, so saving a clashing row
     * replaces the stored one rather than throwing.
     */
    private final EntityInsertionAdapter<SearchCacheEntity> searchCacheInsertAdapter;

    /**
     * Inserts a CollectPlayRecord; only this writer passes album_id through nullif, which makes a
     * zero id special on insert but not on update.
     */
    private final EntityInsertionAdapter<CollectPlayRecord> collectRecordInsertAdapter;

    /**
     * Upserts a browsed-album row into back_album from three long values.
     */
    private final EntityInsertionAdapter<ItemBackAlbum> albumInsertAdapter;

    /**
     * Upserts a play-session row into back_play from five numeric values.
     */
    private final EntityInsertionAdapter<ItemBackPlay> playInsertAdapter;

    /**
     * Flattens a QmctConfig and its three nested objects into twelve columns of the QmctConfig
     * table.
     */
    private final EntityInsertionAdapter<QmctConfig> configInsertAdapter;

    /**
     * Deletes search_cache rows matched by keyword alone; the entity's id plays no part in which
     * rows go.
     */
    private final EntityDeletionOrUpdateAdapter<SearchCacheEntity> searchCacheDeleteAdapter;

    /**
     * Rewrites a search_cache row found by keyword; in effect only the id changes, since keyword
     * is set to the value it was matched on.
     */
    private final EntityDeletionOrUpdateAdapter<SearchCacheEntity> searchCacheUpdateAdapter;

    /**
     * Rewrites every column of a CollectPlayRecord row found by album_id.
     */
    private final EntityDeletionOrUpdateAdapter<CollectPlayRecord> collectRecordUpdateAdapter;

    /**
     * Unconditional delete of all search_cache rows, kept as a shared statement so repeated clears
     * reuse one compiled statement via acquire and release.
     */
    private final SharedSQLiteStatement clearSearchCacheStatement;

    /**
     * Unconditional delete of every back_album row, reused the same way through acquire and
     * release.
     */
    private final SharedSQLiteStatement clearAlbumStatement;

    /**
     * Unconditional delete of every back_play row, reused through acquire and release like the
     * other two clears.
     */
    private final SharedSQLiteStatement clearPlayStatement;

    /**
     * Construction runs no SQL. Each object only keeps its SQL text and its binding code, and they
     * are used later by the public methods.
     */
    public PlayRecordDao(final RoomDatabase __db) {
        this.database = __db;
        this.chapterInsertAdapter = new EntityInsertionAdapter<ChapterListData>(__db) {
            @Override
            public String createQuery() {
                // Five placeholders are filled by bind below; the indices 1 to 5 there must stay
                // in the same order as this column list, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `chapter_data` (`id`,`position`,`track_title`,`is_advertising`,`source_track_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ChapterListData entity) {
                // SQLite placeholders are 1-based, so index 1 is the id column named first in the
                // INSERT.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getPosition());
                // A missing title is bound as SQL NULL through bindNull instead of handing null to
                // bindString.
                if (entity.getTrack_title() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getTrack_title());
                }
                // The advertising value is an integer in this model and is stored as a long in
                // column 4.
                statement.bindLong(4, entity.is_advertising());
                statement.bindLong(5, entity.getSource_track_id());
            }
        };
        this.searchCacheInsertAdapter = new EntityInsertionAdapter<SearchCacheEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a clash on any unique or primary key of search_cache into
                // delete-then-insert. A keyword already present is therefore stored again rather
                // than rejected.
                return "INSERT OR REPLACE INTO `search_cache` (`keyword`,`id`) VALUES (?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SearchCacheEntity entity) {
                // A null keyword is written as SQL NULL; the keyword-based delete and update below
                // can never match such a row, because keyword = NULL is never true in SQL.
                if (entity.getKeyword() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKeyword());
                }
                statement.bindLong(2, entity.getId());
            }
        };
        this.collectRecordInsertAdapter = new EntityInsertionAdapter<CollectPlayRecord>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound album id of 0 into NULL before it reaches the table;
                // any other id, say 42, is stored as 42. The other fifteen placeholders map one to
                // one onto the listed columns, sixteen columns in all.
                return "INSERT OR REPLACE INTO `CollectPlayRecord` (`album_id`,`source_track_id`,`source_album_id`,`album_tags`,`uid`,`isfree`,`createtime`,`play_time`,`position`,`cover_url`,`track_title`,`album_title`,`track_id`,`isCollect`,`isRecordTag`,`category_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final CollectPlayRecord entity) {
                // The raw album id is bound even when it is 0; the SQL, not this code, turns 0
                // into NULL.
                statement.bindLong(1, entity.getAlbum_id());
                statement.bindLong(2, entity.getSource_track_id());
                statement.bindLong(3, entity.getSource_album_id());
                // album_tags is one of five nullable strings here, each getting bindNull when
                // absent; the numeric fields are bound directly with bindLong.
                if (entity.getAlbum_tags() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAlbum_tags());
                }
                statement.bindLong(5, entity.getUid());
                statement.bindLong(6, entity.getIsfree());
                statement.bindLong(7, entity.getCreatetime());
                statement.bindLong(8, entity.getPlay_time());
                statement.bindLong(9, entity.getPosition());
                // cover_url, track_title and album_title follow the same null check, at indices
                // 10, 11 and 12.
                if (entity.getCover_url() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCover_url());
                }
                if (entity.getTrack_title() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTrack_title());
                }
                if (entity.getAlbum_title() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAlbum_title());
                }
                // Indices 13 to 15 are numeric and never NULL: track id, the collect value and the
                // record-tag value.
                statement.bindLong(13, entity.getTrack_id());
                statement.bindLong(14, entity.isCollect());
                statement.bindLong(15, entity.isRecordTag());
                // category_id is a string, unlike the other ids here, and is the last of the
                // sixteen columns.
                if (entity.getCategory_id() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCategory_id());
                }
            }
        };
        this.albumInsertAdapter = new EntityInsertionAdapter<ItemBackAlbum>(__db) {
            @Override
            public String createQuery() {
                // The column order is track_id, browsed_at, album_id; bind must follow this order,
                // not the shape of the ItemBackAlbum constructor used in getAlbums.
                return "INSERT OR REPLACE INTO `back_album` (`track_id`,`browsed_at`,`album_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ItemBackAlbum entity) {
                // None of the three values is nullable, so there are no bindNull branches in this
                // adapter.
                statement.bindLong(1, entity.getTrack_id());
                statement.bindLong(2, entity.getBrowsed_at());
                statement.bindLong(3, entity.getAlbum_id());
            }
        };
        this.playInsertAdapter = new EntityInsertionAdapter<ItemBackPlay>(__db) {
            @Override
            public String createQuery() {
                // Five numeric columns; duration, play_type and played_secs are read back as ints
                // in getPlays, while started_at and track_id are read as longs.
                return "INSERT OR REPLACE INTO `back_play` (`started_at`,`duration`,`play_type`,`played_secs`,`track_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final ItemBackPlay entity) {
                // Bound in the same order as the column list: started_at, duration, play_type,
                // played_secs, track_id.
                statement.bindLong(1, entity.getStarted_at());
                statement.bindLong(2, entity.getDuration());
                statement.bindLong(3, entity.getPlay_type());
                statement.bindLong(4, entity.getPlayed_secs());
                statement.bindLong(5, entity.getTrack_id());
            }
        };
        this.configInsertAdapter = new EntityInsertionAdapter<QmctConfig>(__db) {
            @Override
            public String createQuery() {
                // Columns 4 to 12 store three nested objects inline: the flash sale in hour to
                // server_ball, the record in record_album and vip_record_album, and the
                // unlock-free object in server to unlock_time.
                return "INSERT OR REPLACE INTO `QmctConfig` (`id`,`is_reveal`,`is_skip`,`hour`,`inte_minute`,`prob`,`server_ball`,`record_album`,`vip_record_album`,`server`,`unlock_ball`,`unlock_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final QmctConfig entity) {
                statement.bindLong(1, entity.getId());
                // is_reveal and is_skip are ints on the entity and go into columns 2 and 3
                // unchanged.
                statement.bindLong(2, entity.is_reveal());
                statement.bindLong(3, entity.is_skip());
                // A missing FlashSale writes NULL to all four of its columns. getQmctConfig reads
                // four NULLs back as a null FlashSale, so the absence survives a round trip.
                final QmctConfig.FlashSale flashSale = entity.getFlash_sale();
                if (flashSale != null) {
                    statement.bindLong(4, flashSale.getHour());
                    statement.bindLong(5, flashSale.getInte_minute());
                    statement.bindLong(6, flashSale.getProb());
                    statement.bindLong(7, flashSale.getServer_ball());
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                }
                // Record holds two nullable Integer fields. Each field binds NULL on its own, and
                // a null Record nulls both columns 8 and 9.
                final QmctConfig.Record record = entity.getRecord();
                if (record != null) {
                    // Checking each Integer keeps a null field as NULL instead of unboxing it,
                    // which would throw a NullPointerException.
                    if (record.getRecord_album() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindLong(8, record.getRecord_album());
                    }
                    if (record.getVip_record_album() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindLong(9, record.getVip_record_album());
                    }
                } else {
                    statement.bindNull(8);
                    statement.bindNull(9);
                }
                // A null UnlockFree nulls columns 10 to 12, mirroring the FlashSale handling, and
                // getQmctConfig reverses this when all three are NULL.
                final QmctConfig.UnlockFree unlockFreeEntity = entity.getUnlock_free();
                if (unlockFreeEntity != null) {
                    statement.bindLong(10, unlockFreeEntity.getServer());
                    statement.bindLong(11, unlockFreeEntity.getUnlock_ball());
                    statement.bindLong(12, unlockFreeEntity.getUnlock_time());
                } else {
                    statement.bindNull(10);
                    statement.bindNull(11);
                    statement.bindNull(12);
                }
            }
        };
        this.searchCacheDeleteAdapter = new EntityDeletionOrUpdateAdapter<SearchCacheEntity>(__db) {
            @Override
            public String createQuery() {
                // The delete matches only on keyword. A null keyword binds NULL, and keyword =
                // NULL is never true, so such a call deletes nothing.
                return "DELETE FROM `search_cache` WHERE `keyword` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SearchCacheEntity entity) {
                if (entity.getKeyword() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKeyword());
                }
            }
        };
        this.searchCacheUpdateAdapter = new EntityDeletionOrUpdateAdapter<SearchCacheEntity>(__db) {
            @Override
            public String createQuery() {
                // For an entity ("abc", 5) this runs SET keyword='abc', id=5 WHERE keyword='abc',
                // changing only the id of that row. OR ABORT makes a constraint failure throw and
                // undo this statement.
                return "UPDATE OR ABORT `search_cache` SET `keyword` = ?,`id` = ? WHERE `keyword` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final SearchCacheEntity entity) {
                // The keyword appears twice in the SQL, at index 1 in SET and index 3 in WHERE, so
                // it is bound twice from the same getter.
                if (entity.getKeyword() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKeyword());
                }
                // The id at index 2 is the only value that can actually differ from the stored
                // row.
                statement.bindLong(2, entity.getId());
                // The WHERE binding repeats the null check; with a null keyword no row matches and
                // the update changes nothing.
                if (entity.getKeyword() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getKeyword());
                }
            }
        };
        this.collectRecordUpdateAdapter = new EntityDeletionOrUpdateAdapter<CollectPlayRecord>(__db) {
            @Override
            public String createQuery() {
                // album_id is both set at index 1 and matched at index 17, so the key is written
                // back unchanged. Unlike the insert there is no nullif, so a record with album id
                // 0 only updates a row whose album_id is literally 0.
                return "UPDATE OR ABORT `CollectPlayRecord` SET `album_id` = ?,`source_track_id` = ?,`source_album_id` = ?,`album_tags` = ?,`uid` = ?,`isfree` = ?,`createtime` = ?,`play_time` = ?,`position` = ?,`cover_url` = ?,`track_title` = ?,`album_title` = ?,`track_id` = ?,`isCollect` = ?,`isRecordTag` = ?,`category_id` = ? WHERE `album_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, CollectPlayRecord entity) {
                // Indices 1 to 16 mirror the insert adapter's binding exactly, so a change to the
                // column list must be made in both adapters.
                statement.bindLong(1, entity.getAlbum_id());
                statement.bindLong(2, entity.getSource_track_id());
                statement.bindLong(3, entity.getSource_album_id());
                if (entity.getAlbum_tags() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAlbum_tags());
                }
                statement.bindLong(5, entity.getUid());
                statement.bindLong(6, entity.getIsfree());
                statement.bindLong(7, entity.getCreatetime());
                statement.bindLong(8, entity.getPlay_time());
                statement.bindLong(9, entity.getPosition());
                if (entity.getCover_url() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getCover_url());
                }
                if (entity.getTrack_title() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTrack_title());
                }
                if (entity.getAlbum_title() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getAlbum_title());
                }
                statement.bindLong(13, entity.getTrack_id());
                statement.bindLong(14, entity.isCollect());
                statement.bindLong(15, entity.isRecordTag());
                if (entity.getCategory_id() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getCategory_id());
                }
                // Index 17 fills the WHERE placeholder with the same album id used in SET.
                statement.bindLong(17, entity.getAlbum_id());
            }
        };
        this.clearSearchCacheStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every search_cache row is removed; clearSearchCache
                // reports how many.
                final String query = "DELETE FROM search_cache";
                return query;
            }
        };
        this.clearAlbumStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every back_album row; the row count comes back through clearAlbums.
                final String query = "DELETE  from back_album ";
                return query;
            }
        };
        this.clearPlayStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every back_play row; the row count comes back through clearPlays.
                final String query = "DELETE  from back_play";
                return query;
            }
        };

    }

    /**
     * Suspend function: CoroutinesRoom.execute runs the callable off the caller's coroutine with
     * inTransaction true. The Object return is either Unit or the coroutine suspension marker, per
     * the Kotlin calling convention.
     */
    @Override
    public Object deleteSearchCache(final SearchCacheEntity entity,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The explicit transaction means that if handle throws, endTransaction runs
                // without setTransactionSuccessful and the delete is rolled back.
                database.beginTransaction();
                try {
                    // handle returns the number of rows deleted, but it is dropped here; the
                    // caller only sees completion or an exception.
                    searchCacheDeleteAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending insert of the configuration entity. It resumes with the rowid that SQLite reports
     * for the written row.
     */
    @Override
    public Object insertConfig(final QmctConfig config, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // insertAndReturnId yields the rowid as a primitive long, which is boxed into
                    // Long when returned from call.
                    final long result = configInsertAdapter.insertAndReturnId(config);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending upsert of one back_album row. It resumes with the new rowid, or throws and leaves
     * the table unchanged.
     */
    @Override
    public Object insertAlbum(final ItemBackAlbum album, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // The rowid is captured before setTransactionSuccessful, but the row is only
                    // committed once endTransaction runs in the finally.
                    final long result = albumInsertAdapter.insertAndReturnId(album);
                    database.setTransactionSuccessful();
                    return result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking counterpart of the suspend writers. It runs on the calling thread and returns
     * nothing, because insert discards the row id.
     */
    @Override
    public void insertCollectRecord(CollectPlayRecord collectRecord) {
        // Fails fast if the calling thread is inside a coroutine-based Room transaction, where
        // this blocking transaction must not be started.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The nullif in the SQL still applies here, so a record with album id 0 is stored with
            // a NULL album_id.
            collectRecordInsertAdapter.insert(collectRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspending clear of back_album that resumes with the number of rows deleted.
     */
    @Override
    public Object clearAlbums(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // finally after endTransaction. It goes back for reuse whether the delete succeeds
                // or throws.
                final SupportSQLiteStatement _stmt = clearAlbumStatement.acquire();
                database.beginTransaction();
                try {
                    // executeUpdateDelete gives the count of removed rows, for example 7 when
                    // back_album held seven rows, or 0 when it was already empty.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    clearAlbumStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Blocking paged read of one user's records whose isRecordTag equals recordTag, newest
     * createtime first. With num 20 and offset 40 it returns rows 41 to 60 of that ordering, or
     * fewer at the end.
     */
    @Override
    public List<CollectPlayRecord> getRecordTagPage(int uid, int recordTag, Integer num,
            int offset) {
        // LIMIT and OFFSET are placeholders 3 and 4, so paging is done by SQLite rather than by
        // trimming the list here.
        final String _sql = "select * from collectplayrecord   where uid=? and isRecordTag = ? order by createtime desc limit ? offset ? ";
        // acquire takes a pooled query object sized for four arguments. It must be released after
        // use, which the finally below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, recordTag);
        _argIndex = 3;
        // num is a boxed Integer, so a null page size binds SQL NULL to the LIMIT placeholder
        // instead of unboxing and throwing.
        if (num == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, num);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        // This query runs on the caller's thread, so the same check as in the blocking writers
        // applies.
        database.assertNotSuspendingTransaction();
        // Runs the query directly and returns the raw cursor; false means the cursor is not copied
        // first, and null means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A renamed or missing
            // column makes getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfSourceTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_track_id");
            final int _cursorIndexOfSourceAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_album_id");
            final int _cursorIndexOfAlbumTags = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_tags");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfIsfree = CursorUtil.getColumnIndexOrThrow(_cursor, "isfree");
            final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "createtime");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "play_time");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "cover_url");
            final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "track_title");
            final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_title");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isCollect");
            final int _cursorIndexOfIsRecordTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isRecordTag");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "category_id");
            // Sized to the cursor's row count, so adding every row never grows the list.
            final List<CollectPlayRecord> _result = new ArrayList<CollectPlayRecord>(
                    _cursor.getCount());
            // moveToNext starts before the first row, so an empty result skips the loop and
            // returns an empty list rather than null.
            while (_cursor.moveToNext()) {
                final CollectPlayRecord _item;
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final long _tmpSourceTrackId;
                _tmpSourceTrackId = _cursor.getLong(_cursorIndexOfSourceTrackId);
                final long _tmpSourceAlbumId;
                _tmpSourceAlbumId = _cursor.getLong(_cursorIndexOfSourceAlbumId);
                final String _tmpAlbumTags;
                // getString returns null for a NULL column, which carries the nullable text fields
                // back exactly as the insert adapter wrote them.
                _tmpAlbumTags = _cursor.getString(_cursorIndexOfAlbumTags);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final int _tmpIsfree;
                _tmpIsfree = _cursor.getInt(_cursorIndexOfIsfree);
                final long _tmpCreatetime;
                _tmpCreatetime = _cursor.getLong(_cursorIndexOfCreatetime);
                final int _tmpPlayTime;
                // play_time and position are read as ints here although they were bound with
                // bindLong, so values outside the int range would not come back intact.
                _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpTrackTitle;
                _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
                final String _tmpAlbumTitle;
                _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
                final long _tmpTrackId;
                _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
                final int _tmpIsCollect;
                _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                final int _tmpIsRecordTag;
                _tmpIsRecordTag = _cursor.getInt(_cursorIndexOfIsRecordTag);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                // The constructor arguments follow the table's column order, album id first and
                // category id last; reordering the entity's constructor requires changing every
                // mapping in this class.
                _item = new CollectPlayRecord(_tmpAlbumId, _tmpSourceTrackId, _tmpSourceAlbumId,
                        _tmpAlbumTags, _tmpUid, _tmpIsfree, _tmpCreatetime, _tmpPlayTime,
                        _tmpPosition, _tmpCoverUrl, _tmpTrackTitle, _tmpAlbumTitle, _tmpTrackId,
                        _tmpIsCollect, _tmpIsRecordTag, _tmpCategoryId);
                _result.add(_item);
            }
            // Once the loop finishes every row has been copied out, so the list stays valid after
            // the cursor is closed.
            return _result;
        } finally {
            // The cursor is closed before the query object is released back to the pool; both
            // steps run even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending lookup of one search_cache row by exact keyword. It resumes with the entity, or
     * with null when no row matches.
     */
    @Override
    public Object getSearchCacheByKeyword(String keyword,
            Continuation<? super SearchCacheEntity> continuation) {
        // The statement is built and bound on the caller's thread; only the cursor work inside
        // call runs through CoroutinesRoom.execute.
        final String _sql = "select * from search_cache where keyword = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null keyword binds NULL, and keyword = NULL matches no row, so the result is null.
        if (keyword == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // inTransaction is false because a single SELECT needs no write transaction.
        return CoroutinesRoom.execute(database, false, new Callable<SearchCacheEntity>() {
            @Override
            public SearchCacheEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "keyword");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final SearchCacheEntity _result;
                    // Only the first row is read; if several rows share the keyword, the rest are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpKeyword;
                        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result = new SearchCacheEntity(_tmpKeyword, _tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking lookup of the record for one user and album. It returns the first matching row, or
     * null when there is none.
     */
    @Override
    public CollectPlayRecord getCollectRecord(int uid, long albumId) {
        // Both uid and album_id must match, so the same album id under another uid is not
        // returned.
        final String _sql = "select * from collectplayrecord where uid = ? and album_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, albumId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfSourceTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_track_id");
            final int _cursorIndexOfSourceAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_album_id");
            final int _cursorIndexOfAlbumTags = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_tags");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfIsfree = CursorUtil.getColumnIndexOrThrow(_cursor, "isfree");
            final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "createtime");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "play_time");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "cover_url");
            final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "track_title");
            final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_title");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isCollect");
            final int _cursorIndexOfIsRecordTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isRecordTag");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "category_id");
            // Unlike the list queries, a single-row mapping uses moveToFirst and assigns either a
            // built object or null.
            final CollectPlayRecord _result;
            if (_cursor.moveToFirst()) {
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final long _tmpSourceTrackId;
                _tmpSourceTrackId = _cursor.getLong(_cursorIndexOfSourceTrackId);
                final long _tmpSourceAlbumId;
                _tmpSourceAlbumId = _cursor.getLong(_cursorIndexOfSourceAlbumId);
                final String _tmpAlbumTags;
                _tmpAlbumTags = _cursor.getString(_cursorIndexOfAlbumTags);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final int _tmpIsfree;
                _tmpIsfree = _cursor.getInt(_cursorIndexOfIsfree);
                final long _tmpCreatetime;
                _tmpCreatetime = _cursor.getLong(_cursorIndexOfCreatetime);
                final int _tmpPlayTime;
                _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpTrackTitle;
                _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
                final String _tmpAlbumTitle;
                _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
                final long _tmpTrackId;
                _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
                final int _tmpIsCollect;
                _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                final int _tmpIsRecordTag;
                _tmpIsRecordTag = _cursor.getInt(_cursorIndexOfIsRecordTag);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                _result = new CollectPlayRecord(_tmpAlbumId, _tmpSourceTrackId, _tmpSourceAlbumId,
                        _tmpAlbumTags, _tmpUid, _tmpIsfree, _tmpCreatetime, _tmpPlayTime,
                        _tmpPosition, _tmpCoverUrl, _tmpTrackTitle, _tmpAlbumTitle, _tmpTrackId,
                        _tmpIsCollect, _tmpIsRecordTag, _tmpCategoryId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking read of the configuration table. It returns the first row as a QmctConfig with its
     * nested objects rebuilt, or null when the table is empty.
     */
    @Override
    public QmctConfig getQmctConfig() {
        // There is no WHERE or ORDER BY, so with more than one row the row that comes first is
        // whichever SQLite returns first.
        final String _sql = "select * from qmctconfig";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIsReveal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reveal");
            final int _cursorIndexOfIsSkip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_skip");
            final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
            final int _cursorIndexOfInteMinute = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "inte_minute");
            final int _cursorIndexOfProb = CursorUtil.getColumnIndexOrThrow(_cursor, "prob");
            final int _cursorIndexOfServerBall = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "server_ball");
            final int _cursorIndexOfRecordAlbum = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "record_album");
            final int _cursorIndexOfVipRecordAlbum = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "vip_record_album");
            final int _cursorIndexOfServer = CursorUtil.getColumnIndexOrThrow(_cursor, "server");
            final int _cursorIndexOfUnlockBall = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "unlock_ball");
            final int _cursorIndexOfUnlockTime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "unlock_time");
            final QmctConfig _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpIs_reveal;
                _tmpIs_reveal = _cursor.getInt(_cursorIndexOfIsReveal);
                final int _tmpIs_skip;
                _tmpIs_skip = _cursor.getInt(_cursorIndexOfIsSkip);
                final QmctConfig.FlashSale _tmpFlash_sale;
                // FlashSale is set to null only when all four of its columns are NULL, as the
                // insert writes for a missing one. If any one is set, for example hour 8 with the
                // rest NULL, an object is still built.
                if (((_cursor.isNull(_cursorIndexOfHour))
                        && (_cursor.isNull(_cursorIndexOfInteMinute))
                        && (_cursor.isNull(_cursorIndexOfProb))
                        && (_cursor.isNull(_cursorIndexOfServerBall)))) {
                    _tmpFlash_sale = null;
                } else {
                    final int _tmpHour;
                    _tmpHour = _cursor.getInt(_cursorIndexOfHour);
                    final int _tmpInte_minute;
                    _tmpInte_minute = _cursor.getInt(_cursorIndexOfInteMinute);
                    final int _tmpProb;
                    _tmpProb = _cursor.getInt(_cursorIndexOfProb);
                    final int _tmpServer_ball;
                    _tmpServer_ball = _cursor.getInt(_cursorIndexOfServerBall);
                    _tmpFlash_sale = new QmctConfig.FlashSale(_tmpHour, _tmpInte_minute, _tmpProb,
                            _tmpServer_ball);
                }
                final QmctConfig.Record _tmpRecord;
                // Record is null only when both of its columns are NULL. With record_album 3 and
                // vip_record_album NULL it becomes Record(3, null).
                if (((_cursor.isNull(_cursorIndexOfRecordAlbum))
                        && (_cursor.isNull(_cursorIndexOfVipRecordAlbum)))) {
                    _tmpRecord = null;
                } else {
                    final Integer _tmp;
                    // isNull is checked first so that a NULL column stays null in the Integer
                    // instead of becoming a number.
                    if (_cursor.isNull(_cursorIndexOfRecordAlbum)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfRecordAlbum);
                    }
                    final Integer _tmpVip_record_album;
                    if (_cursor.isNull(_cursorIndexOfVipRecordAlbum)) {
                        _tmpVip_record_album = null;
                    } else {
                        _tmpVip_record_album = _cursor.getInt(_cursorIndexOfVipRecordAlbum);
                    }
                    _tmpRecord = new QmctConfig.Record(_tmp, _tmpVip_record_album);
                }
                final QmctConfig.UnlockFree _tmpUnlock_free;
                // UnlockFree follows the FlashSale rule: null only when server, unlock_ball and
                // unlock_time are all NULL.
                if (((_cursor.isNull(_cursorIndexOfServer))
                        && (_cursor.isNull(_cursorIndexOfUnlockBall))
                        && (_cursor.isNull(_cursorIndexOfUnlockTime)))) {
                    _tmpUnlock_free = null;
                } else {
                    final int _tmpServer;
                    _tmpServer = _cursor.getInt(_cursorIndexOfServer);
                    final int _tmpUnlock_ball;
                    _tmpUnlock_ball = _cursor.getInt(_cursorIndexOfUnlockBall);
                    final int _tmpUnlock_time;
                    _tmpUnlock_time = _cursor.getInt(_cursorIndexOfUnlockTime);
                    _tmpUnlock_free = new QmctConfig.UnlockFree(_tmpServer, _tmpUnlock_ball,
                            _tmpUnlock_time);
                }
                // The constructor order (id, flash sale, record, unlock free, is_reveal, is_skip)
                // differs from the column order used when inserting, so these two places are kept
                // in step by name, not by position.
                _result = new QmctConfig(_tmpId, _tmpFlash_sale, _tmpRecord, _tmpUnlock_free,
                        _tmpIs_reveal, _tmpIs_skip);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending upsert of one search keyword. It resumes with the rowid SQLite reports for the
     * written row.
     */
    @Override
    public Object insertSearchCache(final SearchCacheEntity entity,
            Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // With OR REPLACE, a keyword that clashes on a unique key replaces the old row
                    // instead of failing, and the returned rowid belongs to the newly written row.
                    final long _result = searchCacheInsertAdapter.insertAndReturnId(entity);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read of all records for one user, newest createtime first, with no paging. The list
     * is empty when the user has none.
     */
    @Override
    public List<CollectPlayRecord> getCollectRecords(int uid) {
        // Unlike the paged queries, this one applies no isCollect or isRecordTag filter, so both
        // kinds of record come back together.
        final String _sql = "select * from collectplayrecord where uid = ? order by createtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfSourceTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_track_id");
            final int _cursorIndexOfSourceAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_album_id");
            final int _cursorIndexOfAlbumTags = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_tags");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfIsfree = CursorUtil.getColumnIndexOrThrow(_cursor, "isfree");
            final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "createtime");
            final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "play_time");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "cover_url");
            final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "track_title");
            final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "album_title");
            final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
            final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isCollect");
            final int _cursorIndexOfIsRecordTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "isRecordTag");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "category_id");
            final List<CollectPlayRecord> _result = new ArrayList<CollectPlayRecord>(
                    _cursor.getCount());
            while (_cursor.moveToNext()) {
                final CollectPlayRecord _item;
                final long _tmpAlbumId;
                _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                final long _tmpSourceTrackId;
                _tmpSourceTrackId = _cursor.getLong(_cursorIndexOfSourceTrackId);
                final long _tmpSourceAlbumId;
                _tmpSourceAlbumId = _cursor.getLong(_cursorIndexOfSourceAlbumId);
                final String _tmpAlbumTags;
                _tmpAlbumTags = _cursor.getString(_cursorIndexOfAlbumTags);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                final int _tmpIsfree;
                _tmpIsfree = _cursor.getInt(_cursorIndexOfIsfree);
                final long _tmpCreatetime;
                _tmpCreatetime = _cursor.getLong(_cursorIndexOfCreatetime);
                final int _tmpPlayTime;
                _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpCoverUrl;
                _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                final String _tmpTrackTitle;
                _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
                final String _tmpAlbumTitle;
                _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
                final long _tmpTrackId;
                _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
                final int _tmpIsCollect;
                _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                final int _tmpIsRecordTag;
                _tmpIsRecordTag = _cursor.getInt(_cursorIndexOfIsRecordTag);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                _item = new CollectPlayRecord(_tmpAlbumId, _tmpSourceTrackId, _tmpSourceAlbumId,
                        _tmpAlbumTags, _tmpUid, _tmpIsfree, _tmpCreatetime, _tmpPlayTime,
                        _tmpPosition, _tmpCoverUrl, _tmpTrackTitle, _tmpAlbumTitle, _tmpTrackId,
                        _tmpIsCollect, _tmpIsRecordTag, _tmpCategoryId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking read of the stored isCollect value for one user and album. It returns 0 when no
     * such record exists.
     */
    @Override
    public int getCollectFlag(int uid, long albumId) {
        // Only one column is selected, so the value is read by position 0 rather than by name.
        final String _sql = "select isCollect from collectplayrecord where uid=? and album_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, albumId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // If several rows matched, only the first row's value is used.
                _result = _cursor.getInt(0);
            } else {
                // A missing record gives 0, the same as a stored isCollect of 0, so callers cannot
                // tell the two apart from this result.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending upsert of one chapter row. It resumes with the rowid of the written row.
     */
    @Override
    public Object insertChapter(final ChapterListData chapter,
            Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // The insert and the commit both happen inside call, so the coroutine resumes
                    // only after endTransaction has run.
                    final long _result = chapterInsertAdapter.insertAndReturnId(chapter);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending clear of search_cache that resumes with the number of keywords removed.
     */
    @Override
    public Object clearSearchCache(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // As in clearAlbums, acquire is paired with release in the finally, so the
                // compiled statement is returned even when the delete throws.
                final SupportSQLiteStatement _stmt = clearSearchCacheStatement.acquire();
                database.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    clearSearchCacheStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of every back_album row. There is no ORDER BY, so the list order is whatever
     * SQLite returns.
     */
    @Override
    public Object getAlbums(Continuation<? super List<ItemBackAlbum>> continuation) {
        final String _sql = "SELECT * FROM back_album";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query object was acquired outside the callable and is released inside it once the
        // cursor has been read.
        return CoroutinesRoom.execute(database, false, new Callable<List<ItemBackAlbum>>() {
            @Override
            public List<ItemBackAlbum> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "track_id");
                    final int _cursorIndexOfBrowsedAt = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "browsed_at");
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "album_id");
                    final List<ItemBackAlbum> _result = new ArrayList<ItemBackAlbum>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ItemBackAlbum _item;
                        final long _tmpTrack_id;
                        _tmpTrack_id = _cursor.getLong(_cursorIndexOfTrackId);
                        // Only track_id goes through the constructor; browsed_at and album_id are
                        // filled afterwards through setters on the same object.
                        _item = new ItemBackAlbum(_tmpTrack_id);
                        final long _tmpBrowsed_at;
                        _tmpBrowsed_at = _cursor.getLong(_cursorIndexOfBrowsedAt);
                        _item.setBrowsed_at(_tmpBrowsed_at);
                        final long _tmpAlbum_id;
                        _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
                        _item.setAlbum_id(_tmpAlbum_id);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the same query as getCollectFlag and gives the same result: the first matching
     * isCollect value, or 0 when no record exists.
     */
    @Override
    public int getIsCollected(int uid, long albumId) {
        final String _sql = "select isCollect from collectplayrecord where uid=? and album_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, albumId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending upsert of one play-session row. It resumes with the rowid SQLite reports.
     */
    @Override
    public Object insertPlay(final ItemBackPlay play, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    final long _result = playInsertAdapter.insertAndReturnId(play);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of all saved keywords, highest id first. Rows with ids 3, 7 and 5 come back
     * in the order 7, 5, 3.
     */
    @Override
    public Object getSearchCaches(Continuation<? super List<SearchCacheEntity>> continuation) {
        final String _sql = "SELECT * FROM search_cache order by id desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<SearchCacheEntity>>() {
            @Override
            public List<SearchCacheEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "keyword");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final List<SearchCacheEntity> _result = new ArrayList<SearchCacheEntity>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SearchCacheEntity _item;
                        final String _tmpKeyword;
                        _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Each row becomes a fresh SearchCacheEntity; a NULL keyword column comes
                        // back as a null keyword.
                        _item = new SearchCacheEntity(_tmpKeyword, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read of every chapter row, with no filter and no ORDER BY.
     */
    @Override
    public List<ChapterListData> getChapters() {
        final String _sql = "SELECT * FROM chapter_data";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "track_title");
            final int _cursorIndexOfIsAdvertising = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "is_advertising");
            final int _cursorIndexOfSourceTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                    "source_track_id");
            // Pre-sized from the cursor count, like the other list queries, and empty rather than
            // null when the table has no rows.
            final List<ChapterListData> _result = new ArrayList<ChapterListData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChapterListData _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpPosition;
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                final String _tmpTrack_title;
                _tmpTrack_title = _cursor.getString(_cursorIndexOfTrackTitle);
                final int _tmpIs_advertising;
                _tmpIs_advertising = _cursor.getInt(_cursorIndexOfIsAdvertising);
                final long _tmpSource_track_id;
                _tmpSource_track_id = _cursor.getLong(_cursorIndexOfSourceTrackId);
                // Constructor order matches the column order of the chapter insert: id, position,
                // title, advertising value, source track id.
                _item = new ChapterListData(_tmpId, _tmpPosition, _tmpTrack_title, _tmpIs_advertising,
                        _tmpSource_track_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending read of every back_play row, rebuilt through the five-argument ItemBackPlay
     * constructor.
     */
    @Override
    public Object getPlays(Continuation<? super List<ItemBackPlay>> continuation) {
        final String _sql = "SELECT * FROM back_play";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<ItemBackPlay>>() {
            @Override
            public List<ItemBackPlay> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "started_at");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "duration");
                    final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "play_type");
                    final int _cursorIndexOfPlayedSecs = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "played_secs");
                    final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "track_id");
                    final List<ItemBackPlay> _result = new ArrayList<ItemBackPlay>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ItemBackPlay _item;
                        final long _tmpStarted_at;
                        _tmpStarted_at = _cursor.getLong(_cursorIndexOfStartedAt);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        final int _tmpPlay_type;
                        _tmpPlay_type = _cursor.getInt(_cursorIndexOfPlayType);
                        final int _tmpPlayed_secs;
                        _tmpPlayed_secs = _cursor.getInt(_cursorIndexOfPlayedSecs);
                        final long _tmpTrack_id;
                        _tmpTrack_id = _cursor.getLong(_cursorIndexOfTrackId);
                        _item = new ItemBackPlay(_tmpStarted_at, _tmpDuration, _tmpPlay_type,
                                _tmpPlayed_secs, _tmpTrack_id);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking full-row update of a collect record matched by album_id. When no row has that id,
     * nothing changes and no error is raised.
     */
    @Override
    public void updateCollectRecord(CollectPlayRecord collectRecord) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // OR ABORT makes a constraint failure throw from handle; the transaction then ends
            // unsuccessful and the update is undone.
            collectRecordUpdateAdapter.handle(collectRecord);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Suspending update of a search_cache row found by keyword; in effect only the stored id
     * changes, as the adapter's SQL shows.
     */
    @Override
    public Object update(final SearchCacheEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // The affected-row count from handle is dropped, so a keyword with no row
                    // completes like a successful update.
                    searchCacheUpdateAdapter.handle(entity);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Suspending clear of back_play that resumes with the number of play rows removed.
     */
    @Override
    public Object clearPlays(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = clearPlayStatement.acquire();
                database.beginTransaction();
                try {
                    // The count is boxed into Integer so it can be returned through the Callable
                    // to the suspended caller.
                    final Integer _result = _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                    clearPlayStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspending paged read of one user's records whose isCollect equals isCollect, newest
     * createtime first. It has the same paging as getRecordTagPage but a different filter column.
     */
    @Override
    public Object getCollectedPage(int uid, int isCollect, Integer num, int offset,
            Continuation<? super List<CollectPlayRecord>> continuation) {
        // Page arithmetic works as in getRecordTagPage: num 10 with offset 0 gives the ten newest
        // matching rows, and offset 10 gives the next ten.
        final String _sql = "select * from collectplayrecord   where uid=? and isCollect = ? order by createtime desc limit ? offset ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, uid);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isCollect);
        _argIndex = 3;
        // A null num binds SQL NULL to the LIMIT placeholder, as in the blocking paged query.
        if (num == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, num);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        // All four arguments are bound before execute, so the callable only runs the query and
        // maps rows.
        return CoroutinesRoom.execute(database, false, new Callable<List<CollectPlayRecord>>() {
            @Override
            public List<CollectPlayRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "album_id");
                    final int _cursorIndexOfSourceTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "source_track_id");
                    final int _cursorIndexOfSourceAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "source_album_id");
                    final int _cursorIndexOfAlbumTags = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "album_tags");
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfIsfree = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "isfree");
                    final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "createtime");
                    final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "play_time");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "position");
                    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "cover_url");
                    final int _cursorIndexOfTrackTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "track_title");
                    final int _cursorIndexOfAlbumTitle = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "album_title");
                    final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "track_id");
                    final int _cursorIndexOfIsCollect = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "isCollect");
                    final int _cursorIndexOfIsRecordTag = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "isRecordTag");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor,
                            "category_id");
                    // Pre-sized from the row count of the page, which is at most num when a limit
                    // is bound.
                    final List<CollectPlayRecord> _result = new ArrayList<CollectPlayRecord>(
                            _cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CollectPlayRecord _item;
                        final long _tmpAlbumId;
                        _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
                        final long _tmpSourceTrackId;
                        _tmpSourceTrackId = _cursor.getLong(_cursorIndexOfSourceTrackId);
                        final long _tmpSourceAlbumId;
                        _tmpSourceAlbumId = _cursor.getLong(_cursorIndexOfSourceAlbumId);
                        final String _tmpAlbumTags;
                        _tmpAlbumTags = _cursor.getString(_cursorIndexOfAlbumTags);
                        final int _tmpUid;
                        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                        final int _tmpIsfree;
                        _tmpIsfree = _cursor.getInt(_cursorIndexOfIsfree);
                        final long _tmpCreatetime;
                        _tmpCreatetime = _cursor.getLong(_cursorIndexOfCreatetime);
                        final int _tmpPlayTime;
                        _tmpPlayTime = _cursor.getInt(_cursorIndexOfPlayTime);
                        final int _tmpPosition;
                        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                        final String _tmpCoverUrl;
                        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                        final String _tmpTrackTitle;
                        _tmpTrackTitle = _cursor.getString(_cursorIndexOfTrackTitle);
                        final String _tmpAlbumTitle;
                        _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
                        final long _tmpTrackId;
                        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
                        final int _tmpIsCollect;
                        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
                        final int _tmpIsRecordTag;
                        _tmpIsRecordTag = _cursor.getInt(_cursorIndexOfIsRecordTag);
                        final String _tmpCategoryId;
                        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        _item = new CollectPlayRecord(_tmpAlbumId, _tmpSourceTrackId,
                                _tmpSourceAlbumId, _tmpAlbumTags, _tmpUid, _tmpIsfree, _tmpCreatetime,
                                _tmpPlayTime, _tmpPosition, _tmpCoverUrl, _tmpTrackTitle, _tmpAlbumTitle,
                                _tmpTrackId, _tmpIsCollect, _tmpIsRecordTag, _tmpCategoryId);
                        _result.add(_item);
                    }
                    // Every row of the page has been copied into entities before the cursor
                    // closes, so the list stays usable after the finally runs.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
