/*
 * Loads and serves the EPG grid one day at a time. The presenter reloads on creation, on
 * channel-search queries and on group changes. Each time it zips the selected group's channels
 * with the server's EPG for the day and hands a channel-to-programmes map to the ViewModel's
 * EpgAdapter. The adapter's date is the current day, from which the detail pager's overscroll
 * steps to neighbouring days. The play and record buttons act on the detail pager's item at
 * currentItem.
 */
package tv.melnolia.android.ui.epg

import android.os.Bundle
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.epg.adapters.EpgAdapter
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.android.util.EpgDetailRVItem
import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.repository.ChannelRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.rxbus.ChannelGroupChanged
import tv.melnolia.common.model.rxbus.ChannelQuery
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart
import tv.melnolia.common.util.subscribeSafe
import tv.melnolia.common.view.epg.OverscrollDirection

/**
 * The EPG grid: a day of programmes of the selected group's channels, the calendar of days and
 * the detail pager of a channel's programmes.
 */
interface EpgPresenter {
    fun loadDay(day: Calendar)
}

class ObsoleteEpgPresenter : BasePresenter<ObsoleteEpgFragment, Coordinator, ObsoleteEpgPresenter.ViewModel>(), EpgPresenter {

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var channelRepository: ChannelRepository

    @Inject
    lateinit var recordedDao: RecordedDao

    @Inject
    lateinit var epgRepository: EpgRepository

    var overscrollDirection = OverscrollDirection.UNDEFINED

    val data: Map<Channel, List<Epg>>
        get() = viewModel.adapter.data

    /**
     * The day load in flight; a new loadDay disposes it first.
     */
    private var loading: Disposable? = null

    override fun onCreateViewModel() = ViewModel()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        attach(rxBus.register(ChannelQuery::class).subscribeSafe {
            // The query is stored before reloading, because loadDay filters channels by
            // config.lastChannelQuery.
            config.lastChannelQuery = it.query
            resetChannels()
        })
        attach(rxBus.register(ChannelGroupChanged::class).subscribeSafe { resetChannels() })
        loadDay(Calendar.getInstance().dayStart())
    }

    /**
     * Shows the programmes of [day] (its start) from the server.
     */
    override fun loadDay(day: Calendar) {
        // Disposing the previous load keeps a slower, older response from overwriting a newer
        // day's data.
        loading?.dispose()
        loading = Single.zip(
            channelRepository.getChannelsOfGroup(config.selectedGroup),
            apiServices.getEpg(config.token, TimeUnit.MILLISECONDS.toSeconds(day.timeInMillis))
        ) { channels, epg ->
            channels.filter { it.nameContains(config.lastChannelQuery) }.associateWith { channel ->
                epg[channel.id.toString()].orEmpty().onEach {
                    it.channel = channel
                    // Each programme is linked to its channel and marked recorded when the DAO has
                    // a recording for this programme and channel.
                    it.isRecorded = recordedDao.getRecordedByEpg(it.id, channel.id) != null
                }
            }
        }.subscribeSafe {
            // The adapter keeps the data together with its day, which later navigation and reloads
            // read back as adapter.date.
            viewModel.adapter.setData(it, day)
            withView {
                updateViewPosition()
                binding.epgCalendarScrollview.adapter?.notifyDataSetChanged()
            }
        }
        attach(loading!!)
    }

    fun loadPrevDayDetail(channelId: Long) = loadDayDetail(channelId, -1)

    fun loadNextDayDetail(channelId: Long) = loadDayDetail(channelId, 1)

    /**
     * Moves to the previous or next day when the detail pager of [channelId] passes its ends.
     */
    private fun loadDayDetail(channelId: Long, days: Int) {
        // The direction is already set when the new day's load starts.
        overscrollDirection = if (days < 0) OverscrollDirection.LEFT else OverscrollDirection.RIGHT
        // The adapter's date is cloned before add, so the adapter's own Calendar is left
        // unchanged: with days = -1 the clone moves one day back.
        loadDay((viewModel.adapter.date.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, days) })
    }

    /**
     * The selected group changed: its channels take the grid's lines.
     */
    fun resetChannels() = loadDay(viewModel.adapter.date)

    fun onPause() {
        viewModel.isDetailVisible.set(false)
    }

    fun onEpgClicked(line: Int, index: Int) {
        withView { binding.openDetail(line, index) }
    }

    /**
     * Plays the detail's programme: live when it is on now, otherwise from the archive.
     */
    fun onPlayClicked() {
        // getOrNull returns null when currentItem is past the list, for example on an empty list,
        // and then nothing plays.
        val epg = viewModel.items.getOrNull(viewModel.currentItem.get())?.item ?: return
        // A programme that is neither on now nor playable backwards is ignored; otherwise it plays
        // live exactly when it is on now.
        if (!epg.isNow && !epg.isBackwardsPlayable) return
        parent?.playEpg(epg, epg.isNow)
    }

    /**
     * Records the detail's programme, or deletes its recording.
     */
    fun onRecordClicked() {
        val epg = viewModel.items.getOrNull(viewModel.currentItem.get())?.item ?: return
        // After the toggle completes, the programme and its channel go back to the view's
        // onPageSelected.
        attach(epgRepository.toggleRecord(epg).subscribeSafe { withView { onPageSelected(epg.channel, epg) } })
    }

    inner class ViewModel : BaseViewModel() {
        val adapter = EpgAdapter(this@ObsoleteEpgPresenter)
        val isDetailVisible = ObservableBoolean(false)
        val selectedChannel = ObservableField<Channel>()
        val currentItem = ObservableInt(0)
        /**
         * Rows count as the same programme when their items' ids match and as unchanged when the
         * rows are equal, which lets the list diff its updates.
         */
        val items = DiffObservableList(object : DiffUtil.ItemCallback<EpgDetailRVItem>() {
            override fun areItemsTheSame(oldItem: EpgDetailRVItem, newItem: EpgDetailRVItem) = oldItem.item.id == newItem.item.id
            override fun areContentsTheSame(oldItem: EpgDetailRVItem, newItem: EpgDetailRVItem) = oldItem == newItem
        })
        val itemBinding: ItemBinding<EpgDetailRVItem> = ItemBinding.of(BR.item, R.layout.item_epg_detail)
    }
}
