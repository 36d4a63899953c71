/*
 * Checks playback from the home activity's player fragment against the local stub's stream
 * addresses: a live channel, a past programme started from the guide, and closing the player. The
 * player getter reaches through playerFragment, its presenter and the player manager on each read.
 * It throws if any link is null.
 */
package tv.melnolia.android

import android.view.View
import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.epg.ObsoleteEpgFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    private lateinit var home: HomeActivity
    private val channel = Channel(id = 1, name = "Melnolia One", pvr = true, timeshift = true, catchup_length = 72)

    private val player get() = home.playerFragment!!.presenter.playerManager.player!!

    @Before
    fun setUp() {
        home = startHome()
    }

    @Test
    fun aChannelPlaysLiveFromTheServersStream() {
        home.playerFragment!!.navigateToPlayer(channel)

        waitFor { player.currentMediaItem != null }
        // Live playback uses /media/1 with no query string, matching channel id 1.
        assertEquals("http://127.0.0.1:8089/media/1", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(home.presenter.isPlayerVisible().get())
        waitFor { home.binding.homePlayer.visibility == View.VISIBLE }
    }

    @Test
    fun aPastProgrammePlaysFromTheArchiveWithItsTimes() {
        home.binding.homeBottomNavigation.selectedItemId = 3
        val guide = home.supportFragmentManager.fragments.single { it is ObsoleteEpgFragment } as ObsoleteEpgFragment
        val data = { guide.presenter.viewModel.adapter.data }
        waitFor { data().isNotEmpty() }
        val today = data().values.first()[0].startMillis
        val strip = guide.binding.epgCalendarScrollview
        // The row one before today's (epgHoursBack / 24) is yesterday. For example, with 72 hours
        // back today is row 3 and yesterday is row 2.
        waitFor { strip.findViewHolderForAdapterPosition(Config.epgHoursBack / 24 - 1) != null }
        strip.findViewHolderForAdapterPosition(Config.epgHoursBack / 24 - 1)!!.itemView.performClick()
        // The test waits until the guide's data has switched to the new day, then takes its first
        // programme.
        waitFor { data().values.first()[0].startMillis != today }
        val epg = data().values.first()[0]

        // The day keeps the time of day in sight; its first programme has a cell once scrolled to
        // (1 px: the grid ignores 0, and the jump to an end scrolls smoothly, frame by frame).
        guide.binding.epgView.xScroll = 1
        waitFor { guide.binding.epgView.viewHolder.epg.getView(0, 0) != null }
        guide.binding.epgView.viewHolder.epg.getView(0, 0)!!.performClick()
        // The play arrow is clicked only once it has become clickable after the detail opened.
        waitFor { guide.binding.epgPlayButtonArrow.isClickable }
        guide.binding.epgPlayButtonArrow.performClick()

        waitFor { player.currentMediaItem != null }
        // Archive playback adds the programme's timestamp_start and timestamp_end as start and end
        // query parameters to the live address.
        assertEquals("http://127.0.0.1:8089/media/1?start=${epg.timestamp_start}&end=${epg.timestamp_end}",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun closingHidesThePlayer() {
        home.playerFragment!!.navigateToPlayer(channel)
        waitFor { home.presenter.isPlayerVisible().get() }

        home.playerFragment!!.binding.ivPlayerSmallClose.performClick()

        // The visibility flag and the idle playback state are checked right after the click; only
        // the view's GONE state is waited for.
        assertFalse(home.presenter.isPlayerVisible().get())
        assertEquals(Player.STATE_IDLE, player.playbackState)
        waitFor { home.binding.homePlayer.visibility == View.GONE }
    }
}
