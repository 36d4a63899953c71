/*
 * A show with its genre and country ids and two images. It has no table of its own and is stored
 * embedded in other entities, such as Favorite.
 */
package tv.melnolia.common.model.entity

import androidx.room.Embedded
import com.squareup.moshi.Json

/**
 * Every field has a default, so a Show can be built without arguments. The two images get the
 * column prefixes poster_ and photo_, so their equally named columns don't clash.
 */
data class Show(
    @Json(name = "id") var id: Long = 0L,
    @Json(name = "name") var name: String? = null,
    @Json(name = "ids_tag") var ids_tag: List<Int>? = null,
    @Json(name = "ids_country") var ids_country: List<Int>? = null,
    @Json(name = "rating") var rating: Int? = null,
    @Json(name = "broadcast_count") var broadcastCount: Int = 0,
    @Embedded(prefix = "poster_") @Json(name = "poster") var poster: PosterPhoto? = null,
    @Embedded(prefix = "photo_") @Json(name = "photo") var photo: PosterPhoto? = null
)
