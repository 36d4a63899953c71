package tv.melnolia.common.model.entity

import com.squareup.moshi.Json
import tv.melnolia.common.util.Config

/**
 * An image on the image server; [url] is a pattern whose {size} part takes the wanted width.
 */
data class PosterPhoto(
    @Json(name = "is_default") val is_default: Boolean = false,
    @Json(name = "source") val source: String? = null,
    @Json(name = "url") val url: String? = null
) {
    fun getUrlWithSize(size: Int): String? =
        url?.let { Config.imageServer + it.replace("{size}", size.toString()) }
}
