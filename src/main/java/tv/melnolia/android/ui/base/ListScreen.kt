/*
 * Builds list screens from shared parts: ListFragment fixes the layout, ListPresenter owns the row
 * list and receives row clicks, and three Row types turn a channel, a programme or a recording
 * into a title, subtitle and icon. A presenter fills its list through load when it is created and
 * again each time it calls show.
 */
package tv.melnolia.android.ui.base

import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import me.tatarka.bindingcollectionadapter2.OnItemBind
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentListBinding
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Recorded

/**
 * A screen that lists rows (layout fragment_list).
 */
abstract class ListFragment<P : ListPresenter<*>> : BaseFragment<P, FragmentListBinding>() {
    override fun onCreateLayout() = R.layout.fragment_list
}

/**
 * The presenter of a list screen: [load] fills the rows, a click goes to [onRowClicked].
 */
abstract class ListPresenter<V> : BasePresenter<V, Coordinator, ListPresenter.ViewModel>(), RowListener {

    override fun onCreateViewModel() = ViewModel(this)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // load runs once, when the presenter is created; later refreshes must call it again.
        load()
    }

    abstract fun load()

    /**
     * Replaces every row; an empty list empties the screen.
     */
    protected fun show(rows: List<Row>) {
        viewModel.items.clear()
        viewModel.items.addAll(rows)
    }

    class ViewModel(listener: RowListener) : BaseViewModel(), ListViewModel<Row> {
        override val items: ObservableList<Row> = ObservableArrayList()
        /**
         * Every row uses item_row and gets the presenter as an extra variable, so the row's clicks
         * reach onRowClicked.
         */
        override val itemBinding = OnItemBind<Row> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.item_row).bindExtra(BR.presenter, listener)
        }
    }
}

/**
 * A channel with its programme on now.
 */
data class ChannelRow(val channel: Channel) : Row {
    override val rowTitle get() = channel.name.orEmpty()
    override val rowSubtitle get() = channel.currentEpg?.title.orEmpty()
    override val rowIcon get() = if (channel.locked) R.drawable.ic_lock else 0
}

/**
 * A programme: its title, then its time, genre, year and country.
 */
data class EpgRow(val epg: Epg) : Row {
    override val rowTitle get() = epg.title
    override val rowSubtitle get() = epg.channelsSubtitle
    override val rowIcon get() = if (epg.isRecorded) R.drawable.ic_rec_colored else 0
}

data class RecordedRow(val recorded: Recorded) : Row {
    override val rowTitle get() = recorded.name.orEmpty()
    /**
     * Blank and missing parts are dropped: genre "Drama", no year and country "" give "Drama".
     */
    override val rowSubtitle get() = listOfNotNull(recorded.genre, recorded.year, recorded.country).filter { it.isNotBlank() }.joinToString(", ")
    override val rowIcon get() = R.drawable.ic_rec_colored
}
