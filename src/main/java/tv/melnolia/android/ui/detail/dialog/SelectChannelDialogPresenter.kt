/*
 * Builds the dialog's channel list. update stores the channels and the title, and
 * updatePeriodicRecords rebuilds one row per stored channel, marking a row as recorded when any
 * periodic record has that channel's id. The rows go into a diffing observable list that the bound
 * list view observes, and each row is bound back to this presenter. A row click calls the
 * registered callback with the channel id and the opposite of the row's recorded flag.
 */
package tv.melnolia.android.ui.detail.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.databinding.ObservableField
import javax.inject.Inject
import me.tatarka.bindingcollectionadapter2.OnItemBind
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import tv.melnolia.android.BR
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.LoadingViewModel
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.android.util.SelectChannelRVItem
import tv.melnolia.common.data.database.ChannelDao
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.DashboardCarousel
import tv.melnolia.common.model.entity.PeriodicRecord
import tv.melnolia.common.util.Config

class SelectChannelDialogPresenter : BasePresenter<SelectChannelDialogFragment, Coordinator, SelectChannelDialogPresenter.ViewModel>(), SelectChannelDialogItemPresenterInterface {

    @Inject lateinit var config: Config
    @Inject lateinit var channelDao: ChannelDao
    private var channels: List<Channel>? = null
    private var onChannelClickMethod: ((Long, Boolean) -> Unit)? = null

    override fun onCreateViewModel() = ViewModel()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

    fun setValue(mType: Int, mGenreId: Long, mDashboardCarousel: DashboardCarousel?) {
        reset()
    }

    override fun loadTitle() {
    }

    override fun onCheckedChanged(item: SelectChannelRVItem) {

    }

    override fun onClick(item: SelectChannelRVItem) {
        // Passes the flipped flag, so true means the channel is not yet recorded; with no callback
        // registered, the click is ignored.
        onChannelClickMethod?.invoke(item.item.idChannel, !item.item.isRecorded)
    }

    fun onConfigurationChanged() {
        // Generated data binding property ids
        viewModel.notifyPropertyChanged(BR.tablet)
        // These notifications make bindings that read the tablet and landscape properties re-read
        // them after a configuration change.
        viewModel.notifyPropertyChanged(BR.landscape)
    }

    fun update(channels: List<Channel>, title: String, periodicRecords: List<PeriodicRecord>) {
        // Channels are stored first because updatePeriodicRecords maps over this field; before any
        // update it is null and the list becomes empty.
        this.channels = channels
        updatePeriodicRecords(periodicRecords)

        viewModel.title.set(title)
    }

    private fun adaptChannelAndPeriodicRecordsToSelectChannelDialogEntity(
            channel: Channel,
            periodicRecords: List<PeriodicRecord>
    ): PeriodicRecordSelectChannelDialogItem {
       var isPeriodicRecorded = false
        // Any match sets the flag, so several records on one channel give the same result, and an
        // empty record list leaves every row unrecorded.
        periodicRecords.forEach { record ->
            if (channel.id == record.channelId) {
                isPeriodicRecorded = true
            }
        }

        // A null channel name becomes an empty string.
        return PeriodicRecordSelectChannelDialogItem(channel.id,
                channel.name ?: "", isPeriodicRecorded)
    }

    private fun reset() {
    }

    fun setOnChannelClickMethod(onChannelClick: (Long, Boolean) -> Unit) {
        onChannelClickMethod = onChannelClick
    }

    @SuppressLint("CheckResult")
    fun updatePeriodicRecords(periodicRecords: List<PeriodicRecord>) {
        viewModel.itemsDialogChannel.update(channels?.map {
            SelectChannelRVItem(adaptChannelAndPeriodicRecordsToSelectChannelDialogEntity(it, periodicRecords))
        }?.toList() ?: listOf())
    }

    inner class ViewModel : LoadingViewModel() {

        val title: ObservableField<String> = ObservableField("")

        var itemsDialogChannel: DiffObservableList<SelectChannelRVItem> = DiffObservableList(SelectChannelRVItem.callback)
        var itemDialogChannelBinding: OnItemBind<SelectChannelRVItem> = OnItemBind { itemBinding, _, item ->
            item.bindWithPresenter(itemBinding, this@SelectChannelDialogPresenter)
        }
    }
}
