/*
 * Supplies the views for the programme guide grid, with one layout for each kind of GridItem, then
 * fills each view through its data binding. The base adapter calls createView to inflate a view
 * and fillView to bind it. Timeline cells show a formatted time. Programme cells look up an Epg by
 * row and position in the inherited data map. Channel cells take that map's key for the same row.
 */
package tv.melnolia.android.ui.epg.adapters

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber
import tv.melnolia.android.R
import tv.melnolia.android.databinding.ItemObsoleteEpgBinding
import tv.melnolia.android.databinding.ItemObsoleteEpgChannelBinding
import tv.melnolia.android.databinding.ItemObsoleteEpgTimelineBinding
import tv.melnolia.android.ui.epg.ObsoleteEpgPresenter
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.bind
import tv.melnolia.common.view.epg.EpgMultiAdapter
import tv.melnolia.common.view.epg.GridItem

class EpgAdapter(
        private val presenter: ObsoleteEpgPresenter
) : EpgMultiAdapter() {

    /**
     * Uses the device's locale and 12/24-hour setting from the presenter's context, and only
     * formats timeline labels.
     */
    private var timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(presenter.config.context)

    override fun updateScroll(left: Int) {}

    override fun createView(viewType: GridItem, parent: ViewGroup): View {
        val binding: ViewDataBinding = when (viewType) {
            is GridItem.Epg -> parent.context.bind(R.layout.item_obsolete_epg, parent)
            is GridItem.Timeline -> parent.context.bind(R.layout.item_obsolete_epg_timeline, parent)
            is GridItem.Channel -> parent.context.bind(R.layout.item_obsolete_epg_channel, parent)
            is GridItem.Detail -> TODO()
        }
        // fillView later finds these bindings again from the returned root view, so each kind must
        // inflate the layout whose binding type fillView expects.
        return binding.root
    }

    override fun fillView(lineIndex: Int, itemIndex: Int, viewType: GridItem, view: View) {
        when (viewType) {
            is GridItem.Timeline -> {
                DataBindingUtil.findBinding<ItemObsoleteEpgTimelineBinding>(view)?.apply {
                    // Grid time is in seconds
                    item = timeFormat.format(Date(viewType.time * 1000))
                    // For example, time 1800 gives 1,800,000 ms, and its remainder by 3,600,000
                    // equals 30 minutes, so the flag is true; time 3600 gives remainder 0, so it
                    // is false.
                    isHalfHour = (viewType.time * 1000) % TimeUnit.HOURS.toMillis(1) == TimeUnit.MINUTES.toMillis(30)
                }
            }
            is GridItem.Epg -> {
                DataBindingUtil.findBinding<ItemObsoleteEpgBinding>(view)?.apply {
                    // Rows follow the map's value iteration order. A missing row or item is logged
                    // and bound as Epg.empty(), so the cell still renders.
                    item = data.values.toList().getOrNull(lineIndex)?.getOrNull(itemIndex) ?: run {
                        Timber.e("Channels are corrupted or non-existent\n$data")
                        Epg.empty()
                    }
                    iitem = viewType
                    line = lineIndex
                    index = itemIndex
                    presenter = this@EpgAdapter.presenter
                }
            }
            is GridItem.Channel -> {
                DataBindingUtil.findBinding<ItemObsoleteEpgChannelBinding>(view)?.apply {
                    item = data.keys.toList()[lineIndex]
                }
            }
            is GridItem.Detail -> {}
        }
    }
}
