/*
 * Flattens an Epg into the fixed values an episode row binds, and wraps them in phone and tablet
 * list items keyed by broadcast id.
 */
package tv.melnolia.android.presentation.model

import android.content.res.Resources
import tv.melnolia.common.model.entity.Epg

/**
 * What an episode row shows of its programme.
 */
class EpisodeItemAttributes(val epg: Epg, resources: Resources) {
    /**
     * Every value is copied at construction; the row does not follow later changes to the Epg.
     */
    val broadcastId: Long = epg.id
    val lastRecentlyWatchedPosition: Long = epg.lastPosition
    val isRecorded: Boolean = epg.isRecorded
    /**
     * Progress stays 0 unless both the saved position and the duration are above zero, for example
     * for an unwatched episode.
     */
    val lastPositionProgress: Int = if (epg.lastPosition > 0 && epg.duration > 0) epg.lastPositionProgress else 0
    val canRecord: Boolean = epg.canRecord
    val isLocked: Boolean = epg.isLocked
    val isPlayable: Boolean = epg.isSomehowPlayable
    /**
     * A blank episode name such as "  " falls back to the programme title.
     */
    val name: String = epg.name_episode?.takeIf { it.isNotBlank() } ?: epg.title
    val firstSubtitle: String = "${epg.getRelativeDayNameOrDate(resources)} ${epg.formattedStart}, ${epg.channelName.orEmpty()}"
    val secondSubtitle: String = epg.episodesSubtitle
    val secondSubtitleTablet: String = epg.getChannelsSubtitleTablet(resources)
    val thirdSubtitleTablet: String = epg.descriptionToShow
}

sealed class EpisodeItemViewModel {
    abstract val id: Any

    class Real(val item: EpisodeItemAttributes) : EpisodeItemViewModel() {
        override val id: Any
            get() = item.broadcastId
    }
}

sealed class EpisodeTabletItemViewModel {
    abstract val id: Any

    class Real(val item: EpisodeItemAttributes) : EpisodeTabletItemViewModel() {
        override val id: Any
            get() = item.broadcastId
    }
}
