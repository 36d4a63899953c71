/*
 * Implements the app's database for Room. On first creation it builds three tables, on open it
 * starts the invalidation tracker, and it hands out one lazily built DAO object per stored table.
 * The names in TABLES drive dropping, clearing and change tracking together, so a table created in
 * createAllTables but left out of TABLES would be neither dropped, cleared nor tracked. The DAO
 * accessors for data that is not stored return empty objects.
 */
package tv.melnolia.common.data.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;

/**
 * Room's implementation of {@link AppDatabase}, written by hand in the generated form. Only the
 * favorite, recorded and periodic_record tables are stored; the other DAOs have no members.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the double-checked creation below publishes a fully built DAO to other
  // threads.
  private volatile FavoriteDao _favoriteDao;
  private volatile RecordedDao _recordedDao;
  private volatile PeriodicRecordDao _periodicRecordDao;

  private static final String[] TABLES = {"favorite", "recorded", "periodic_record"};

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    return new RoomOpenDelegate(1, "melnolia-1", "melnolia-1") {
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER NOT NULL, `id_show` INTEGER NOT NULL, `name` TEXT, `timestamp_created` INTEGER NOT NULL, `show_id` INTEGER, `show_name` TEXT, `show_ids_tag` TEXT, `show_ids_country` TEXT, `show_rating` INTEGER, `show_broadcastCount` INTEGER, `show_poster_is_default` INTEGER, `show_poster_source` TEXT, `show_poster_url` TEXT, `show_photo_is_default` INTEGER, `show_photo_source` TEXT, `show_photo_url` TEXT, PRIMARY KEY(`id`))");
        // RecordedDao_Impl reads SELECT * rows of this table by position, so a column added
        // anywhere but the end shifts those reads. The key is id_broadcast, not id, so a REPLACE
        // insert overwrites by broadcast and id may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recorded` (`id` INTEGER, `id_channel` INTEGER NOT NULL, `id_epg` INTEGER NOT NULL, `id_broadcast` INTEGER NOT NULL, `id_show` INTEGER, `name_show` TEXT, `status` TEXT, `name` TEXT, `timestamp_start` INTEGER NOT NULL, `timestamp_end` INTEGER NOT NULL, `description_broadcast` TEXT, `locked` INTEGER NOT NULL, `name_episode` TEXT, `number_episode` INTEGER, `number_series` INTEGER, `timestamp_created` INTEGER, `isRecorded` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `genre` TEXT, `year` TEXT, `country` TEXT, `canRecord` INTEGER NOT NULL, `recentlyWatchedId` INTEGER NOT NULL, `poster_is_default` INTEGER, `poster_source` TEXT, `poster_url` TEXT, PRIMARY KEY(`id_broadcast`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `periodic_record` (`id` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `showName` TEXT, `channelId` INTEGER NOT NULL, `minimalTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        for (String table : TABLES) {
          SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Sets up the invalidation tracker on each opened connection so that writes to the tables
        // in TABLES are noticed.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps declare no shadow tables and no views; only the names in TABLES are observed.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // false because none of the three tables declares a foreign key.
    super.performClear(false, TABLES);
  }

  @Override
  public FavoriteDao favoriteDao() {
    // Checked again under the lock so that two threads racing here still create only one
    // FavoriteDao_Impl; the other two stored DAOs follow the same pattern.
    if (_favoriteDao == null) {
      synchronized(this) {
        if (_favoriteDao == null) _favoriteDao = new FavoriteDao_Impl(this);
      }
    }
    return _favoriteDao;
  }

  @Override
  public RecordedDao recordedDao() {
    if (_recordedDao == null) {
      synchronized(this) {
        if (_recordedDao == null) _recordedDao = new RecordedDao_Impl(this);
      }
    }
    return _recordedDao;
  }

  @Override
  public PeriodicRecordDao periodicRecordDao() {
    if (_periodicRecordDao == null) {
      synchronized(this) {
        if (_periodicRecordDao == null) _periodicRecordDao = new PeriodicRecordDao_Impl(this);
      }
    }
    return _periodicRecordDao;
  }

  // Unlike the stored DAOs, each of these returns a new empty object on every call; their
  // interfaces declare no members, so there is no state to cache.
  @Override
  public ChannelDao channelDao() {
    return new ChannelDao() {};
  }

  @Override
  public EpgDao epgDao() {
    return new EpgDao() {};
  }

  @Override
  public EpgDaySyncDao epgDaySyncDao() {
    return new EpgDaySyncDao() {};
  }

  @Override
  public EpgIdQueryDao epgIdQueryDao() {
    return new EpgIdQueryDao() {};
  }

  @Override
  public CountryDao countryDao() {
    return new CountryDao() {};
  }

  @Override
  public TipDao tipDao() {
    return new TipDao() {};
  }

  @Override
  public TagDao tagDao() {
    return new TagDao() {};
  }

  @Override
  public GroupChDao groupChDao() {
    return new GroupChDao() {};
  }

  @Override
  public GroupChannelDao groupChannelDao() {
    return new GroupChannelDao() {};
  }

  @Override
  public DashboardCarouselDao dashboardCarouselDao() {
    return new DashboardCarouselDao() {};
  }
}
