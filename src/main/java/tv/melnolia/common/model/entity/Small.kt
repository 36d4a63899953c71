/*
 * Small value types. Most of them are read from server JSON through their Json names; DateEPG and
 * EpgCameFromWithList are built in the app to drive screens.
 */
package tv.melnolia.common.model.entity

import com.squareup.moshi.Json
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A genre; TagRepository looks one up by id.
 */
data class Tag(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String
)

/**
 * ids_broadcast is null when the carousel is built without it.
 */
data class DashboardCarousel(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String?,
    @Json(name = "ids_broadcast") val ids_broadcast: List<Long>? = null
)

/**
 * A day of the EPG calendar strip.
 */
data class DateEPG(val day: Calendar) {
    /**
     * A new formatter is made on each read: the short weekday in the default locale, then the day
     * and the month without leading zeros, each followed by a dot.
     */
    val timeFormat: String
        get() = SimpleDateFormat("EEE d.M.", Locale.getDefault()).format(day.time)
}

/**
 * The programmes around the one that was opened, for the player's bottom panel.
 */
data class EpgCameFromWithList(val epg: Epg, val list: List<Epg>)

/**
 * last_offset is the only var here, so the position can be updated in place.
 */
data class RecentlyWatched(
    @Json(name = "broadcast_id") val broadcast_id: Long,
    @Json(name = "channel_id") val channel_id: Long,
    @Json(name = "last_offset") var last_offset: Long,
    @Json(name = "last_updated") val last_updated: Long
)

/**
 * Either image may be absent.
 */
data class ImagesResponse(
    @Json(name = "photo") val photo: ImageResponse?,
    @Json(name = "poster") val poster: ImageResponse?
)

/**
 * Every field may be null.
 */
data class ImageResponse(
    @Json(name = "url_pattern") val urlPattern: String?,
    @Json(name = "extension") val extension: String?,
    @Json(name = "source") val source: String?
)
