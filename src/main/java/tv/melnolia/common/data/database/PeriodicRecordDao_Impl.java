/*
 * Implements PeriodicRecordDao on a RoomDatabase. The constructor builds a reusable insertion
 * adapter and a shared delete statement. Each method runs on the calling thread after asserting
 * that it is not inside a suspending transaction. Writes run in their own transaction, and reads
 * map SELECT * rows to PeriodicRecord by column name.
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

import tv.melnolia.common.model.entity.PeriodicRecord;

/** Room's implementation of {@link PeriodicRecordDao}, written by hand in the generated form. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodicRecordDao_Impl implements PeriodicRecordDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<PeriodicRecord> __insertionAdapterOfPeriodicRecord;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PeriodicRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPeriodicRecord = new EntityInsertionAdapter<PeriodicRecord>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `periodic_record` (`id`,`showId`,`showName`,`channelId`,`minimalTimestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PeriodicRecord value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getShowId());
        // showName is the only nullable column of periodic_record, so it alone can bind NULL.
        if (value.getShowName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShowName());
        }
        stmt.bindLong(4, value.getChannelId());
        stmt.bindLong(5, value.getMinimalTimestamp());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM periodic_record";
      }
    };
  }

  @Override
  public void insert(final List<PeriodicRecord> records) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPeriodicRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is shared and reused; it is released in the finally block, so it is returned
    // even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PeriodicRecord> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM periodic_record", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PeriodicRecord> _result = new ArrayList<PeriodicRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are looked up by name, so a schema change that drops one of them throws instead
        // of reading the wrong column.
        _result.add(new PeriodicRecord(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("showId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("showName")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("channelId")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("minimalTimestamp"))));
      }
      return _result;
    } finally {
      // The cursor closes and the query goes back to Room's pool on both return and failure.
      _cursor.close();
      _statement.release();
    }
  }
}
