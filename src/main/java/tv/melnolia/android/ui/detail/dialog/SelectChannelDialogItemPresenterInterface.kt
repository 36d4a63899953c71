/*
 * Declares what a select-channel dialog row reports; a plain row click is routed to onClick after
 * casting the row to SelectChannelRVItem.
 */
package tv.melnolia.android.ui.detail.dialog

import tv.melnolia.android.ui.base.Row
import tv.melnolia.android.ui.base.RowListener
import tv.melnolia.android.util.SelectChannelRVItem

/**
 * What a row of the select-channel dialog reports.
 */
interface SelectChannelDialogItemPresenterInterface : RowListener {
    fun onCheckedChanged(item: SelectChannelRVItem)
    fun onClick(item: SelectChannelRVItem)

    override fun onRowClicked(row: Row) = onClick(row as SelectChannelRVItem)
}
