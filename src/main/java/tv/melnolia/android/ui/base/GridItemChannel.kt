package tv.melnolia.android.ui.base

import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Show
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants

/**
 * A grid card: the channel with its programme ([Channel.currentEpg]) or, for show grids, the show.
 */
data class GridItemChannel(val channel: Channel, val show: Show? = null, val isLocked: Boolean = false) {
    val title: String
        get() = show?.name ?: channel.currentEpg?.title ?: channel.name ?: ""

    val subtitle: String
        get() = if (show != null) "" else channel.currentEpg?.channelsSubtitle ?: ""

    val poster: String?
        get() = show?.poster?.getUrlWithSize(Constants.POSTER_SIZE) ?: channel.currentEpg?.bestPoster
}

interface GridPresenterInterface {
    val config: Config
    fun onItemClicked(item: GridItemChannel)
    fun onLongItemClick(item: GridItemChannel): Boolean
}
