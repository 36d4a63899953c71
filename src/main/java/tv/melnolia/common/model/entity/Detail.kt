/*
 * Holds one programme's detail record and turns its nullable fields into display text for the UI:
 * titles, genre, country and year lines, rating text and tint, image URLs and a source credit.
 * Most builders join the parts that are present with ", " and drop missing ones, so an empty
 * result means there is nothing to show. Image URLs are built from image_server, the chosen
 * image's urlPattern, a fixed "_800." suffix and its extension. No method changes a field, so they
 * can be called in any order.
 */
package tv.melnolia.common.model.entity

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import java.util.Locale
import tv.melnolia.android.R

data class Detail(
    var id: Long,
    var broadcastId: Long,
    var nameOriginal: String?,
    var name: String?,
    var shortDescription: String?,
    var longDescription: String?,
    var genre: String?,
    var country: String?,
    var length: Int,
    var year: String?,
    var format: String?,
    var director: String?,
    var script: String?,
    var actors: String?,
    var csfdRating: Int,
    var urlCsfd: String?,
    var urlImdb: String?,
    var trailerUrl: String?,
    var images: ImagesResponse?,
    var image_server: String?,
    var source: String?
) {

    fun getNameTitle(): String? {
        // Returns nameOriginal, which may itself be null, whenever name is null or empty.
        return if (name.isNullOrEmpty()) {
            nameOriginal
        } else {
            name
        }
    }

    // Separator to put after this text when something follows it
    private val String.connector: String
        get() {
            return if (this.isEmpty()) "" else ", "
        }

    fun getDisplayGenre(): String {
        // Only the first character is uppercased, using the default locale: genre "drama" gives
        // "Drama", and a null genre gives "".
        return (genre?.take(1)?.uppercase(Locale.getDefault())?:"") + (genre?.drop(1)?: "")
    }

    fun getDisplayGenreCountry(): String {
        var result = genre ?: ""
        // The connector is read from result before the country is added, so a null genre with
        // country "CZ" gives "CZ", while genre "drama" gives "drama, CZ".
        result += country?.let { result.connector + it } ?: ""
        return result
    }

    fun getDisplayCountryYear(): String {
        var first = country?:""
        // Every literal "null" substring is removed from the country text before the blank checks
        // below.
        first = first.replace("null", "")
        val second = year?:""
        // If either part is blank, the other is returned alone: country "CZ" and year "1999" give
        // "CZ, 1999".
        return if(second.isBlank() || first.isBlank()) {
            first.ifBlank { second }
        } else {
            "$first, $second"
        }
    }

    fun getDisplayGenreCountryYear(): String {
        // getDisplayGenreCountry may be evaluated twice. With year "1999" and "drama, CZ" the
        // result is "drama, CZ, 1999", and year is known to be non-empty in the second branch.
        return if (year.isNullOrEmpty().not() && getDisplayGenreCountry().isNullOrEmpty().not()) {
            getDisplayGenreCountry() + ", " + year
        } else if (year.isNullOrEmpty().not()) {
            year!!
        } else {
            getDisplayGenreCountry()
        }
    }

    fun getRatingTint(): Int {
        // The ranges are inclusive: 70 maps to colorRating70 and 40 to colorRating30. Zero,
        // negative values and values above 100 fall to colorRating.
        return when (csfdRating) {
            in 66..100 -> R.color.colorRating70
            in 33..65 -> R.color.colorRating30
            else -> R.color.colorRating
        }
    }

    fun getDisplayYearLength(): String {
        var text = year?: ""
        if (length > 0) {
            // Length 120 with year "1999" gives "1999, 120 min". A length of zero or less leaves
            // the year unchanged.
            val duration = String.format("%d min", length)
            val connector = text.connector
            text += connector + duration
        }
        return text
    }

    fun getDisplayYearCountry(): String {
        // Year comes first and country second, with a comma only when both are present. Unlike
        // getDisplayCountryYear, no "null" text is stripped.
        val builder = StringBuilder(year ?: "")
        if (!country.isNullOrEmpty()) {
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(country)
        }
        return builder.toString()
    }

    fun getPhoto(): String? {
        var fullUrl: String? = null
        // Returns null when image_server, images or the photo entry is missing. Server and pattern
        // are concatenated with no separator.
        if (image_server != null && images != null) {
            val photoResponse = images!!.photo
            if (photoResponse != null) {
                fullUrl = image_server + photoResponse.urlPattern + "_800." + photoResponse.extension
            }
        }
        return fullUrl
    }

    fun getPoster(): String? {
        var fullUrl: String? = null
        if (image_server != null && images != null) {
            // Same as getPhoto, but reads the poster entry.
            val photoResponse = images!!.poster
            if (photoResponse != null) {
                fullUrl = image_server + photoResponse.urlPattern + "_800." + photoResponse.extension
            }
        }
        return fullUrl
    }

    fun getRating(): String {
        // A zero or negative rating yields "". For 75 the result is "75%", because "%%" is a
        // literal percent sign.
        return if (csfdRating <= 0) {
            ""
        } else {
            String.format("%d%%", csfdRating)
        }
    }

    /**
     * The '%' is resized. For rating 75 the text is "75%": span 2..3 at 0.7, digits 0..2 bold.
     * Without a rating the text is empty.
     */
    fun getRatingWithSmallerPercentage(): CharSequence {
        val ratingText = getRating()
        if (ratingText.isEmpty()) return ""
        // The early return guarantees the text contains '%', so index is never -1.
        val index = ratingText.indexOf('%')
        val spannableString: SpannableString = SpannableString(ratingText)
        val relativeSizeSpan = RelativeSizeSpan(0.7f)
        spannableString.setSpan(relativeSizeSpan, index, index + 1, 0)
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan, 0, index, 0)
        return spannableString
    }

    fun getAboutDescription(): String? {
        return when {
            // A long description made only of whitespace also falls back to shortDescription,
            // which may be null.
            longDescription.isNullOrBlank() -> shortDescription
            else -> longDescription
        }

    }

    fun getSourceText(): String {
        val set = emptySet<String>()
        // Adding to a Set keeps null entries and collapses duplicates in insertion order. Sources
        // "Abc", "abc" and null become {"abc", null}, which produces "abc".
        val final = set + source?.lowercase(Locale.getDefault()) + images?.photo?.source?.lowercase(Locale.getDefault()) + images?.poster?.source?.lowercase(Locale.getDefault())
        val builder = StringBuilder("")
        for (string in final) {
            // Null entries are skipped. An empty string is appended without a separator, so it
            // adds nothing.
            string?.let { nonNullString ->
                if (builder.isNotEmpty() && nonNullString.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append(nonNullString)
            }
        }
        return builder.toString()
    }
}
