/*
 * Stores and reads Favorite rows in a SQLite table named favorite through Room. Each Favorite's
 * optional Show, and that Show's optional poster and photo, are flattened into prefixed columns of
 * the same row. The constructor builds four reusable statements once; the insert, update, delete
 * and delete-all methods run them inside a transaction, so a failure partway through rolls that
 * call back. The five readers share one cursor-to-object mapping that rebuilds a nested object
 * only when its columns are not all NULL. Methods returning Maybe touch the database only when
 * subscribed, the rest block the caller, and list columns pass through one ConverterListInt in
 * both directions.
 */
package tv.melnolia.common.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import tv.melnolia.common.data.database.converters.ConverterListInt;
import tv.melnolia.common.model.entity.Favorite;
import tv.melnolia.common.model.entity.PosterPhoto;
import tv.melnolia.common.model.entity.Show;

/**
 * One instance holds the database handle and the four prepared statements, which are shared by
 * every write method; each reader builds its own query per call.
 */
@SuppressWarnings("unchecked")
public final class FavoriteDao_Impl implements FavoriteDao {
  /**
   * Every statement, query and transaction in this class runs against this handle; it is set once
   * in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Serves all three insert methods and binds sixteen columns, so its placeholder order is the
   * contract the update adapter and all readers must also follow.
   */
  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  /**
   * Removes a row by primary key only; all other fields of the Favorite passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Favorite> __deletionAdapterOfFavorite;

  /**
   * Rewrites all sixteen columns of the row whose id matches, binding seventeen values in total.
   */
  private final EntityDeletionOrUpdateAdapter<Favorite> __updateAdapterOfFavorite;

  /**
   * Parameterless statement that empties the table; deleteAll borrows it and hands it back on each
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns the tag and country id lists into one text column and back. The same instance serves
   * both writes and reads, so whatever fromList produces is exactly what fromString later
   * receives.
   */
  private final ConverterListInt __converterListInt = new ConverterListInt();

