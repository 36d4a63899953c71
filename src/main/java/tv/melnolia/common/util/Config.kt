/*
 * Keeps the app's persisted settings as Kotpref delegated properties, so that reading or assigning
 * a property reads or writes the shared preferences entry under its key. Callers use the object
 * like plain fields. logout() puts much of the session state back to its defaults. The remaining
 * getters derive their values from the stored values or from Android resources and the current
 * configuration at the moment they are read.
 */
package tv.melnolia.common.util

import android.content.res.Configuration
import com.chibatching.kotpref.KotprefModel
import tv.melnolia.android.R
import java.util.Locale
import javax.inject.Singleton

/**
 * Key/value settings persisted in shared preferences.
 */
@Singleton
object Config: KotprefModel() {
    /**
     * Names the shared preferences file that backs every property below, so renaming it would
     * leave previously stored values unread.
     */
    override val kotprefName: String = "config"

    /**
     * isUserLoggedIn treats any non-empty value here as a logged-in session, and logout() clears
     * it to an empty string.
     */
    var token by stringPref("", "token")

    var epgHoursBack by intPref(168, "epgHoursBack")

    var epgHoursForward by intPref(168, "")

    var pvrEnabled by booleanPref(true, "pvrEnabled")

    var pvrTotalMinutes by intPref(0, "pvrTotalMinutes")

    var redCacheUrl by stringPref("", "red_cache_url")

    /**
     * The default of -1 is also what logout() restores, so the value after logout matches a fresh
     * install.
     */
    var lastBaseApiSyncTimestamp by longPref(-1, "lastBaseApiSyncTimestamp")

    var prescroll by booleanPref(true, "prescrollEnabled")

    var supervisorUrl by stringPref("", "supervisorUrl")

    var supervisorUrlSuffix by stringPref("", "supervisorUrlSuffix")

    var imageServer by stringPref("", "imageServer")

    var streamThumbnailerUrl by stringPref("", "streamThumbnailerUrl")

    var streamThumbnailerUrlLatestSuffix by stringPref("", "streamThumbnailerUrlLatestSuffix")

    var streamThumbnailerUrlNearestSuffix by stringPref("", "streamThumbnailerUrlNearestSuffix")

    var lastChannelId by longPref(0, "lastChannelId")

    var nextEpgChangesSyncTimestamp by longPref(0, "nextEpgChangesSyncTimestamp")

    var lastEpgSyncTimestamp by longPref(0, "lastEpgSyncTimestamp")

    var nextTagSyncTimestamp by longPref(0, "nextTagSyncTimestamp")

    var nextCountrySyncTimestamp by longPref(0, "nextCountrySyncTimestamp")

    var nextDashboardCarouselSyncTimestamp by longPref(0, "nextDashboardCarouselSyncTimestamp")

    var locale by stringPref("en", "locale")

    var syncComplete by booleanPref(false, "syncComplete")

    var devicePairingCompleted by booleanPref(false, "devicePairingCompleted")

    var todaySynced by booleanPref(false, "todaySynced")

    var channelLogoUrl by stringPref("", "channelLogoUrl")

    var channelLogoUrlSuffix by stringPref("", "channelLogoUrlSuffix")

    var lastQuery by stringPref("", "lastQuery")

    var lastChannelQuery by stringPref("", "lastChannelQuery")

    /**
     * Computed once, when the object is first initialized, from the locale value at that moment,
     * so later assignments to locale do not change it.
     */
    val selectedLocale = LocaleHelper.parse(locale)

    var lastRecordingVisiblePosition by intPref(0, "lastRecordingVisiblePosition")

    var peoplemeterUrl by stringPref("", "peoplemeterUrl")

    var advertdUrl by stringPref("", "advertdUrl")

    var periodicPvrEnabled by booleanPref(false, "periodicPvrEnabled")

    var periodicPvrTotalCount by intPref(0, "periodicPvrTotalCount")

