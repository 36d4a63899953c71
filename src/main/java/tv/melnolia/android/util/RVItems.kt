package tv.melnolia.android.util

import androidx.recyclerview.widget.DiffUtil
import me.tatarka.bindingcollectionadapter2.ItemBinding
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.ui.base.Row
import tv.melnolia.android.ui.base.RowListener
import tv.melnolia.android.ui.detail.dialog.PeriodicRecordSelectChannelDialogItem
import tv.melnolia.common.model.entity.Epg

/**
 * A channel group of the toolbar's list; the selected one carries the accent mark.
 */
data class GroupRVItem(val id: Long, val name: String, val isSelected: Boolean) : Row {
    override val rowTitle get() = name
    override val rowSubtitle get() = ""
    override val rowIcon get() = if (isSelected) R.drawable.ic_selected else 0
}

/**
 * A page of the EPG detail pager.
 */
data class EpgDetailRVItem(val item: Epg)

/**
 * A channel of the select-channel dialog, marked when a periodic recording exists on it.
 */
data class SelectChannelRVItem(val item: PeriodicRecordSelectChannelDialogItem) : Row {
    override val rowTitle get() = item.channelName
    override val rowSubtitle get() = ""
    override val rowIcon get() = if (item.isRecorded) R.drawable.ic_rec_colored else 0

    fun bindWithPresenter(itemBinding: ItemBinding<*>, presenter: RowListener) {
        itemBinding.set(BR.item, R.layout.item_row).bindExtra(BR.presenter, presenter)
    }

    companion object {
        val callback = object : DiffUtil.ItemCallback<SelectChannelRVItem>() {
            override fun areItemsTheSame(oldItem: SelectChannelRVItem, newItem: SelectChannelRVItem) =
                oldItem.item.sameAs(newItem.item)

            override fun areContentsTheSame(oldItem: SelectChannelRVItem, newItem: SelectChannelRVItem) =
                oldItem.item.contentSameAs(newItem.item)
        }
    }
}
