package tv.melnolia.android.ui.base

import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Show
import tv.melnolia.common.util.Config

/**
 * A grid card: the channel with its programme ([Channel.currentEpg]) or, for show grids, the show.
 */
data class GridItemChannel(val channel: Channel, val show: Show? = null, val isLocked: Boolean = false) {
    val title: String
        get() = show?.name ?: channel.currentEpg?.title ?: channel.name ?: ""

    val subtitle: String
        get() = if (show != null) "" else channel.currentEpg?.channelsSubtitle ?: ""
}

interface GridPresenterInterface {
    val config: Config
    fun onItemClicked(item: GridItemChannel)
    fun onLongItemClick(item: GridItemChannel): Boolean
}
