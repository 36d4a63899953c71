/*
 * Epg holds one program-guide broadcast, read from JSON through Moshi's @Json names, plus
 * @Transient fields the app fills in later, such as tags, record and playback position. Most
 * derived state (canRecord, isLocked, isInArchive, timeshift, currentThumbnail, channelName) reads
 * the paired Channel, so it stays false or empty until pairWithChannel has run. Time checks
 * compare System.currentTimeMillis() against the second-based timestamps multiplied by 1000, so
 * their results change as the clock moves. The string builders join genre (taken from tagText),
 * country, year, durations and descriptions into the subtitles each screen shows, using a passed
 * Resources or the resources field for duration text.
 */
package tv.melnolia.common.model.entity

import android.content.res.Resources
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.squareup.moshi.Json
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tv.melnolia.android.R
import tv.melnolia.common.model.base.ComparableModel
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.dayEnd
import tv.melnolia.common.util.dayStart
import tv.melnolia.common.util.formatAsDateWithoutYear
import tv.melnolia.common.util.formatAsTime
import tv.melnolia.common.util.or
import tv.melnolia.common.util.plusAssign
import tv.melnolia.common.util.toTime

/**
 * EPG model.
 */
data class Epg(@Json(name = "id") var id: Long = 0L,
            @Json(name = "id_show") var id_show: Long? = 0L,
            @Json(name = "id_epg") var id_epg: Long = 0L,
            @Json(name = "name") var name: String? = "",
            @Json(name = "name_show") var name_show: String? = null,
            @Json(name = "description_broadcast") var description_broadcast: String? = null,

            @Json(name = "timestamp_start") var timestamp_start: Long = 0L, // EPG start time in seconds.
            @Json(name = "timestamp_end") var timestamp_end: Long = 0L, // EPG end time in seconds.
            @Json(name = "number_series") var number_series: Long? = null, // Series number.
            @Json(name = "number_episode") var number_episode: Long? = null, // Episode number.
            @Json(name = "name_series") var name_series: String? = null, // Series name.
            @Json(name = "name_episode") var name_episode: String? = null, // Episode name.
            @Json(name = "description_show") var description_show: String? = null,

            @Json(name = "length") var length: Int? = null, // Show duration in minutes.

            @Json(name = "live") var live: Boolean? = false, // Airing live on channel.
            @Json(name = "year") var year: String? = null,
            @Json(name = "ids_country") var ids_country: List<Int>? = null, // List of country IDs.
            @Json(name = "format") var format: String? = null, // Broadcast format.
            @Json(name = "rating") var rating_nullable: Int? = 0, // Rating in percent.
            @Json(name = "ids_tag") var ids_tag: List<Int>? = null, // List of tag IDs.
            @Json(name = "poster") var poster: PosterPhoto? = null,
            @Json(name = "photo") var photo: PosterPhoto? = null,
            @Json(name = "directors") var directors: String? = null, // Directors.
            @Json(name = "script") var script: String? = null, // Script writers.

            @Json(name = "actors") var actors: String? = null, // Actors.
            @Json(name = "url_csfd") var url_csfd: String? = null, // URL of page at csfd.cz.
            @Json(name = "url_imdb") var url_imdb: String? = null, // URL of page at imdb.com.
            @Json(name = "trailer") var trailer: String? = null,
            @Json(name = "id_broadcast") var id_broadcast: Long? = null,
            var startDayTimestamp: Long = -1L,
            @Transient var isRecorded: Boolean = false,
            @Transient var recentlyWatchedId: Long = -1L,
            @Transient var country: String? = null,
            @Transient var isFavorite: Boolean = false,
            @Transient var periodicRecords: List<PeriodicRecord>? = null) : ComparableModel<Epg> {

    @Transient
    private var updater: Disposable? = null

    companion object {
        /**
         * Builds a gap entry with id -1 and startDayTimestamp -1, passed positionally in
         * constructor order, so isGap is true. If it is paired, pairWithChannel turns off pvr,
         * catchup and timeshift on that channel.
         */
        fun empty() = Epg(
                -1,
                0,
                0,
                "",
                "",
                "",
                0,
                0,
                0,
                0,
                "",
                null,
                "",
                0,
                false,
                "",
                null,
                "",
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                -1,
                false,
                -1,
                null
        )

        /**
         * Builds a gap entry (id -1) named from a string resource, whose start and end come from
         * dayStart() and dayEnd() of the current time, divided by 1000 to get the seconds the
         * timestamp fields expect.
         */
        fun currentPlaceholderEpg(resources: Resources) = Epg(
                -1,
                0,
                0,
                resources.getString(R.string.empty_channel_program_name),
                "",
                "",
                System.currentTimeMillis().dayStart() / 1000,
                System.currentTimeMillis().dayEnd() / 1000,
                0,
                0,
                "",
                null,
                "",
                0,
                false,
                "",
                null,
                "",
                0,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                -1,
                false,
                -1,
                null
        )
    }

    @Transient
    var tags: List<Tag>? = null

    // Null when there is no poster; otherwise the poster URL at Constants.POSTER_SIZE.
    val thumbnailUrl300: String?
        get() = poster?.getUrlWithSize(Constants.POSTER_SIZE)

    // A missing rating counts as 0, which makes rating_formatted empty and ratingTint the default
    // color.
    val rating: Int
        get() = rating_nullable ?: 0

    @Transient
    var epgCameFrom: EpgCameFromWithList? = null

    @Transient
    var tagText: String? = null

    val genre: String?
        get() = tagText

    val channelName: String?
        get() = channel?.name

    // lastPosition is in seconds and duration in milliseconds, so the position is scaled by 1000
    // first: 900 s of a 3,600,000 ms show gives 0.25, so 25. The default lastPosition of -1 gives
    // a negative value. A zero duration makes the float division produce NaN or Infinity, which
    // Math.round turns into 0 or Int.MAX_VALUE.
    val lastPositionProgress: Int
        get() = Math.round((lastPosition * 1000 *1.0f / duration) * 100f)

    // Picks the color by rating band: 70 gives colorRating70, 50 gives colorRating30, and 20, a
    // negative value or anything above 100 gives colorRating.
    val ratingTint: Int
        get() = when (rating) {
            in 66..100 -> R.color.colorRating70
            in 33..65 -> R.color.colorRating30
            else -> R.color.colorRating
        }

    val channelId: Long
        get() = channel?.id ?: -1L

    // Needs a paired channel with pvr == true. `&&` binds tighter than `||`, so timeshift is only
    // required for a show airing now; future and archived shows need only pvr.
    val canRecord: Boolean
        get() = channel?.let {
            it.pvr == true && (isFuture || isInArchive || isNow && it.timeshift == true)
        } ?: false

    val isRecordedBindable : Boolean
        get() = isRecorded

    @Volatile
    @Transient
    var record: Recorded? = null

    // A non-null locked value from the record wins. Otherwise the channel's lock range is looked
    // up at the show's midpoint, and the show counts as locked when the channel is locked and
    // either its start or its end falls in that range. An empty range locks the whole channel, for
    // example start 20:00 and end 22:00 checked against a 22:00–06:00 range is locked because the
    // end lies inside it.
    val isLocked: Boolean
        get() = record?.locked ?: channel?.run {
            val lockedRange = this@Epg.getLockedRange((startMillis + endMillis) / 2)
            locked && (lockedRange.start <= startMillis && startMillis <= lockedRange.endInclusive
                       || lockedRange.start <= endMillis && endMillis <= lockedRange.endInclusive
                       || lockedRange == LongRange.EMPTY)
        } ?: false

    @Transient
    var resources: Resources? = null

    // Without a channel this returns LongRange.EMPTY, which isLocked treats as a fully locked
    // range.
    fun getLockedRange(date: Long): LongRange = channel?.getLockRange(date) ?: LongRange.EMPTY

    // Only pairWithChannel and unpair in this class assign it. channel is not a constructor
    // property, so it takes no part in equals or hashCode.
    @Volatile
    @Transient
    var channel: Channel? = null
        internal set

    // Reads the channel before nulling it, to clear the back-link. The channel's currentEpg is
    // cleared even if it holds a different Epg.
    fun unpair() {
        channel?.currentEpg = null
        channel = null
    }

    // Links both ways and returns this for chaining; pass notifyChanges = false to skip the
    // channel's change notification. A gap entry (id -1) also disables pvr, catchup and timeshift
    // on the channel itself, so canRecord, isInArchive and timeshift read false for every Epg
    // paired with that channel afterwards.
    fun pairWithChannel(channel: Channel, notifyChanges: Boolean = true): Epg {
        if (this.id == -1L) {
            channel.pvr = false
            channel.catchup_length = 0
            channel.timeshift = false
        }

        this.channel = channel

        // don't cause a cycle when the channel already holds an equal epg.
        if (channel.currentEpg != this) {
            // The check above uses data-class equality, so an equal but distinct Epg already held
            // by the channel is kept and not replaced.
            channel.currentEpg = this
        }

        if (notifyChanges) {
            channel.notifyChange()
        }

        return this
    }

    val startMillis: Long
        get() = timestamp_start * 1000

    val endMillis: Long
        get() = timestamp_end * 1000

    // Built with `until`, so the end instant is excluded, while isNow includes it.
    val startEndRange: LongRange
        get() = startMillis until endMillis

    // In milliseconds; 0 when both timestamps are equal.
    val duration: Long
        get() = endMillis - startMillis

    // Not clamped: a show from 20:00 to 21:00 checked at 20:15 gives 0.25, so 25. Before the start
    // it is negative, after the end it is above 100.
    val runtimeProgress: Int
        get() {
            val time = System.currentTimeMillis()

            val progress = (time - startMillis) * 1.0f / duration

            return Math.round(progress * 100)
        }

    // True for the entries built by empty() and currentPlaceholderEpg, and for any entry whose id
    // or id_epg is -1.
    val isGap: Boolean
        get() = id == -1L || id_epg == -1L

    // Fills Recorded positionally. The channel id falls back to 0 without a channel, the lock flag
    // is taken from the channel's currentEpg rather than from this Epg, and canRecord is always
    // set to true.
    fun asRecorded(channel: Channel? = this.channel): Recorded = Recorded(
            null,
            channel?.id ?: 0,
            id_epg,
            id,
            id_show,
            null,
            null,
            name,
            timestamp_start,
            timestamp_end,
            poster,
            description_broadcast,
            channel?.currentEpg?.isLocked ?: false,
            null,
            null,
            null,
            null,
            isRecorded,
            rating,
            genre,
            year,
            country,
            canRecord = true,
            recentlyWatchedId = recentlyWatchedId
    )

    // Case-insensitive match of "hd" anywhere in the channel name; false without a channel.
    val isHD: Boolean
        get() = channelName?.contains("hd", ignoreCase = true) ?: false

    // True while now ≤ startMillis. At exactly the start instant both isFuture and isNow are true.
    val isFuture: Boolean
        get() {
            val time = System.currentTimeMillis()

            return time in 0..startMillis
        }

    // description_show wins when it is non-empty; otherwise description_broadcast, or "" when both
    // are null.
    val descriptionToShow: String
        get() = if (description_show?.isNotEmpty() == true) description_show
                ?: "" else description_broadcast ?: ""

    val episodesSubtitle: String
        get() = if (name_episode.isNullOrEmpty()) description_broadcast
                ?: "" else name_episode ?: ""

    @Transient
    var lastPositionUpdate: Long = -1L

    @Transient
    var lastPosition: Long = -1L // Last position in player in seconds

    val timeshift: Boolean
        get() = channel?.timeshift ?: false

    // Matches only records for this channel's id (-1 when unpaired), and the start must be
    // strictly after minimalTimestamp.
    val isInPeriodicalRecordArchive: Boolean
        get() = periodicRecords?.any { record ->
            record.channelId == channelId && timestamp_start > record.minimalTimestamp
        } ?: false

    // Example: with 24 h catchup, a show that started 3 h ago gives 10,800 s in 0..86,400, so
    // true. One that started 30 h ago is true only when recorded or covered by a periodic record.
    // Future shows are false even if recorded.
    val isInArchive: Boolean
        get() {
            val channel = channel ?: return false
            // catchup_length is read through the or helper with 0 as its second argument.
            val catchupLength = or(channel.catchup_length, 0)

            if (isFuture) return false

            val epgRequiresArchive = isRecorded || isInPeriodicalRecordArchive
            if (catchupLength == 0 && !epgRequiresArchive) return false

            val secondsFromStart = System.currentTimeMillis() / 1000 - timestamp_start
            val catchupSeconds = TimeUnit.HOURS.toSeconds(catchupLength.toLong())

            return secondsFromStart in 0..catchupSeconds || epgRequiresArchive
        }

    // Both ends are inclusive, so the end instant of one show and the start of the next can both
    // count as now.
    val isNow: Boolean
        get() {
            val time = System.currentTimeMillis()
            return startMillis <= time && time <= endMillis
        }

    val title: String
        get() = name ?: ""

    // For a real entry (id_epg > 0) this joins genre, country and year with ", ", skipping blanks
    // and the literal text "null" in genre and country: genre "Drama", blank country and year
    // "2010" give "Drama, 2010". Otherwise it returns description_broadcast alone.
    val subtitleSearch: String
        get() = buildString {
            if (id_epg > 0) {
                genre?.let {
                    if (!it.isBlank() && !it.equals("null", ignoreCase = true)) {
                        this.plusAssign(it)
                    }
                }
                country?.let {
                    if (!it.isBlank() && !it.equals("null", ignoreCase = true)) {
                        if (!this.isBlank()) this.append(", ")
                        this.plusAssign(it)
                    }
                }
                year?.let {
                    if (!it.isBlank()) {
                        if (!this.isBlank()) this.append(", ")
                        this.plusAssign(it)
                    }
                }
            } else {
                this.plusAssign(description_broadcast)
            }
        }.toString()

    // 85 gives "85%"; zero or negative gives "".
    val rating_formatted: String
        get() = if (rating <= 0) "" else "%d%%".format(rating)

    val isPlayable: Boolean
        get() = this.isNow

    val formattedStart: String
        get() = startMillis.formatAsTime()

    val isBackwardsPlayable: Boolean
        get() = this.isInArchive

    val isSomehowPlayable: Boolean
        get() = isBackwardsPlayable || isPlayable

    // Start and end times joined by an em dash, then genre, year and country, each prefixed with
    // ", ". This order differs from the other subtitles.
    val channelsSubtitle: String
        get() = buildString {
            append(startMillis.formatAsTime())
            append("—")
            append(endMillis.formatAsTime())

            if (!genre.isNullOrBlank()) this.append(", ").append(genre)
            if (!year.isNullOrBlank()) this.append(", ").append(year)
            if (!country.isNullOrBlank()) this.append(", ").append(country)
        }

    // If startMillis minus one day is today, the show is tomorrow; if plus one day is today, it
    // was yesterday. Anything else gets a date without the year.
    fun getRelativeDayNameOrDate(resources: Resources): String {
        return when {
            DateUtils.isToday(startMillis) -> resources.getString(R.string.date_today)
            DateUtils.isToday(startMillis.minus(DateUtils.DAY_IN_MILLIS)) -> resources.getString(R.string.date_tomorrow)
            DateUtils.isToday(startMillis.plus(DateUtils.DAY_IN_MILLIS)) -> resources.getString(R.string.date_yesterday)
            else -> startMillis.formatAsDateWithoutYear()
        }
    }

    val displayCountryYearLength: String
        get() = ""

    // Returns "" unless the resources field has been set. The listed length in minutes wins over
    // the timestamps: 90 minutes passes 5,400,000 ms to toTime. A null or 0 length falls back to
    // duration.
    val displayLength: String
        get() {
            var time = ""
            val resources = resources
            if (resources != null) {
                time = if (length == null || length == 0) {
                    duration.toTime(resources) ?: ""
                } else {
                    length?.times(DateUtils.MINUTE_IN_MILLIS)?.toTime(resources) ?: ""
                }
            }
            return time
        }

    val displayChannelTime: String
        get() = ""

    // The duration text is computed first but appended last, after genre, country and year. A
    // separator is added only when the builder already holds text.
    fun getChannelsSubtitleTablet(res: Resources): String {
        val genre = this.genre

        return buildString {
            val time = duration.toTime(res)

            if (!genre.isNullOrBlank()) {
                if (!this.isEmpty()) this.append(", ")
                this.append(genre)
            }
            if (!country.isNullOrBlank()) {
                if (!this.isEmpty()) this.append(", ")
                this.append(this@Epg.country)
            }
            if (!year.isNullOrBlank()) {
                if (!this.isEmpty()) this.append(", ")
                this.append(year)
            }
            if (!time.isNullOrBlank()) {
                if (!this.isEmpty()) this.append(", ")
                this.append(time)
            }
        }
    }

    val channelsSubtitleTablet2: String
        get() = startMillis.formatAsTime() + "—" + endMillis.formatAsTime()

    // Gives the same output as subtitleSearch.
    val searchSubtitle: String
        get() = buildString {
            if (id_epg > 0) {
                genre?.let {
                    if (!it.isBlank() && !it.equals("null", ignoreCase = true)) {
                        this.plusAssign(it)
                    }
                }
                country?.let {
                    if (!it.isBlank() && !it.equals("null", ignoreCase = true)) {
                        if (!this.isBlank()) this.append(", ")
                        this.plusAssign(it)
                    }
                }
                year?.let {
                    if (!it.isBlank()) {
                        if (!this.isBlank()) this.append(", ")
                        this.plusAssign(it)
                    }
                }
            } else {
                this.plusAssign(description_broadcast)
            }
        }.toString()

    // Holds description_broadcast with a trailing period for real entries (id_epg > 0); otherwise
    // empty.
    val searchSubtitle2: String
        get() = buildString {
            if (id_epg > 0) {
                if (!description_broadcast.isNullOrBlank()) {
                    this.plusAssign(description_broadcast + ".")
                }
            }
        }

    // Unlike searchSubtitle, this ignores id_epg and does not filter out the literal text "null".
    val dashboardTipSubtitle: String
        get() = buildString {
            genre?.let {
                if (!it.isBlank()) {
                    this.plusAssign(it)
                }
            }
            country?.let {
                if (!it.isBlank()) {
                    if (this.isNotEmpty()) this.append(", ")
                    this.plusAssign(it)
                }
            }
            year?.let {
                if (!it.isBlank()) {
                    if (this.isNotEmpty()) this.append(", ")
                    this.plusAssign(it)
                }
            }
        }

    fun durationTimeFormatted(res: Resources): String {
        return duration.toTime(res)
    }

    // Always starts with the duration text. For shows (id_show > 0) both branches append ",
    // genre", ", country" and " (year).", for example "<duration>, Drama, USA (2010)."
    fun epgDetailSubtitle(res: Resources): String = buildString {
        append(duration.toTime(res))

        if ((id_show ?: 0) > 0) {
            if (name_episode.isNullOrBlank()) {
                genre?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(", $it")
                    }
                }
                country?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(", $it")
                    }
                }
                year?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(" ($it).")
                    }
                }
            } else {
                genre?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(", $it")
                    }
                }
                country?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(", $it")
                    }
                }
                year?.let {
                    if (!it.isBlank()) {
                        this.plusAssign(" ($it).")
                    }
                }
            }
        }
    }

    // For a show with an episode name the result is "Episode. " followed by description_show. A
    // show without an episode name, or any entry without id_show > 0, gets description_broadcast.
    val epgDetailText: String
        get() = buildString {
            if ((id_show ?: 0) > 0) {
                if (name_episode.isNullOrBlank()) {
                    if (!description_broadcast.isNullOrBlank()) {
                        this.plusAssign(description_broadcast)
                    }
                } else {
                    if (!name_episode.isNullOrBlank()) {
                        this += "$name_episode. "
                    }
                    if (!description_show.isNullOrBlank()) {
                        this.plusAssign(description_show)
                    }
                }
            } else {
                if (!description_broadcast.isNullOrBlank()) {
                    this.plusAssign(description_broadcast)
                }
            }
        }

    // Start time, then a space and description_broadcast when that is non-empty.
    val gridSubtitle: String
        get() {
            val time = startMillis.formatAsTime()

            return if (!TextUtils.isEmpty(description_broadcast)) {
                "$time $description_broadcast"
            } else time
        }

    // prettyMuchSameAs compares ids only. contentSameAs uses data-class equality over the
    // constructor properties, so body fields such as channel, record, tags and lastPosition are
    // ignored. sameAs requires the same instance.
    fun prettyMuchSameAs(other: Epg) = this.id == other.id

    override fun contentSameAs(other: Epg) = this == other

    override fun sameAs(other: Epg) = this === other

    // For "85%" the '%' sits at index 2; it is shrunk to 70% size and the digits at 0..2 are made
    // bold.
    val ratingWithSmallerPercentage: CharSequence
        get() {
            if (rating_formatted.isEmpty()) return ""

            val str = rating_formatted

            val index = str.indexOf('%')

            val builder = SpannableString(str)

            builder.setSpan(RelativeSizeSpan(0.7f), index, index + 1, 0)
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, index, 0)

            return builder
        }

    // Poster wins over photo. With neither image, a future show gets "" and any other show gets a
    // stream frame through currentThumbnail, which is "" without a channel.
    val bestPoster: String
        get() {
            val photoUrl = photo?.getUrlWithSize(Constants.POSTER_SIZE)
            val posterUrl = poster?.getUrlWithSize(Constants.POSTER_SIZE)

            return when {
                !posterUrl.isNullOrBlank() -> posterUrl
                !photoUrl.isNullOrBlank() -> photoUrl
                isFuture -> ""
                else -> currentThumbnail
            }
        }


    val photoUrl: String
        get() {
            val photoUrl = photo?.getUrlWithSize(Constants.POSTER_SIZE)

            return when {
                !photoUrl.isNullOrBlank() -> photoUrl
                isFuture -> ""
                else -> currentThumbnail
            }
        }

    // Fills the configured "nearest" URL template with the channel, the broadcast bounds in
    // seconds and the offset, with live_playback and reply set to "false".
    private fun getThumbnail(channel: Channel, position: Long): String? {
        val base = Config.streamThumbnailerUrl + Config.streamThumbnailerUrlNearestSuffix

        return base
                .replace("{channel_id}", channel.id.toString())
                .replace("{broadcast_start}", timestamp_start.toString())
                .replace("{broadcast_end}", timestamp_end.toString())
                .replace("{offset}", position.toString())
                .replace("{live_playback}", "false")
                .replace("{reply}", "false")
    }

    // Fills the "latest" template and appends "#<current seconds>", so calls made in different
    // seconds return different strings.
    private fun getCurrentThumbnail(channel: Channel): String? {
        var base = Config.streamThumbnailerUrl + Config.streamThumbnailerUrlLatestSuffix

        base = base
                .replace("{channel_id}", "${channel.id}")
                .replace("{reply}", "data")

        base += "#" + System.currentTimeMillis() / 1000

        return base
    }

    // A show airing now gets the latest frame. Any other show gets the frame at 15% of its length
    // in seconds: a 3,600 s show gives 540.0, which becomes offset 540.
    val currentThumbnail: String
        get() = channel?.let {
            if (isNow) {
                getCurrentThumbnail(it)
            } else {
                val progress = (timestamp_end - timestamp_start) * 0.15

                getThumbnail(it, progress.toLong())
            }
        } ?: ""

    // Prefers the show name, then the broadcast name, then "".
    val programTitle: String
        get() = name_show ?: name ?: ""
}
