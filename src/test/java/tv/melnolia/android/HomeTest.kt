/*
 * Tests the home activity: which fragment each bottom navigation item shows in home_container, the
 * presenter's screen flags, back navigation from detail, and toolbar title events. It also covers
 * group selection and search in the live list, the PIN dialog for a locked channel, and the
 * accelerometer listener being released on destroy. Most tests start from the activity given by
 * startHome; the sensor test launches a second one.
 */
package tv.melnolia.android

import androidx.fragment.app.Fragment
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import tv.melnolia.android.ui.base.BasePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import tv.melnolia.android.ui.base.ChannelRow
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.dashboard.DashboardFragment
import tv.melnolia.android.ui.detail.DetailFragment
import tv.melnolia.android.ui.epg.ObsoleteEpgFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.android.ui.live.LiveFragment
import tv.melnolia.android.ui.recording.RecordingFragment
import tv.melnolia.common.model.rxbus.ToolbarTitle
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var home: HomeActivity

    private val navigation get() = home.binding.homeBottomNavigation

    /**
     * single throws on zero or several matches, so every use also checks that exactly one visible
     * fragment sits in home_container.
     */
    private fun shown(): Fragment = home.supportFragmentManager.fragments.single { it.id == R.id.home_container && it.isVisible }

    @Before
    fun setUp() {
        home = startHome()
    }

    @Test
    fun aClosedHomeStopsFollowingTheOrientationSensor() {
        // The accelerometer is added to the shadow SensorManager before launch; the listener count
        // is taken after that launch and again after its controller is destroyed.
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val controller = launch()
        assertEquals(1, sensors.listeners.size)

        controller.pause().stop().destroy()

        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun startShowsTheDashboard() {
        assertTrue(shown() is DashboardFragment)
        // The dashboard is the first screen, with item 1 selected.
        assertEquals(1, navigation.selectedItemId)
    }

    @Test
    fun menuItemsSwitchTabsAndScreenFlags() {
        navigation.selectedItemId = 3
        assertTrue(shown() is ObsoleteEpgFragment)
        // The isEpg and isRecording flags follow the selected item; selecting item 4 turns isEpg
        // off again.
        assertTrue(home.presenter.viewModel.isEpg().get())

        navigation.selectedItemId = 4
        assertTrue(shown() is RecordingFragment)
        assertTrue(home.presenter.viewModel.isRecording().get())
        assertFalse(home.presenter.viewModel.isEpg().get())

        navigation.selectedItemId = 2
        assertTrue(shown() is LiveFragment)
    }

    @Test
    fun backFromDetailReturnsToTheLastTab() {
        navigation.selectedItemId = 2
        // Detail is opened while the live tab is selected; back must return to LiveFragment and
        // clear isDetail.
        home.navigateToDetailByShowId(101)
        assertTrue(shown() is DetailFragment)
        assertTrue(home.presenter.viewModel.isDetail().get())

        home.onBackPressed()

        assertTrue(shown() is LiveFragment)
        assertFalse(home.presenter.viewModel.isDetail().get())
    }

    @Test
    fun toolbarTitleEventsShowInTheToolbar() {
        MyApplication.component.rxBus().post(ToolbarTitle("Films"))

        waitFor { home.binding.tvHomeToolbar.text.toString() == "Films" }
    }

    @Test
    fun radioGroupDisablesTheEpgItem() {
        navigation.selectedItemId = 2
        val live = shown() as ListFragment<*>
        // chooseGroup opens the groups list, waits until the row at position is bound, then clicks
        // it.
        fun chooseGroup(position: Int) {
            home.binding.groupsToolbar.performClick()
            waitFor { home.binding.rvGroups.findViewHolderForAdapterPosition(position) != null }
            home.binding.rvGroups.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        fun liveNames() = live.presenter.viewModel.items.map { (it as ChannelRow).channel.name }
        waitFor { live.presenter.viewModel.items.size == 3 }

        chooseGroup(1)

        // Group row 1 stores selected group 2, disables menu item 3 (the guide) and leaves only
        // the radio channel. Row 0 enables item 3 again and brings back the three TV channels.
        assertEquals(2L, Config.selectedGroup)
        assertFalse(navigation.menu.findItem(3).isEnabled)
        waitFor { liveNames() == listOf("Radio Melnolia") }

        chooseGroup(0)

        assertTrue(navigation.menu.findItem(3).isEnabled)
        waitFor { liveNames() == listOf("Melnolia One", "Melnolia News", "Night Cinema") }
    }

    @Test
    fun liveListsTheGroupsChannelsAndTheSearchFiltersThem() {
        navigation.selectedItemId = 2
        val live = shown() as ListFragment<*>
        waitFor { live.presenter.viewModel.items.size == 3 }
        assertEquals("Melnolia One", (live.presenter.viewModel.items[0] as ChannelRow).channel.name)

        // The query is set without submitting; the lowercase "news" must still narrow the list to
        // "Melnolia News".
        home.binding.flLiveSearch.setQuery("news", false)

        waitFor { live.presenter.viewModel.items.size == 1 }
        assertEquals("Melnolia News", (live.presenter.viewModel.items[0] as ChannelRow).channel.name)
    }

    @Test
    fun aLockedChannelPlaysOnlyAfterTheServerAcceptsThePin() {
        // unlocked is a static shared by all presenters, so it is reset here to make the row at
        // index 2 need a PIN.
        BasePresenter.unlocked.set(false)
        navigation.selectedItemId = 2
        val live = shown() as ListFragment<*>
        waitFor { live.presenter.viewModel.items.size == 3 }

        fun enterPin(pin: String) {
            // Each attempt taps row 2 again, so a new dialog opens; the latest dialog's EditText
            // is found by searching its view tree.
            live.presenter.onRowClicked(live.presenter.viewModel.items[2])
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            editText(dialog.window!!.decorView)!!.setText(pin)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }

        enterPin("0000")
        // The wrong PIN is judged only after a real 300 ms sleep and a waitFor pass, giving a late
        // answer time to show the player.
        Thread.sleep(300)
        waitFor { true }
        assertFalse(home.presenter.isPlayerVisible().get())

        enterPin("1234")
        waitFor { home.presenter.isPlayerVisible().get() }
        assertTrue(BasePresenter.unlocked.get())
    }

    /**
     * Depth-first search: returns the view itself if it is an EditText, otherwise the first
     * EditText among its children in order, otherwise null.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
}
