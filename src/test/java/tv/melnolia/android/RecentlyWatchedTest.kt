package tv.melnolia.android

import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart

@RunWith(RobolectricTestRunner::class)
class RecentlyWatchedTest {

    private val api get() = MyApplication.component.apiServices()

    private fun day(offset: Int, channel: Long): List<Epg> {
        val start = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().dayStart().timeInMillis) + TimeUnit.DAYS.toSeconds(offset.toLong())
        return api.getEpg(Config.token, start).blockingGet().getValue(channel.toString())
    }

    private fun dashboard(): List<tv.melnolia.common.model.entity.Channel> {
        val home = launch().get() as HomeActivity
        return home.presenter.recentlyWatchedCache.getRecentlyWatchedForDashboard(Int.MAX_VALUE)
    }

    @Before
    fun setUp() {
        Config.clear()
        logIn()
    }

    @Test
    fun nowWatchingComesFirstAndAGoneChannelsRecordingHasItsPlaceholder() {
        val yesterday = day(-1, 1)
        val now = day(0, 1).first { it.isNow }
        api.watched(Config.token, now.id, 1, 30).blockingAwait()
        api.watched(Config.token, yesterday[5].id, 1, 60).blockingAwait()
        val recorded = api.record(Config.token, yesterday[6].id).blockingGet()
        background { MyApplication.component.database().recordedDao().insert(recorded) }
        api.watched(Config.token, yesterday[6].id, 99, 0).blockingAwait()

        val list = dashboard()
        waitFor { list.size == 3 }

        assertEquals(now.id, list[0].currentEpg?.id)
        assertEquals(listOf(yesterday[6].id, yesterday[5].id), list.drop(1).map { it.currentEpg?.id })
        assertEquals("", list[1].name)
        assertEquals(1L, list[1].id)
    }

    @Test
    fun theListHoldsAtMostEighty() {
        val since = System.currentTimeMillis() / 1000 - TimeUnit.HOURS.toSeconds(23)
        val past = (day(-1, 2) + day(0, 2)).filter { it.timestamp_start > since && !it.isNow && !it.isFuture }
        assertTrue(past.size > 80)
        past.forEach { api.watched(Config.token, it.id, 2, 0).blockingAwait() }

        val list = dashboard()
        waitFor(10_000) { list.isNotEmpty() }

        assertEquals(80, list.size)
    }
}
