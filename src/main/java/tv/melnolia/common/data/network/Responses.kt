package tv.melnolia.common.data.network

import com.squareup.moshi.Json
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.RecentlyWatched

/**
 * The session and the account's settings, as login stores them in Config.
 */
data class LoginResponse(
    @Json(name = "token") val token: String,
    @Json(name = "subscriber_id") val subscriberId: Int,
    @Json(name = "peoplemeter_url") val peoplemeterUrl: String = "",
    @Json(name = "image_server") val imageServer: String = "",
    @Json(name = "stream_thumbnailer_url") val streamThumbnailerUrl: String = "",
    @Json(name = "stream_thumbnailer_url_latest_suffix") val streamThumbnailerUrlLatestSuffix: String = "",
    @Json(name = "stream_thumbnailer_url_nearest_suffix") val streamThumbnailerUrlNearestSuffix: String = "",
    @Json(name = "catchup_length") val catchupLength: Int = -1,
    @Json(name = "epg_hours_back") val epgHoursBack: Int = 168,
    @Json(name = "epg_hours_forward") val epgHoursForward: Int = 168,
    @Json(name = "pvr_enabled") val pvrEnabled: Boolean = true,
    @Json(name = "pvr_total_minutes") val pvrTotalMinutes: Int = 0,
    @Json(name = "periodic_pvr_enabled") val periodicPvrEnabled: Boolean = false,
    @Json(name = "favorite_show_enabled") val favoriteShowEnabled: Boolean = false,
    @Json(name = "feature_dashboard") val featureDashboard: Boolean = true,
    @Json(name = "feature_epg") val featureEpg: Boolean = true,
    @Json(name = "feature_pvrs") val featurePvrs: Boolean = true,
    @Json(name = "feature_search") val featureSearch: Boolean = true,
    @Json(name = "feature_channel_groups") val featureChannelGroups: Boolean = true
)

/**
 * Broadcasts by id, with the id of each one's channel.
 */
data class BroadcastsResponse(
    @Json(name = "broadcasts") val broadcasts: Map<String, Epg>,
    @Json(name = "channel_ids") val channel_ids: Map<String, Long> = emptyMap()
)

/**
 * What the account watched: [broadcasts] by broadcast id, [broadcasts_index] the ids, latest first.
 */
data class PeoplemeterResponse(
    @Json(name = "broadcasts") val broadcasts: Map<String, RecentlyWatched>?,
    @Json(name = "broadcasts_index") val broadcasts_index: List<String>?
)

/**
 * A programme of a list answer with the id of its channel; search answers score each match.
 */
data class BroadcastItem(
    @Json(name = "channel_id") val channelId: Long,
    @Json(name = "broadcast") val broadcast: Epg,
    @Json(name = "score") val score: Int = 0
)

data class StreamResponse(@Json(name = "url") val url: String)
