/*
 * Exercises the programme guide screen under Robolectric. Each test starts from a cleared Config,
 * then calls logIn and launch, selects bottom navigation item 3 and takes the single
 * ObsoleteEpgFragment, whose adapter data maps channels to their programme lists. The tests read
 * that data, the grid's lines and cell views, the day strip and the detail pager, and click views.
 * Before asserting, they use waitFor conditions or advance the main looper's clock so that loading
 * can finish first.
 */
package tv.melnolia.android

import android.os.Looper
import android.view.View
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.melnolia.android.ui.epg.ObsoleteEpgFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart

@RunWith(RobolectricTestRunner::class)
class EpgTest {

    private lateinit var controller: org.robolectric.android.controller.ActivityController<android.app.Activity>
    private lateinit var home: HomeActivity
    private lateinit var epg: ObsoleteEpgFragment

    /**
     * A getter, so each read goes back to the fragment's current adapter data instead of a
     * snapshot taken in setUp; the waitFor conditions rely on this to see later loads.
     */
    private val data get() = epg.presenter.viewModel.adapter.data

    @Before
    fun setUp() {
        Config.clear()
        logIn()
        controller = launch()
        home = controller.get() as HomeActivity
        // The fragment lookup comes after the selection; single throws unless exactly one
        // ObsoleteEpgFragment is in the fragment manager.
        home.binding.homeBottomNavigation.selectedItemId = 3
        epg = home.supportFragmentManager.fragments.single { it is ObsoleteEpgFragment } as ObsoleteEpgFragment
        // setUp returns only once data is non-empty, so every test starts with a day of programmes
        // loaded.
        waitFor { data.isNotEmpty() }
    }

    @Test
    fun todaysGridShowsTheChannelsProgrammesInTheirSlots() {
        // The channel names are compared as an ordered list, so the iteration order of data's keys
        // is part of what is checked.
        assertEquals(listOf("Melnolia One", "Melnolia News", "Night Cinema"), data.keys.map { it.name })
        val first = data.values.first()
        assertEquals("Morning News", first[0].name)
        // The first programme must start exactly at today's day start, and the next one must begin
        // where it ends, with no gap.
        assertEquals(Calendar.getInstance().dayStart().timeInMillis, first[0].startMillis)
        assertEquals(first[0].endMillis, first[1].startMillis)

        val lines = epg.binding.epgView.viewHolder.epg.lines
        assertEquals(3, lines.size)
        assertEquals(0, lines[0][0].left)
        // The first cell runs from pixel 0 to 120 times the per-minute width. For example, with a
        // 4 px minute width its right edge is at 480.
        assertEquals(120 * home.resources.getDimension(R.dimen.epg_view_minute_width).toInt(), lines[0][0].right)
    }

    @Test
    fun theNextDayLoadsThatDaysProgrammes() {
        val today = data.values.first()[0].startMillis
        val strip = epg.binding.epgCalendarScrollview
        // Integer division gives today's row in the day strip. For example, with 72 hours back
        // today is row 3, and rows 0 to 2 are earlier days.
        val todayRow = Config.epgHoursBack / 24
        // Only attached children are checked, so this lists the adapter positions of laid-out rows
        // whose epg_indicator is VISIBLE; exactly one row is expected.
        fun indicatedRows() = (0 until strip.childCount).map { strip.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.epg_indicator).visibility == View.VISIBLE }
            .map { strip.getChildAdapterPosition(it) }
        waitFor { indicatedRows() == listOf(todayRow) }

        // The next row must already be bound: findViewHolderForAdapterPosition returns null
        // otherwise, and the !! would throw.
        strip.findViewHolderForAdapterPosition(todayRow + 1)!!.itemView.performClick()

        // The test waits for the first start time to change, not for a fixed delay, and then
        // compares it with tomorrow's day start.
        waitFor { data.values.first()[0].startMillis != today }
        val tomorrow = Calendar.getInstance().dayStart().apply { add(Calendar.DAY_OF_MONTH, 1) }
        assertEquals(tomorrow.timeInMillis, data.values.first()[0].startMillis)
        waitFor { indicatedRows() == listOf(todayRow + 1) }
    }

    @Test
    fun aProgrammesDetailRecordsIt() {
        // The test looks for the first channel's current programme; getView can return null for a
        // cell, which the assertNotNull below catches.
        val now = data.values.first().indexOfFirst { it.isNow }
        val cell = epg.binding.epgView.viewHolder.epg.getView(0, now)
        assertNotNull(cell)

        cell!!.performClick()
        waitFor { epg.presenter.viewModel.items.isNotEmpty() && epg.binding.epgRecordButtonDetail.visibility == View.VISIBLE }
        // The detail pager's current item must be the programme that was tapped.
        val shown: Epg = epg.presenter.viewModel.items[epg.presenter.viewModel.currentItem.get()].item
        assertEquals(data.values.first()[now].id, shown.id)
        // The Robolectric shadow records which drawable resource built the button image. That is
        // how the record state is read: ic_rec_colored before the click, ic_delete_icon after it.
        assertEquals(R.drawable.ic_rec_colored, shadowOf(epg.binding.epgRecordButtonDetail.drawable).createdFromResId)

        epg.binding.epgRecordButtonDetail.performClick()

        waitFor { shadowOf(epg.binding.epgRecordButtonDetail.drawable).createdFromResId == R.drawable.ic_delete_icon }
        assertTrue(shown.isRecorded)
        // The recorded row must be found in the database by the programme's id; the query runs
        // through background.
        assertNotNull(background { MyApplication.component.database().recordedDao().getRecordedByBroadcastId(shown.id) })
    }

    @Test
    fun theGuideRedrawsEachMinuteUntilItsScreenCloses() {
        val grid = epg.binding.epgView.viewHolder.epg
        // The flag is reset so that only invalidations during the next two minutes of looper time
        // count.
        shadowOf(grid).clearWasInvalidated()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(shadowOf(grid).wasInvalidated())

        // After the activity is paused, stopped and destroyed, two more minutes must pass with no
        // invalidation of the grid.
        controller.pause().stop().destroy()
        shadowOf(grid).clearWasInvalidated()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))

        assertFalse(shadowOf(grid).wasInvalidated())
    }

    @Test
    fun theOpenDetailTurnsToAnotherTappedProgrammeAndASecondTapClosesIt() {
        val news = data.values.toList()[1]
        val now = news.indexOfFirst { it.isNow }
        // Takes the next programme if there is one, else the previous one. For example, with 10
        // programmes and now at 9, other is 8.
        val other = if (now + 1 < news.size) now + 1 else now - 1
        val grid = epg.binding.epgView.viewHolder.epg
        val viewModel = epg.presenter.viewModel
        fun shown() = viewModel.items[viewModel.currentItem.get()].item.id

        grid.getView(1, now)!!.performClick()
        // The lines below the opened one move down as the pager grows.
        waitFor { viewModel.items.isNotEmpty() && epg.binding.epgView.lineShift > 0 }
        // The main looper is advanced a further 300 ms before the pager's current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(news[now].id, shown())

        // Tapping a different programme on the same line while the detail is open turns the pager
        // to that programme.
        grid.getView(1, other)!!.performClick()
        waitFor { shown() == news[other].id }

        // Tapping the programme already shown closes the detail, which is read through
        // isDetailVisible.
        grid.getView(1, other)!!.performClick()
        waitFor { !viewModel.isDetailVisible.get() }
    }
}
