package tv.melnolia.android.presentation.model

/**
 * What a detail screen shows: a broadcast as it airs ([Specific]), a broadcast as its show
 * ([General]) or a show ([GeneralShow]).
 */
sealed class DetailMode {
    data class Specific(val broadcastId: Long) : DetailMode()
    data class General(val broadcastId: Long) : DetailMode()
    data class GeneralShow(val showId: Long) : DetailMode()
}
