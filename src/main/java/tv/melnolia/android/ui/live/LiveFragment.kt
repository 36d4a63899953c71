/*
 * Lists the selected group's channels with what is on now. LivePresenter loads again on group
 * changes and keeps the full channel list. It re-filters that list locally on each channel-search
 * query. A tap plays the channel after unlock.
 */
package tv.melnolia.android.ui.live

import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.ui.base.ChannelRow
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.base.ListPresenter
import tv.melnolia.android.ui.base.Row
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.repository.ChannelRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.rxbus.ChannelGroupChanged
import tv.melnolia.common.model.rxbus.ChannelQuery
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(LivePresenter::class)
class LiveFragment : ListFragment<LivePresenter>() {
    override val FIREBASE_SCREEN_NAME = "live"
}

/**
 * The channels of the selected group with what is on now; a tap plays the channel.
 */
class LivePresenter : ListPresenter<LiveFragment>() {

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var channelRepository: ChannelRepository

    /**
     * The last loaded channels, unfiltered, so that filter can run without a new request.
     */
    private var channels: List<Channel> = emptyList()

    override fun onCreate(savedState: android.os.Bundle?) {
        super.onCreate(savedState)
        attach(rxBus.register(ChannelQuery::class).subscribeSafe { filter(it.query) })
        attach(rxBus.register(ChannelGroupChanged::class).subscribeSafe { load() })
    }

    override fun load() {
        // The current day after dayStart(), in seconds, the unit the EPG request takes.
        val day = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().dayStart().timeInMillis)
        attach(Single.zip(channelRepository.getChannelsOfGroup(config.selectedGroup), apiServices.getEpg(config.token, day)) { channels, epg ->
            channels.onEach { channel -> epg[channel.id.toString()]?.firstOrNull { it.isNow }?.pairWithChannel(channel, false) }
        }.subscribeSafe {
            channels = it
            // Reapplies the stored query, so a reload keeps the search the user typed.
            filter(config.lastChannelQuery)
        })
    }

    /**
     * Shows the channels whose name contains [query].
     */
    fun filter(query: String) {
        // Stored in config, which the EPG presenter also reads when it filters its channels.
        config.lastChannelQuery = query
        show(channels.filter { it.nameContains(query) }.map { ChannelRow(it) })
    }

    override fun onRowClicked(row: Row) {
        val channel = (row as ChannelRow).channel
        // Playing goes through unlock with the channel's locked flag, as the episode lists do for
        // locked programmes.
        withView { unlock(channel.locked) { parent?.playChannel(channel) } }
    }
}
