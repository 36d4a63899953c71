package tv.melnolia.common.data.database

import androidx.room.Dao

/*
 * The data these DAOs are named for is fetched from the server when it is needed and is not
 * stored; no job calls a member of theirs.
 */

@Dao
interface ChannelDao

@Dao
interface EpgDao

@Dao
interface EpgDaySyncDao

@Dao
interface EpgIdQueryDao

@Dao
interface CountryDao

@Dao
interface TipDao

@Dao
interface TagDao

@Dao
interface GroupChDao

@Dao
interface GroupChannelDao

@Dao
interface DashboardCarouselDao
