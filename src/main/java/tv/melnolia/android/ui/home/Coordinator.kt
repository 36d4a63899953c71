package tv.melnolia.android.ui.home

import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Recorded

/**
 * Home's presenter as the screens' presenters reach it through their parent.
 */
interface Coordinator {
    /**
     * The line the EPG grid was scrolled to when it was left.
     */
    val firstVisibleChild: Int

    fun onBackClicked()
    fun navigateToDetail(epg: Epg, isGeneral: Boolean)
    fun navigateToDetail(recorded: Recorded)
    fun navigateToDetailByShowId(showId: Long)
    fun playChannel(channel: Channel)
    fun playEpg(epg: Epg, live: Boolean)
    fun onPlayerStateChanged(visible: Boolean, playing: Boolean, radio: Boolean)
}
