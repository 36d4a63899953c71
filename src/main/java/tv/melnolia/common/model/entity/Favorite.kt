/*
 * A favourite show as the server sends it and as the favorite table stores it, with the show's
 * fields as columns under the prefix show_.
 */
package tv.melnolia.common.model.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * Data class equality compares every field. Synchronization relies on it to tell whether the
 * favourites changed.
 */
@Entity(tableName = "favorite")
data class Favorite(
    @PrimaryKey @Json(name = "id") val id: Long,
    @Json(name = "id_show") val id_show: Long,
    @Json(name = "name") val name: String?,
    @Json(name = "timestamp_created") val timestamp_created: Long,
    @Embedded(prefix = "show_") @Json(name = "show") val show: Show?
)