  /**
   * Each anonymous adapter below captures the database handle and pairs its SQL with a bind method
   * whose indexes must match that SQL's placeholders one for one.
   */
  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE means a clash on an existing id, or on any other unique key, removes
        // the old row and stores this one instead of failing. Placeholders 1 to 4 are the
        // Favorite's own fields and 5 to 16 the flattened Show, in the order the bind method below
        // follows.
        return "INSERT OR REPLACE INTO `favorite` (`id`,`id_show`,`name`,`timestamp_created`,`show_id`,`show_name`,`show_ids_tag`,`show_ids_country`,`show_rating`,`show_broadcastCount`,`show_poster_is_default`,`show_poster_source`,`show_poster_url`,`show_photo_is_default`,`show_photo_source`,`show_photo_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Favorite value) {
        // id and id_show are primitive longs bound without a null check, while name is an object
        // and may go in as SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getId_show());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getTimestamp_created());
        // A null Show sends control to the else branch, which writes NULL into all twelve show
        // columns; that all-NULL pattern is exactly what the readers test for when they rebuild a
        // null Show.
        final Show _tmpShow = value.getShow();
        if (_tmpShow != null) {
          // show_id is always bound as a number whenever a Show exists, so a stored Show never has
          // all twelve columns NULL and always reads back as non-null, even when every other field
          // is empty.
          stmt.bindLong(5, _tmpShow.getId());
          if (_tmpShow.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpShow.getName());
          }
          // fromList may return null, in which case the column stores NULL and the readers later
          // pass null back into fromString.
          final String _tmp = __converterListInt.fromList(_tmpShow.getIds_tag());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          final String _tmp_1 = __converterListInt.fromList(_tmpShow.getIds_country());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          // rating is a nullable Integer: null is stored as NULL, anything else is unboxed and
          // stored as an integer.
          if (_tmpShow.getRating() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpShow.getRating());
          }
          // broadcastCount is bound with no null check, so it is treated as a primitive value
          // here.
          stmt.bindLong(10, _tmpShow.getBroadcastCount());
          final PosterPhoto _tmpPoster = _tmpShow.getPoster();
          if (_tmpPoster != null) {
            // SQLite has no boolean type, so is_default is stored as 1 or 0. Example: a poster
            // with is_default false and no source or url still writes 0 at position 11, so its
            // three columns are not all NULL and it reads back as PosterPhoto(false, null, null)
            // rather than as a null poster.
            final int _tmp_2 = _tmpPoster.is_default() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
            if (_tmpPoster.getSource() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpPoster.getSource());
            }
            if (_tmpPoster.getUrl() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpPoster.getUrl());
            }
          } else {
            // A missing poster writes NULL to all three of its columns, which the readers turn
            // back into a null poster.
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
          }
          // The photo follows the same three-column scheme as the poster, at positions 14 to 16
          // instead of 11 to 13.
          final PosterPhoto _tmpPhoto = _tmpShow.getPhoto();
          if (_tmpPhoto != null) {
            final int _tmp_3 = _tmpPhoto.is_default() ? 1 : 0;
            stmt.bindLong(14, _tmp_3);
            if (_tmpPhoto.getSource() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpPhoto.getSource());
            }
            if (_tmpPhoto.getUrl() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpPhoto.getUrl());
            }
          } else {
            stmt.bindNull(14);
            stmt.bindNull(15);
            stmt.bindNull(16);
          }
        } else {
          // With no Show, every one of the twelve show positions is set to NULL, so the stored row
          // carries no show data and reads back with a null Show.
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      protected String createQuery() {
        // Only the primary key is bound, so a Favorite whose other fields are out of date still
        // removes the right row.
        return "DELETE FROM `favorite` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict instead of replacing
        // another row, and the enclosing transaction then undoes the whole update call. The WHERE
        // placeholder comes seventeenth, after the sixteen SET values.
        return "UPDATE OR ABORT `favorite` SET `id` = ?,`id_show` = ?,`name` = ?,`timestamp_created` = ?,`show_id` = ?,`show_name` = ?,`show_ids_tag` = ?,`show_ids_country` = ?,`show_rating` = ?,`show_broadcastCount` = ?,`show_poster_is_default` = ?,`show_poster_source` = ?,`show_poster_url` = ?,`show_photo_is_default` = ?,`show_photo_source` = ?,`show_photo_url` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Favorite value) {
        // Positions 1 to 16 mirror the insert binding exactly, so any change to the column list
        // has to be made in both adapters and in every reader.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getId_show());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getTimestamp_created());
        final Show _tmpShow = value.getShow();
        if (_tmpShow != null) {
          stmt.bindLong(5, _tmpShow.getId());
          if (_tmpShow.getName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpShow.getName());
          }
          final String _tmp = __converterListInt.fromList(_tmpShow.getIds_tag());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          final String _tmp_1 = __converterListInt.fromList(_tmpShow.getIds_country());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          if (_tmpShow.getRating() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpShow.getRating());
          }
          stmt.bindLong(10, _tmpShow.getBroadcastCount());
          final PosterPhoto _tmpPoster = _tmpShow.getPoster();
          if (_tmpPoster != null) {
            final int _tmp_2 = _tmpPoster.is_default() ? 1 : 0;
            stmt.bindLong(11, _tmp_2);
            if (_tmpPoster.getSource() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmpPoster.getSource());
            }
            if (_tmpPoster.getUrl() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpPoster.getUrl());
            }
          } else {
            stmt.bindNull(11);
            stmt.bindNull(12);
            stmt.bindNull(13);
          }
          final PosterPhoto _tmpPhoto = _tmpShow.getPhoto();
          if (_tmpPhoto != null) {
            final int _tmp_3 = _tmpPhoto.is_default() ? 1 : 0;
            stmt.bindLong(14, _tmp_3);
            if (_tmpPhoto.getSource() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpPhoto.getSource());
            }
            if (_tmpPhoto.getUrl() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpPhoto.getUrl());
            }
          } else {
            stmt.bindNull(14);
            stmt.bindNull(15);
            stmt.bindNull(16);
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The same id fills both the SET id and the WHERE id, so an update never moves a row to a
        // new key; a Favorite whose id has no row changes nothing and counts as 0.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed, and there are no placeholders to
        // bind.
        final String _query = "delete from favorite";
        return _query;
      }
    };
  }

  /**
   * Blocking insert of one Favorite that returns its SQLite row id.
   */
  @Override
  public long insert(final Favorite obj) {
    // Room check that runs before any work, making sure this blocking call is not made from inside
    // a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfFavorite.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends Favorite> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every object is inserted inside one transaction, so either all are stored or, on an
      // exception, none are. The returned ids follow the order of the input list, and an empty
      // input gives an empty list.
      List<Long> _result = __insertionAdapterOfFavorite.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<Long> insertAsync(final Favorite obj) {
    // Nothing touches the database until the Maybe is subscribed, and each new subscription
    // repeats the insert. The callable returns a boxed long that is never null, so the Maybe
    // always emits an id and never completes empty.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction here is opened on whichever thread subscribes, with the same
        // commit-or-roll-back pattern as the blocking insert.
        __db.beginTransaction();
        try {
          Long _result = __insertionAdapterOfFavorite.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final Favorite obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it removed, but this method drops that count, so deleting a
      // Favorite with no matching id passes silently.
      __deletionAdapterOfFavorite.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Favorite obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has this id.
      int _total = __updateAdapterOfFavorite.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<? extends Favorite> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once for each element and adds up the changed-row counts.
      // Example: for three Favorites where only two ids exist, the result is 2. An abort on any
      // element throws, and all of the earlier element updates are rolled back with it.
      int _total = __updateAdapterOfFavorite.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed before the transaction starts and returned in the outer
    // finally, so it goes back for reuse even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is discarded; an already empty table is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Favorite> fetchAll() {
    final String _sql = "SELECT * FROM favorite";
    // Pooled query object with zero arguments; it has to be released once the cursor is finished,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without being copied, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row; a
      // column missing from the table throws here rather than letting a row read the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdShow = CursorUtil.getColumnIndexOrThrow(_cursor, "id_show");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTimestampCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_created");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      final int _cursorIndexOfIdsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_tag");
      final int _cursorIndexOfIdsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_country");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "show_rating");
      final int _cursorIndexOfBroadcastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_broadcastCount");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_is_default");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_source");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_url");
      final int _cursorIndexOfIsDefault_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_is_default");
      final int _cursorIndexOfSource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_source");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_url");
      // Capacity comes from the row count, and an empty table yields an empty list, never null.
      final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Favorite _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpId_show;
        _tmpId_show = _cursor.getLong(_cursorIndexOfIdShow);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTimestamp_created;
        _tmpTimestamp_created = _cursor.getLong(_cursorIndexOfTimestampCreated);
        final Show _tmpShow;
        // A Show is built only when at least one of its twelve columns holds a value; when all are
        // NULL, as the insert writes for a Favorite with no Show, the Favorite gets a null Show.
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIdsTag) && _cursor.isNull(_cursorIndexOfIdsCountry) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfBroadcastCount) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
          _tmpShow = null;
        } else {
          final PosterPhoto _tmpPoster;
          // The same rule one level down: the poster is null only when all three of its columns
          // are NULL, and the photo below is handled the same way.
          if (_cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl)) {
            _tmpPoster = null;
          } else {
            final boolean _tmpIs_default;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            // Any nonzero stored value reads as true. A NULL here, next to a non-NULL source or
            // url, reads as 0 and therefore as false.
            _tmpIs_default = _tmp != 0;
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _tmpPoster = new PosterPhoto(_tmpIs_default,_tmpSource,_tmpUrl);
          }
          final PosterPhoto _tmpPhoto;
          if (_cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpPhoto = null;
          } else {
            final boolean _tmpIs_default_1;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault_1);
            _tmpIs_default_1 = _tmp_1 != 0;
            final String _tmpSource_1;
            if (_cursor.isNull(_cursorIndexOfSource_1)) {
              _tmpSource_1 = null;
            } else {
              _tmpSource_1 = _cursor.getString(_cursorIndexOfSource_1);
            }
            final String _tmpUrl_1;
            if (_cursor.isNull(_cursorIndexOfUrl_1)) {
              _tmpUrl_1 = null;
            } else {
              _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
            }
            _tmpPhoto = new PosterPhoto(_tmpIs_default_1,_tmpSource_1,_tmpUrl_1);
          }
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIdsTag)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfIdsTag);
          }
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIdsCountry)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfIdsCountry);
          }
          final Integer _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            // The isNull check keeps a NULL rating as null rather than letting getInt turn it into
            // 0.
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
          }
          // Show is filled through setters after an empty constructor, while PosterPhoto and
          // Favorite receive all their values through constructors.
          _tmpShow = new Show();
          // show_id and broadcastCount are read without a null check, so a NULL in either one
          // arrives as 0.
          _tmpShow.setId(_cursor.getLong(_cursorIndexOfId_1));
          _tmpShow.setName(_tmpName_1);
          // Text written by fromList goes back through fromString on the same converter instance;
          // a NULL column hands it null.
          _tmpShow.setIds_tag(__converterListInt.fromString(_tmp_2));
          _tmpShow.setIds_country(__converterListInt.fromString(_tmp_3));
          _tmpShow.setRating(_tmpRating);
          _tmpShow.setBroadcastCount(_cursor.getInt(_cursorIndexOfBroadcastCount));
          _tmpShow.setPoster(_tmpPoster);
          _tmpShow.setPhoto(_tmpPhoto);
        }
        // Combines the Favorite's four own columns with the rebuilt Show, which may be null.
        _item = new Favorite(_tmpId,_tmpId_show,_tmpName,_tmpTimestamp_created,_tmpShow);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, so both are freed even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deferred read of every favourite, run on subscription.
   */
  @Override
  public Maybe<List<Favorite>> getAllFavoriteShows() {
    // Newest favourites first, by timestamp_created descending; rows with equal timestamps have no
    // fixed order.
    final String _sql = "SELECT * FROM favorite ORDER BY timestamp_created desc";
    // The statement is acquired now, when the Maybe is created, but is only queried on
    // subscription. It is not released after each run, so the same Maybe can be subscribed more
    // than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable never returns null, so this Maybe always emits a list, which is empty when
    // there are no favourites.
    return Maybe.fromCallable(new Callable<List<Favorite>>() {
      @Override
      public List<Favorite> call() throws Exception {
        // Runs on whichever thread subscribes, with no suspending-transaction check before the
        // query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdShow = CursorUtil.getColumnIndexOrThrow(_cursor, "id_show");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTimestampCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_created");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
          final int _cursorIndexOfIdsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_tag");
          final int _cursorIndexOfIdsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_country");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "show_rating");
          final int _cursorIndexOfBroadcastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_broadcastCount");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_is_default");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_source");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_url");
          final int _cursorIndexOfIsDefault_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_is_default");
          final int _cursorIndexOfSource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_source");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_url");
          final List<Favorite> _result = new ArrayList<Favorite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Row mapping identical to fetchAll, including the all-NULL rules for Show, poster and
            // photo.
            final Favorite _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpId_show;
            _tmpId_show = _cursor.getLong(_cursorIndexOfIdShow);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpTimestamp_created;
            _tmpTimestamp_created = _cursor.getLong(_cursorIndexOfTimestampCreated);
            final Show _tmpShow;
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIdsTag) && _cursor.isNull(_cursorIndexOfIdsCountry) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfBroadcastCount) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
              _tmpShow = null;
            } else {
              final PosterPhoto _tmpPoster;
              if (_cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl)) {
                _tmpPoster = null;
              } else {
                final boolean _tmpIs_default;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                _tmpIs_default = _tmp != 0;
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                  _tmpSource = null;
                } else {
                  _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpPoster = new PosterPhoto(_tmpIs_default,_tmpSource,_tmpUrl);
              }
              final PosterPhoto _tmpPhoto;
              if (_cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpPhoto = null;
              } else {
                final boolean _tmpIs_default_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault_1);
                _tmpIs_default_1 = _tmp_1 != 0;
                final String _tmpSource_1;
                if (_cursor.isNull(_cursorIndexOfSource_1)) {
                  _tmpSource_1 = null;
                } else {
                  _tmpSource_1 = _cursor.getString(_cursorIndexOfSource_1);
                }
                final String _tmpUrl_1;
                if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                  _tmpUrl_1 = null;
                } else {
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                }
                _tmpPhoto = new PosterPhoto(_tmpIs_default_1,_tmpSource_1,_tmpUrl_1);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfIdsTag)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfIdsTag);
              }
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfIdsCountry)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfIdsCountry);
              }
              final Integer _tmpRating;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
              }
              _tmpShow = new Show();
              _tmpShow.setId(_cursor.getLong(_cursorIndexOfId_1));
              _tmpShow.setName(_tmpName_1);
              _tmpShow.setIds_tag(__converterListInt.fromString(_tmp_2));
              _tmpShow.setIds_country(__converterListInt.fromString(_tmp_3));
              _tmpShow.setRating(_tmpRating);
              _tmpShow.setBroadcastCount(_cursor.getInt(_cursorIndexOfBroadcastCount));
              _tmpShow.setPoster(_tmpPoster);
              _tmpShow.setPhoto(_tmpPhoto);
            }
            _item = new Favorite(_tmpId,_tmpId_show,_tmpName,_tmpTimestamp_created,_tmpShow);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays usable until finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled statement only when the callable is garbage collected, tying the
        // statement's lifetime to the Maybe that holds it.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Favorite> getFavoriteById(final long id) {
    // Matches on the primary key, so at most one row can come back.
    final String _sql = "SELECT * FROM favorite WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1, as in SQLite.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Favorite>() {
      @Override
      public Favorite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdShow = CursorUtil.getColumnIndexOrThrow(_cursor, "id_show");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTimestampCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_created");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
          final int _cursorIndexOfIdsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_tag");
          final int _cursorIndexOfIdsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_country");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "show_rating");
          final int _cursorIndexOfBroadcastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_broadcastCount");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_is_default");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_source");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_url");
          final int _cursorIndexOfIsDefault_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_is_default");
          final int _cursorIndexOfSource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_source");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_url");
          final Favorite _result;
          // moveToFirst is false on an empty result, which sends control to the null branch below.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpId_show;
            _tmpId_show = _cursor.getLong(_cursorIndexOfIdShow);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpTimestamp_created;
            _tmpTimestamp_created = _cursor.getLong(_cursorIndexOfTimestampCreated);
            final Show _tmpShow;
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIdsTag) && _cursor.isNull(_cursorIndexOfIdsCountry) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfBroadcastCount) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
              _tmpShow = null;
            } else {
              final PosterPhoto _tmpPoster;
              if (_cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl)) {
                _tmpPoster = null;
              } else {
                final boolean _tmpIs_default;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                _tmpIs_default = _tmp != 0;
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                  _tmpSource = null;
                } else {
                  _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpPoster = new PosterPhoto(_tmpIs_default,_tmpSource,_tmpUrl);
              }
              final PosterPhoto _tmpPhoto;
              if (_cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpPhoto = null;
              } else {
                final boolean _tmpIs_default_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault_1);
                _tmpIs_default_1 = _tmp_1 != 0;
                final String _tmpSource_1;
                if (_cursor.isNull(_cursorIndexOfSource_1)) {
                  _tmpSource_1 = null;
                } else {
                  _tmpSource_1 = _cursor.getString(_cursorIndexOfSource_1);
                }
                final String _tmpUrl_1;
                if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                  _tmpUrl_1 = null;
                } else {
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                }
                _tmpPhoto = new PosterPhoto(_tmpIs_default_1,_tmpSource_1,_tmpUrl_1);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfIdsTag)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfIdsTag);
              }
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfIdsCountry)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfIdsCountry);
              }
              final Integer _tmpRating;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
              }
              _tmpShow = new Show();
              _tmpShow.setId(_cursor.getLong(_cursorIndexOfId_1));
              _tmpShow.setName(_tmpName_1);
              _tmpShow.setIds_tag(__converterListInt.fromString(_tmp_2));
              _tmpShow.setIds_country(__converterListInt.fromString(_tmp_3));
              _tmpShow.setRating(_tmpRating);
              _tmpShow.setBroadcastCount(_cursor.getInt(_cursorIndexOfBroadcastCount));
              _tmpShow.setPoster(_tmpPoster);
              _tmpShow.setPhoto(_tmpPhoto);
            }
            _result = new Favorite(_tmpId,_tmpId_show,_tmpName,_tmpTimestamp_created,_tmpShow);
          } else {
            // Returning null from the callable makes the Maybe complete without a value, so an
            // unknown id appears as an empty Maybe rather than as an error.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the bound statement when the callable is collected, as in getAllFavoriteShows.
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup by the show id column; the row is mapped just like in the other readers.
   */
  @Override
  public Favorite getFavoriteByShowId(final long id) {
    // The code shown does not enforce a unique id_show, so several rows may match; only the first
    // row the cursor returns is read.
    final String _sql = "SELECT * FROM favorite WHERE id_show = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked before the query runs, since this read blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdShow = CursorUtil.getColumnIndexOrThrow(_cursor, "id_show");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTimestampCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_created");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
      final int _cursorIndexOfIdsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_tag");
      final int _cursorIndexOfIdsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_country");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "show_rating");
      final int _cursorIndexOfBroadcastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_broadcastCount");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_is_default");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_source");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_url");
      final int _cursorIndexOfIsDefault_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_is_default");
      final int _cursorIndexOfSource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_source");
      final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_url");
      final Favorite _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpId_show;
        _tmpId_show = _cursor.getLong(_cursorIndexOfIdShow);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final long _tmpTimestamp_created;
        _tmpTimestamp_created = _cursor.getLong(_cursorIndexOfTimestampCreated);
        final Show _tmpShow;
        if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIdsTag) && _cursor.isNull(_cursorIndexOfIdsCountry) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfBroadcastCount) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
          _tmpShow = null;
        } else {
          final PosterPhoto _tmpPoster;
          if (_cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl)) {
            _tmpPoster = null;
          } else {
            final boolean _tmpIs_default;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _tmpIs_default = _tmp != 0;
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _tmpPoster = new PosterPhoto(_tmpIs_default,_tmpSource,_tmpUrl);
          }
          final PosterPhoto _tmpPhoto;
          if (_cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
            _tmpPhoto = null;
          } else {
            final boolean _tmpIs_default_1;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault_1);
            _tmpIs_default_1 = _tmp_1 != 0;
            final String _tmpSource_1;
            if (_cursor.isNull(_cursorIndexOfSource_1)) {
              _tmpSource_1 = null;
            } else {
              _tmpSource_1 = _cursor.getString(_cursorIndexOfSource_1);
            }
            final String _tmpUrl_1;
            if (_cursor.isNull(_cursorIndexOfUrl_1)) {
              _tmpUrl_1 = null;
            } else {
              _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
            }
            _tmpPhoto = new PosterPhoto(_tmpIs_default_1,_tmpSource_1,_tmpUrl_1);
          }
          final String _tmpName_1;
          if (_cursor.isNull(_cursorIndexOfName_1)) {
            _tmpName_1 = null;
          } else {
            _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIdsTag)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfIdsTag);
          }
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfIdsCountry)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfIdsCountry);
          }
          final Integer _tmpRating;
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _tmpRating = null;
          } else {
            _tmpRating = _cursor.getInt(_cursorIndexOfRating);
          }
          _tmpShow = new Show();
          _tmpShow.setId(_cursor.getLong(_cursorIndexOfId_1));
          _tmpShow.setName(_tmpName_1);
          _tmpShow.setIds_tag(__converterListInt.fromString(_tmp_2));
          _tmpShow.setIds_country(__converterListInt.fromString(_tmp_3));
          _tmpShow.setRating(_tmpRating);
          _tmpShow.setBroadcastCount(_cursor.getInt(_cursorIndexOfBroadcastCount));
          _tmpShow.setPoster(_tmpPoster);
          _tmpShow.setPhoto(_tmpPhoto);
        }
        _result = new Favorite(_tmpId,_tmpId_show,_tmpName,_tmpTimestamp_created,_tmpShow);
      } else {
        // With no matching row this returns a plain null, so callers have to check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right away here because nothing outlives this call, unlike in
      // the Maybe readers.
      _statement.release();
    }
  }

  /**
   * Deferred version of getFavoriteByShowId that runs the same query only on subscription.
   */
  @Override
  public Maybe<Favorite> getMaybeFavoriteByShowId(final long id) {
    final String _sql = "SELECT * FROM favorite WHERE id_show = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The show id is bound once at creation, so every subscription to this Maybe looks up the same
    // id.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Favorite>() {
      @Override
      public Favorite call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdShow = CursorUtil.getColumnIndexOrThrow(_cursor, "id_show");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTimestampCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_created");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_id");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_name");
          final int _cursorIndexOfIdsTag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_tag");
          final int _cursorIndexOfIdsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "show_ids_country");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "show_rating");
          final int _cursorIndexOfBroadcastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "show_broadcastCount");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_is_default");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_source");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "show_poster_url");
          final int _cursorIndexOfIsDefault_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_is_default");
          final int _cursorIndexOfSource_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_source");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "show_photo_url");
          final Favorite _result;
          // As in the blocking version, extra rows with the same id_show are never read.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpId_show;
            _tmpId_show = _cursor.getLong(_cursorIndexOfIdShow);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpTimestamp_created;
            _tmpTimestamp_created = _cursor.getLong(_cursorIndexOfTimestampCreated);
            final Show _tmpShow;
            if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfIdsTag) && _cursor.isNull(_cursorIndexOfIdsCountry) && _cursor.isNull(_cursorIndexOfRating) && _cursor.isNull(_cursorIndexOfBroadcastCount) && _cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
              _tmpShow = null;
            } else {
              final PosterPhoto _tmpPoster;
              if (_cursor.isNull(_cursorIndexOfIsDefault) && _cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfUrl)) {
                _tmpPoster = null;
              } else {
                final boolean _tmpIs_default;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                _tmpIs_default = _tmp != 0;
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                  _tmpSource = null;
                } else {
                  _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                  _tmpUrl = null;
                } else {
                  _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _tmpPoster = new PosterPhoto(_tmpIs_default,_tmpSource,_tmpUrl);
              }
              final PosterPhoto _tmpPhoto;
              if (_cursor.isNull(_cursorIndexOfIsDefault_1) && _cursor.isNull(_cursorIndexOfSource_1) && _cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpPhoto = null;
              } else {
                final boolean _tmpIs_default_1;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault_1);
                _tmpIs_default_1 = _tmp_1 != 0;
                final String _tmpSource_1;
                if (_cursor.isNull(_cursorIndexOfSource_1)) {
                  _tmpSource_1 = null;
                } else {
                  _tmpSource_1 = _cursor.getString(_cursorIndexOfSource_1);
                }
                final String _tmpUrl_1;
                if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                  _tmpUrl_1 = null;
                } else {
                  _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                }
                _tmpPhoto = new PosterPhoto(_tmpIs_default_1,_tmpSource_1,_tmpUrl_1);
              }
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfName_1)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfIdsTag)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfIdsTag);
              }
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfIdsCountry)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfIdsCountry);
              }
              final Integer _tmpRating;
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
              }
              _tmpShow = new Show();
              _tmpShow.setId(_cursor.getLong(_cursorIndexOfId_1));
              _tmpShow.setName(_tmpName_1);
              _tmpShow.setIds_tag(__converterListInt.fromString(_tmp_2));
              _tmpShow.setIds_country(__converterListInt.fromString(_tmp_3));
              _tmpShow.setRating(_tmpRating);
              _tmpShow.setBroadcastCount(_cursor.getInt(_cursorIndexOfBroadcastCount));
              _tmpShow.setPoster(_tmpPoster);
              _tmpShow.setPhoto(_tmpPhoto);
            }
            _result = new Favorite(_tmpId,_tmpId_show,_tmpName,_tmpTimestamp_created,_tmpShow);
          } else {
            // A null here makes the Maybe complete empty when no favourite exists for that show.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Frees the pooled statement once the callable is no longer reachable.
        _statement.release();
      }
    });
  }

  /**
   * An empty list means no converter instance has to be supplied from outside; the list converter
   * is created directly in a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
