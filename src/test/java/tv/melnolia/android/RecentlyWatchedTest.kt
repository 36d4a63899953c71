/*
 * Builds watch history through the API against the stub back end, then launches the home activity
 * and reads the presenter's recently watched cache as the dashboard does, with Int.MAX_VALUE as
 * the limit. The tests cover the order of entries and placeholder channels, the cap of eighty, and
 * a refresh that keeps running after a failed programme lookup. For the last case, RxJava's
 * computation scheduler is replaced with a TestScheduler.
 */
package tv.melnolia.android

import com.sun.net.httpserver.HttpServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.InetSocketAddress
import java.net.URL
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

    /**
     * The start is today's day start in seconds plus offset days; for example, offset -1 subtracts
     * 86400. getValue throws if the answer has no entry for the channel.
     */
    private fun day(offset: Int, channel: Long): List<Epg> {
        val start = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().dayStart().timeInMillis) + TimeUnit.DAYS.toSeconds(offset.toLong())
        return api.getEpg(Config.token, start).blockingGet().getValue(channel.toString())
    }

    /**
     * Starts the app; the answer reads what its dashboard holds at each call.
     */
    private fun dashboard(): () -> List<tv.melnolia.common.model.entity.Channel> {
        val home = launch().get() as HomeActivity
        // The returned lambda queries the cache on each call, so waitFor sees later refreshes.
        return { home.presenter.recentlyWatchedCache.getRecentlyWatchedForDashboard(Int.MAX_VALUE) }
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
        // Reported on channel 99. The checks below expect this entry as a placeholder with an
        // empty name and id 1.
        api.watched(Config.token, yesterday[6].id, 99, 0).blockingAwait()

        val dashboard = dashboard()
        waitFor { dashboard().size == 3 }

        val list = dashboard()
        assertEquals(now.id, list[0].currentEpg?.id)
        // After the current programme, the later-reported yesterday[6] comes before yesterday[5].
        assertEquals(listOf(yesterday[6].id, yesterday[5].id), list.drop(1).map { it.currentEpg?.id })
        assertEquals("", list[1].name)
        assertEquals(1L, list[1].id)
    }

    @Test
    fun theListHoldsAtMostEighty() {
        val since = System.currentTimeMillis() / 1000 - TimeUnit.HOURS.toSeconds(23)
        // Keeps channel 2 programmes that started within the last 23 hours and are neither current
        // nor future; more than 80 are needed for the cap to show.
        val past = (day(-1, 2) + day(0, 2)).filter { it.timestamp_start > since && !it.isNow && !it.isFuture }
        assertTrue(past.size > 80)
        past.forEach { api.watched(Config.token, it.id, 2, 0).blockingAwait() }

        val dashboard = dashboard()
        waitFor(10_000) { dashboard().isNotEmpty() }

        assertEquals(80, dashboard().size)
    }

    @Test
    fun aFailedProgrammeLookupLeavesTheRefreshRunning() {
        val now = day(0, 1).first { it.isNow }
        api.watched(Config.token, now.id, 1, 30).blockingAwait()
        // What was watched, served from an address that stays up while the back end is down.
        val watched = URL("${Config.peoplemeterUrl}nowWatching?token=${Config.token}").readBytes()
        val peoplemeter = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, watched.size.toLong()); it.responseBody.use { body -> body.write(watched) } }
            start()
        }
        Config.peoplemeterUrl = "http://127.0.0.1:${peoplemeter.address.port}/"
        val ticks = TestScheduler()
        // Timers on the computation scheduler now move only when advanceTimeBy is called, so each
        // refresh is run by hand.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        try {
            val cache = (launch().get() as HomeActivity).presenter.recentlyWatchedCache
            val dashboard = { cache.getRecentlyWatchedForDashboard(Int.MAX_VALUE) }
            waitFor { dashboard().isNotEmpty() }

            // With the stub stopped, the cache is cleared and five minutes pass, so the refresh's
            // programme lookup fails. The finally block restarts the stub even if that step
            // throws.
            stub.stop()
            try {
                cache.clear()
                background { ticks.advanceTimeBy(5, TimeUnit.MINUTES) }
            } finally {
                stub.start()
            }
            // Empty after the failed refresh. After another clear and five minutes with the stub
            // back, the list must fill again, which shows the refresh still runs.
            assertTrue(dashboard().isEmpty())
            cache.clear()
            background { ticks.advanceTimeBy(5, TimeUnit.MINUTES) }

            assertTrue(dashboard().isNotEmpty())
        } finally {
            // Restores the default schedulers and stops the local server, so later tests use
            // neither.
            RxJavaPlugins.reset()
            peoplemeter.stop(0)
        }
    }
}
