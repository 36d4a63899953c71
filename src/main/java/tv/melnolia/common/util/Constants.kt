/*
 * Holds app-wide constants (build flags, timing intervals, HTTP status codes, EPG limits and grid
 * layout counts) plus a helper that resolves the application's display name.
 */
package tv.melnolia.common.util

import android.content.Context
import java.util.concurrent.TimeUnit

object Constants {

    const val BETA = false
    const val ALPHA = false
    /**
     * RELEASE is true only when neither BETA nor ALPHA is set; with both false it is true, so
     * DEBUG is false.
     */
    const val RELEASE = !BETA && !ALPHA
    const val DEBUG = !RELEASE
    const val DEVICE_TYPE = "ANDROID_4_4PLUS"

    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label is plain text rather than a string resource, so
        // nonLocalizedLabel is used.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    const val RECENTLY_WATCHED_SEND_TO_SERVER_INTERVAL_SECONDS = 1L
    const val SECONDS_TO_REFRESH_PROGRESS = 60L

    const val HTTP_CODE_INVALID_CRED = 403
    const val HTTP_CODE_ERROR = 403
    const val HTTP_CODE_LOGOUT = 404

    const val SEARCH_MIN_SCORE = 100
    const val EPG_BY_TAG_LIMIT = 102
    /**
     * One minute expressed in seconds, i.e. 60.
     */
    val EPG_REFRESH_INTERVAL = TimeUnit.MINUTES.toSeconds(1)
    /**
     * Thirty minutes expressed in seconds, i.e. 1800.
     */
    val EPG_CACHE_TTL = TimeUnit.MINUTES.toSeconds(30)

    const val DEFAULT_GROUP_TV = 1L
    const val DEFAULT_GROUP_RADIO = 2L

    const val SYNC_SPLASH_DELAY = 60

    // viewing
    const val POSTER_SIZE = 300
    const val GRID_ITEMS_PORTRAIT = 3
    const val GRID_ITEMS_LANDSCAPE = 5

}
