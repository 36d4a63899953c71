package tv.melnolia.android.ui.base

import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.PeriodicRecord

/**
 * What a presenter may ask of its view.
 */
interface BaseViewType<Binding> {
    fun dialog(): AlertDialog.Builder
    fun failureDialog(title: Int): AlertDialog
    fun snackbar(message: Int, duration: Int): Snackbar
    fun snackbar(message: String, duration: Int): Snackbar

    /**
     * Runs the callback at once unless [isLocked] and the PIN has not been entered yet.
     */
    fun unlock(isLocked: Boolean, callback: () -> Unit)

    fun showSelectChannelDialog(channels: List<Channel>, periodicRecords: List<PeriodicRecord>, onChannelClick: (Long, Boolean) -> Unit)
    fun updateSelectChannelDialogPeriodicRecords(periodicRecords: List<PeriodicRecord>)
}
