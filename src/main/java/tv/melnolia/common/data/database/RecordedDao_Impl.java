/*
 * Implements RecordedDao. An insertion adapter writes all 26 columns of recorded, both deletes
 * share one execute helper, and the three reads share query, which maps each row to a Recorded.
 * Nullable values pass through the bindLong, bindString and getLong helpers, so a null field
 * becomes SQL NULL and comes back as null. Unlike PeriodicRecordDao_Impl, rows are read by column
 * position, which ties query to the column order created in AppDatabase_Impl.
 */
package tv.melnolia.common.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import tv.melnolia.common.model.entity.PosterPhoto;
import tv.melnolia.common.model.entity.Recorded;

/** Room's implementation of {@link RecordedDao}, written by hand in the generated form. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordedDao_Impl implements RecordedDao {
  // Order matters here: bind index n writes the nth name, so a column added here needs a matching
  // placeholder and bind call.
  private static final String COLUMNS = "`id`,`id_channel`,`id_epg`,`id_broadcast`,`id_show`,`name_show`,`status`,`name`,`timestamp_start`,`timestamp_end`,`description_broadcast`,`locked`,`name_episode`,`number_episode`,`number_series`,`timestamp_created`,`isRecorded`,`rating`,`genre`,`year`,`country`,`canRecord`,`recentlyWatchedId`,`poster_is_default`,`poster_source`,`poster_url`";

  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Recorded> __insertionAdapterOfRecorded;
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBroadcastId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecordedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecorded = new EntityInsertionAdapter<Recorded>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `recorded` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Recorded value) {
        bindLong(stmt, 1, value.getId());
        stmt.bindLong(2, value.getId_channel());
        stmt.bindLong(3, value.getId_epg());
        stmt.bindLong(4, value.getId_broadcast());
        bindLong(stmt, 5, value.getId_show());
        bindString(stmt, 6, value.getName_show());
        bindString(stmt, 7, value.getStatus());
        bindString(stmt, 8, value.getName());
        stmt.bindLong(9, value.getTimestamp_start());
        stmt.bindLong(10, value.getTimestamp_end());
        bindString(stmt, 11, value.getDescription_broadcast());
        // Booleans are stored as 1 and 0, and query reads any nonzero value as true.
        stmt.bindLong(12, value.getLocked() ? 1 : 0);
        bindString(stmt, 13, value.getName_episode());
        bindLong(stmt, 14, value.getNumber_episode());
        bindLong(stmt, 15, value.getNumber_series());
        bindLong(stmt, 16, value.getTimestamp_created());
        stmt.bindLong(17, value.isRecorded() ? 1 : 0);
        stmt.bindLong(18, value.getRating());
        bindString(stmt, 19, value.getGenre());
        bindString(stmt, 20, value.getYear());
        bindString(stmt, 21, value.getCountry());
        stmt.bindLong(22, value.getCanRecord() ? 1 : 0);
        stmt.bindLong(23, value.getRecentlyWatchedId());
        // A null poster writes NULL to all three poster columns, and query reads that back as a
        // null poster.
        final PosterPhoto _tmpPoster = value.getPoster();
        if (_tmpPoster != null) {
          stmt.bindLong(24, _tmpPoster.is_default() ? 1 : 0);
          bindString(stmt, 25, _tmpPoster.getSource());
          bindString(stmt, 26, _tmpPoster.getUrl());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
      }
    };
    this.__preparedStmtOfDeleteByBroadcastId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recorded WHERE id_broadcast = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM recorded";
      }
    };
  }

  // Used for the boxed, nullable fields; the non-null fields bind directly.
  private static void bindLong(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) stmt.bindNull(index); else stmt.bindLong(index, value);
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
  }

  @Override
  public void insert(final Recorded recorded) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecorded.insert(recorded);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBroadcastId(final long broadcastId) {
    execute(__preparedStmtOfDeleteByBroadcastId, broadcastId);
  }

  @Override
  public void deleteAll() {
    execute(__preparedStmtOfDeleteAll, null);
  }

  // argument is null only for deleteAll, whose statement has no placeholder; deleteByBroadcastId
  // binds its id as parameter 1. The delete runs in its own transaction, and the shared statement
  // is released in finally even when the delete fails.
  private void execute(SharedSQLiteStatement statement, Long argument) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    if (argument != null) _stmt.bindLong(1, argument);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public List<Recorded> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM recorded ORDER BY timestamp_start DESC", 0));
  }

  @Override
  public Recorded getRecordedByEpg(final long epgId, final long channelId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recorded WHERE id_broadcast = ? AND id_channel = ?", 2);
    _statement.bindLong(1, epgId);
    _statement.bindLong(2, channelId);
    final List<Recorded> _result = query(_statement);
    // id_broadcast is the primary key, so at most one row matches; an empty list becomes null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Recorded getRecordedByBroadcastId(final long broadcastId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recorded WHERE id_broadcast = ?", 1);
    _statement.bindLong(1, broadcastId);
    final List<Recorded> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Reads by position: SELECT * returns columns in table order, so index 0 is id and index 25 is
  // poster_url, as created in AppDatabase_Impl. The cursor is closed and the query released in
  // finally.
  private List<Recorded> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Recorded> _result = new ArrayList<Recorded>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The poster is null only when all three of its columns are NULL. A row with just
        // poster_url set gives a poster with is_default false, since getInt reads NULL as 0, and a
        // null source.
        final PosterPhoto _tmpPoster = _cursor.isNull(23) && _cursor.isNull(24) && _cursor.isNull(25) ? null
            : new PosterPhoto(_cursor.getInt(23) != 0, _cursor.getString(24), _cursor.getString(25));
        // Constructor order differs from column order: the poster comes right after timestamp_end
        // (index 9) and before description_broadcast (index 10).
        _result.add(new Recorded(getLong(_cursor, 0), _cursor.getLong(1), _cursor.getLong(2), _cursor.getLong(3),
            getLong(_cursor, 4), _cursor.getString(5), _cursor.getString(6), _cursor.getString(7), _cursor.getLong(8),
            _cursor.getLong(9), _tmpPoster, _cursor.getString(10), _cursor.getInt(11) != 0, _cursor.getString(12),
            getLong(_cursor, 13), getLong(_cursor, 14), getLong(_cursor, 15), _cursor.getInt(16) != 0, _cursor.getInt(17),
            _cursor.getString(18), _cursor.getString(19), _cursor.getString(20), _cursor.getInt(21) != 0, _cursor.getLong(22)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Keeps SQL NULL as null, where Cursor.getLong alone would return 0.
  private static Long getLong(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }
}
