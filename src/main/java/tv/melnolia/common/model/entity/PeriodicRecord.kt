package tv.melnolia.common.model.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * A show recorded on a channel every time it airs there after [minimalTimestamp] (seconds).
 */
@Entity(tableName = "periodic_record")
data class PeriodicRecord(
    @PrimaryKey @Json(name = "id") val id: Long,
    @Json(name = "id_show") val showId: Long,
    @Json(name = "name_show") val showName: String?,
    @Json(name = "id_channel") val channelId: Long,
    @Json(name = "minimal_timestamp") val minimalTimestamp: Long
)
