/*
 * Declares Room's access to the recorded table, whose key is id_broadcast. An insert replaces the
 * row of the same broadcast, and the lookups return null when nothing matches.
 */
package tv.melnolia.common.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tv.melnolia.common.model.entity.Recorded

@Dao
interface RecordedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(recorded: Recorded)

    @Query("DELETE FROM recorded WHERE id_broadcast = :broadcastId")
    fun deleteByBroadcastId(broadcastId: Long)

    @Query("DELETE FROM recorded")
    fun deleteAll()

    @Query("SELECT * FROM recorded ORDER BY timestamp_start DESC")
    fun getAll(): List<Recorded>

    /**
     * Needs the row's id_broadcast and id_channel to match both arguments.
     */
    @Query("SELECT * FROM recorded WHERE id_broadcast = :epgId AND id_channel = :channelId")
    fun getRecordedByEpg(epgId: Long, channelId: Long): Recorded?

    @Query("SELECT * FROM recorded WHERE id_broadcast = :broadcastId")
    fun getRecordedByBroadcastId(broadcastId: Long): Recorded?
}
