/*
 * Declares Room's access to the favorite table, keyed on its id column. Inserts replace any row
 * with the same id, and reads come either blocking or as RxJava Maybe values.
 */
package tv.melnolia.common.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Maybe
import tv.melnolia.common.model.entity.Favorite

@Dao
interface FavoriteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(obj: Favorite): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(objects: List<@JvmWildcard Favorite>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAsync(obj: Favorite): Maybe<Long>

    @Delete
    fun delete(obj: Favorite)

    @Update
    fun update(obj: Favorite): Int

    @Update
    fun update(objects: List<@JvmWildcard Favorite>): Int

    @Query("delete from favorite")
    fun deleteAll()

    @Query("SELECT * FROM favorite")
    fun fetchAll(): List<Favorite>

    @Query("SELECT * FROM favorite ORDER BY timestamp_created desc")
    fun getAllFavoriteShows(): Maybe<List<Favorite>>

    /**
     * Completes without a value when no row has the id.
     */
    @Query("SELECT * FROM favorite WHERE id = :id")
    fun getFavoriteById(id: Long): Maybe<Favorite>

    /**
     * id_show is not a unique column, so when several favorites share a show the first row found
     * is returned; when none match, the result is null.
     */
    @Query("SELECT * FROM favorite WHERE id_show = :id")
    fun getFavoriteByShowId(id: Long): Favorite?

    @Query("SELECT * FROM favorite WHERE id_show = :id")
    fun getMaybeFavoriteByShowId(id: Long): Maybe<Favorite>
}
