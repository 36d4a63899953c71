/*
 * Opens the select-channel dialog over Home's current fragment with two channels and one periodic
 * record. Each callback is collected into clicks. The tests then check the title, which rows are
 * marked, what a row click reports, and how the marks change when the records are replaced.
 */
package tv.melnolia.android

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.detail.dialog.SelectChannelDialogFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.PeriodicRecord
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class SelectChannelDialogTest {

    private lateinit var home: HomeActivity
    private val channels = listOf(Channel(id = 1, name = "Melnolia One"), Channel(id = 2, name = "Melnolia News"))
    /**
     * Each callback appends the clicked channel id and the boolean it was given, in click order.
     */
    private val clicks = mutableListOf<Pair<Long, Boolean>>()

    /**
     * Looked up on each access by the tag "selectChannelDialog" in the current fragment's child
     * fragment manager, so it works only after setUp has shown the dialog.
     */
    private val dialog get() = home.currentFragment!!.childFragmentManager.findFragmentByTag("selectChannelDialog") as SelectChannelDialogFragment
    private val rows get() = dialog.binding.rvDialogSelectChannel

    /**
     * A row counts as marked when its row_icon is VISIBLE. The row must already be bound, since an
     * unbound position gives no view holder.
     */
    private fun marked(row: Int): Boolean {
        val view = (rows.findViewHolderForAdapterPosition(row) as RecyclerView.ViewHolder).itemView
        return view.findViewById<ImageView>(R.id.row_icon)!!.visibility == View.VISIBLE
    }

    @Before
    fun setUp() {
        home = startHome()
        // The single periodic record here is expected to mark the first channel, as the first test
        // asserts.
        home.currentFragment!!.showSelectChannelDialog(channels, listOf(PeriodicRecord(1, 102, "City Lights", 1, 0))) { id, record ->
            clicks += id to record
        }
        // Waits until both rows are laid out, so marked(1) and the clicks find their view holders.
        waitFor { rows.adapter?.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
    }

    @Test
    fun listsTheChannelsWithTheRecordedOnesMarked() {
        assertEquals(home.getString(R.string.record_on_channel), dialog.binding.tvDialogSelectChannelTitle.text.toString())
        assertEquals(listOf(true, false), listOf(marked(0), marked(1)))
    }

    @Test
    fun aRowClickCallsBackWithTheChannelAndTheInvertedState() {
        // Clicks the unmarked row first and the marked one second; the order of clicks fixes the
        // order of the collected pairs.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The unmarked channel 2 reports true and the marked channel 1 reports false, the opposite
        // of each row's current mark.
        assertEquals(listOf(2L to true, 1L to false), clicks)
    }

    @Test
    fun newPeriodicRecordsRemarkTheRows() {
        // Replacing the records must move the mark from row 0 to row 1; the rebinding happens on
        // the main looper, hence the wait.
        home.currentFragment!!.updateSelectChannelDialogPeriodicRecords(listOf(PeriodicRecord(2, 102, "City Lights", 2, 0)))

        waitFor { !marked(0) && marked(1) }
    }
}
