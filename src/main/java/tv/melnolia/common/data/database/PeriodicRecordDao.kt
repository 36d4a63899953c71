/*
 * Declares Room's access to periodic_record: a batch insert that replaces rows with the same id, a
 * full delete and an unordered full read.
 */
package tv.melnolia.common.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tv.melnolia.common.model.entity.PeriodicRecord

@Dao
interface PeriodicRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(records: List<PeriodicRecord>)

    @Query("DELETE FROM periodic_record")
    fun deleteAll()

    @Query("SELECT * FROM periodic_record")
    fun getAll(): List<PeriodicRecord>
}
