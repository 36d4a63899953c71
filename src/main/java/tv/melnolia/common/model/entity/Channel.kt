package tv.melnolia.common.model.entity

import androidx.databinding.BaseObservable
import com.squareup.moshi.Json
import java.util.Calendar
import tv.melnolia.common.util.dayStart

/**
 * A TV or radio channel. [currentEpg] is the programme paired with it, see [Epg.pairWithChannel].
 */
class Channel(
    @Json(name = "id") var id: Long = 0L,
    @Json(name = "name") var name: String? = null,
    @Json(name = "id_group") var id_group: Long = 1L,
    @Json(name = "pvr") var pvr: Boolean? = false,
    @Json(name = "timeshift") var timeshift: Boolean? = false,
    @Json(name = "catchup_length") var catchup_length: Int? = 0,
    @Json(name = "locked") var locked: Boolean = false,
    /** Parental lock window, in seconds from midnight; none means the whole day. */
    @Json(name = "lock_start") var lock_start: Long? = null,
    @Json(name = "lock_end") var lock_end: Long? = null
) : BaseObservable() {

    @Transient
    var currentEpg: Epg? = null

    /**
     * The lock window on the day of [date] (milliseconds), or null when the channel has none.
     */
    fun getLockRange(date: Long): LongRange? {
        val start = lock_start ?: return null
        val end = lock_end ?: return null
        val day = Calendar.getInstance().apply { timeInMillis = date }.dayStart().timeInMillis
        return (day + start * 1000)..(day + end * 1000)
    }

    fun sameAs(other: Channel) = id == other.id

    /**
     * Whether the name holds [query], ignoring case and the query's outer spaces.
     */
    fun nameContains(query: String) = name.orEmpty().contains(query.trim(), ignoreCase = true)

    /**
     * The same channel without its programme, to pair with another one.
     */
    fun copy() = Channel(id, name, id_group, pvr, timeshift, catchup_length, locked, lock_start, lock_end)

    companion object {
        /**
         * Stands for a channel that is gone from the offer but whose recordings remain.
         */
        fun getRecordedPlaceholder(idChannel: Long): Channel? =
            Channel(id = idChannel, name = "", pvr = true, timeshift = false, catchup_length = 0)
    }
}