    var favoriteShowEnabled by booleanPref(false, "favoriteShowEnabled")

    var channelsOrderList by stringPref("","channelsOrderList")

    var updateChannelsPosition by booleanPref(false, "updateChannelsPosition")

    var catchupLength by intPref(-1, "catchupLength")

    var subscriberId by intPref(-1, "subscriberId")

    var favoritesFreeCount by intPref(0, "favoritesFreeCount")

    /**
     * Defaults to 2 until a value is stored.
     */
    var timezoneOffset by intPref(2, key = "timezoneOffset")

    var wasTimezoneOffsetSynced by booleanPref(false, key = "wasTimezoneOffsetSynced")

    var wasFavoriteSynced by booleanPref(false, key = "wasFavoriteSynced")

    var wasPeriodicSynced by booleanPref(false, key = "wasPeriodicSynced")

    var lastLocale by stringPref("", key = "lastLocale")

    var selectedGroup by longPref(1L, key = "selectedGroup")

    var isFeatureChannelGroupsEnabled by booleanPref(true, key = "isFeatureChannelGroupsEnabled")

    var isFeatureDashboardEnabled by booleanPref(true, key = "isFeatureDashboardEnabled")

    var isFeatureEpgEnabled by booleanPref(true, key = "isFeatureEpgEnabled")

    var isFeaturePvrsEnabled by booleanPref(true, key = "isFeaturePvrsEnabled")

    var isFeatureSearchEnabled by booleanPref(true, key = "isFeatureSearchEnabled")

    /**
     * Reads the stored token on every access, so the result is true for any non-empty string,
     * including whitespace.
     */
    val isUserLoggedIn: Boolean
        get() = token.isNotEmpty()

    /**
     * Resets only the properties listed here, mostly to their declared defaults; syncComplete,
     * todaySynced, lastQuery, subscriberId, the feature flags and the other properties not listed
     * keep their stored values.
     */
    fun logout() {
        token = ""
        epgHoursBack = 168
        epgHoursForward = 168
        pvrEnabled = true
        pvrTotalMinutes = 0
        redCacheUrl = ""
        lastBaseApiSyncTimestamp = -1
        prescroll = true
        supervisorUrl = ""
        supervisorUrlSuffix = ""
        imageServer = ""
        streamThumbnailerUrl = ""
        streamThumbnailerUrlLatestSuffix = ""
        streamThumbnailerUrlNearestSuffix = ""
        lastChannelId = 0
        nextEpgChangesSyncTimestamp = 0
        lastEpgSyncTimestamp = 0
        // Set to an empty string, not to the declared default "en".
        locale = ""
        devicePairingCompleted = false
        channelsOrderList = ""
        peoplemeterUrl = ""
        updateChannelsPosition = false
        catchupLength = -1
        periodicPvrTotalCount = 0
    }

    /**
     * Looked up from resources on each read, through the context supplied by Kotpref, which must
     * have been initialized before this is used.
     */
    val brandId: String
        get() = context.getString(R.string.brand_id)

    val mainApiUrl: String
        get() = context.getString(R.string.main_api_url)

    /**
     * Evaluated against the current resource configuration at call time, so it follows rotation
     * without storing anything.
     */
    val isLandscape: Boolean
        get() = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    val isTablet: Boolean
        get() = context.resources.getBoolean(R.bool.isTablet)

    /**
     * Appends the path directly with no separator, so a stored value of "base/" yields
     * "base/broadcasts". A blank or empty value yields null.
     */
    val peoplemeterBroadcastsUrl: String?
        get() = if (peoplemeterUrl.isNotBlank()) "${peoplemeterUrl}broadcasts" else null

    /**
     * Built the same way as peoplemeterBroadcastsUrl, so a stored value of "base/" gives
     * "base/nowWatching", and a blank or empty value gives null.
     */
    val peoplemeterNowWatchingUrl: String?
        get() = if (peoplemeterUrl.isNotBlank()) "${peoplemeterUrl}nowWatching" else null
}
