package tv.melnolia.common.model.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * A recording of broadcast [id_broadcast]; [id] is the server's recording id, null until the
 * server has made one.
 */
@Entity(tableName = "recorded")
data class Recorded(
    @Json(name = "id") var id: Long?,
    @Json(name = "id_channel") var id_channel: Long,
    @Json(name = "id_epg") var id_epg: Long,
    @PrimaryKey @Json(name = "id_broadcast") var id_broadcast: Long,
    @Json(name = "id_show") var id_show: Long?,
    @Json(name = "name_show") var name_show: String?,
    @Json(name = "status") var status: String?,
    @Json(name = "name") var name: String?,
    @Json(name = "timestamp_start") var timestamp_start: Long,
    @Json(name = "timestamp_end") var timestamp_end: Long,
    @Embedded(prefix = "poster_") @Json(name = "poster") var poster: PosterPhoto?,
    @Json(name = "description_broadcast") var description_broadcast: String?,
    @Json(name = "locked") var locked: Boolean,
    @Json(name = "name_episode") var name_episode: String?,
    @Json(name = "number_episode") var number_episode: Long?,
    @Json(name = "number_series") var number_series: Long?,
    @Json(name = "timestamp_created") var timestamp_created: Long?,
    @Json(name = "is_recorded") var isRecorded: Boolean,
    @Json(name = "rating") var rating: Int,
    @Json(name = "genre") var genre: String?,
    @Json(name = "year") var year: String?,
    @Json(name = "country") var country: String?,
    @Json(name = "can_record") var canRecord: Boolean = true,
    @Json(name = "recently_watched_id") var recentlyWatchedId: Long = -1L
)
