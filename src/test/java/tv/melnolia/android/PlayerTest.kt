package tv.melnolia.android

import android.view.View
import androidx.media3.common.Player
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.android.ui.player.PlayerFragment
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart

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
        assertEquals("http://127.0.0.1:8089/media/1", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(home.presenter.isPlayerVisible().get())
        waitFor { home.binding.homePlayer.visibility == View.VISIBLE }
    }

    @Test
    fun aPastProgrammePlaysFromTheArchiveWithItsTimes() {
        val yesterday = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().dayStart().timeInMillis) - TimeUnit.DAYS.toSeconds(1)
        val epg = MyApplication.component.apiServices().getEpg(Config.token, yesterday).blockingGet().getValue("1")[0]
        epg.pairWithChannel(channel)

        home.playerFragment!!.navigateToPlayer(epg, PlayerFragment.Companion.PlayFromType.ARCHIVE)

        waitFor { player.currentMediaItem != null }
        assertEquals("http://127.0.0.1:8089/media/1?start=${epg.timestamp_start}&end=${epg.timestamp_end}",
            player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun closingHidesThePlayer() {
        home.playerFragment!!.navigateToPlayer(channel)
        waitFor { home.presenter.isPlayerVisible().get() }

        home.playerFragment!!.binding.ivPlayerSmallClose.performClick()

        assertFalse(home.presenter.isPlayerVisible().get())
        assertEquals(Player.STATE_IDLE, player.playbackState)
        waitFor { home.binding.homePlayer.visibility == View.GONE }
    }
}
