/*
 * Room database with three entity tables (Favorite, Recorded, PeriodicRecord) at schema version 1,
 * and ConverterListInt registered as its type converter. Room generates the concrete class, and
 * each abstract method hands out one DAO backed by this database.
 */
package tv.melnolia.common.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import tv.melnolia.common.data.database.converters.ConverterListInt
import tv.melnolia.common.model.entity.Favorite
import tv.melnolia.common.model.entity.PeriodicRecord
import tv.melnolia.common.model.entity.Recorded

/**
 * The version has to be raised whenever the entity list or an entity's columns change, or Room
 * rejects a database that was built with the older schema.
 */
@Database(entities = [Favorite::class, Recorded::class, PeriodicRecord::class], version = 1)
@TypeConverters(ConverterListInt::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    abstract fun epgDao(): EpgDao

    abstract fun epgDaySyncDao(): EpgDaySyncDao

    abstract fun epgIdQueryDao(): EpgIdQueryDao

    abstract fun countryDao(): CountryDao

    abstract fun tipDao(): TipDao

    abstract fun tagDao(): TagDao

    abstract fun groupChDao(): GroupChDao

    abstract fun favoriteDao(): FavoriteDao

    abstract fun groupChannelDao(): GroupChannelDao

    abstract fun recordedDao(): RecordedDao

    abstract fun periodicRecordDao(): PeriodicRecordDao

    abstract fun dashboardCarouselDao(): DashboardCarouselDao

    companion object {
        const val NAME = "database"
    }
}
