/*
 * Holds one row of the periodic-record channel dialog: sameAs compares id and name, and
 * contentSameAs also compares the recorded flag.
 */
package tv.melnolia.android.ui.detail.dialog

import tv.melnolia.common.model.base.ComparableModel

data class PeriodicRecordSelectChannelDialogItem(
    val idChannel: Long,
    val channelName: String,
    val isRecorded: Boolean = false
) : ComparableModel<PeriodicRecordSelectChannelDialogItem> {
    override fun sameAs(other: PeriodicRecordSelectChannelDialogItem) =
        idChannel == other.idChannel && channelName == other.channelName

    override fun contentSameAs(other: PeriodicRecordSelectChannelDialogItem) =
        sameAs(other) && isRecorded == other.isRecorded
}
