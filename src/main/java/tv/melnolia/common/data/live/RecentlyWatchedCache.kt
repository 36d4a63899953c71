/*
 * Keeps recently watched data from two peoplemeter endpoints and derives from it a dashboard list
 * of channels. startRefresh runs update once at subscription and then every 300 s. update fetches
 * each source, blocking, once its own interval has passed, then rebuilds the dashboard: it puts
 * the entries in the order the server's index lists give, caps them at 80 with now-watching
 * entries first, and resolves each entry to a channel through one batched EPG lookup and the
 * channel repository. After each rebuild it posts an event on RxBus, and readers pull the result
 * through getRecentlyWatchedForDashboard.
 */
package tv.melnolia.common.data.live

import dagger.Lazy

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.min

import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.repository.ChannelRepository
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.RecentlyWatched
import tv.melnolia.common.model.rxbus.RecentlyWatchedUpdatedEvent
import tv.melnolia.common.model.rxbus.RxBus
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.subscribeSafe

@Singleton
class RecentlyWatchedCache @Inject constructor(
    private val rxBus: RxBus,
    private val apiServices: ApiServices,
    private val config: Config,
    private val epgRepo: Lazy<EpgRepository>,
    private val channelRepo: ChannelRepository,
    private val recordedDao: RecordedDao
) {

    /**
     * Seconds, as are the other intervals; this is the tick period of startRefresh.
     */
    private val MAIN_REFRESH_INTERVAL = 5L * 60L
    private val BROADCAST_REFRESH_INTERVAL = 5L * 60L
    private val NOW_WATCHING_REFRESH_INTERVAL = 60L
    private val BROADCASTS_COUNT = 1000
    private val MIN_DURATION = 300
    private val MIN_LENGTH = 20 * 60
    /**
     * Caps the entries handed to the channel lookup, so the dashboard can have fewer channels than
     * this but never more.
     */
    private val MAX_DASHBOARD_SIZE = 80

    /**
     * Epoch seconds of the last fetch attempt; the starting 0 makes the first update fetch both
     * sources.
     */
    private var lastBroadcastsUpdate = 0L
    private var lastNowWatchingUpdate = 0L

    /**
     * Keyed by broadcast id as a string (see getRecentlyWatchedByBroadcastId); the index list
     * carries the order.
     */
    private var recentlyWatchedBroadcasts: Map<String, RecentlyWatched>? = emptyMap()
    private var recentlyWatchedBroadcastsIndex: List<String>? = emptyList()

    private var recentlyWatchedNowWatching: Map<String, RecentlyWatched>? = emptyMap()
    private var recentlyWatchedNowWatchingIndex: List<String>? = emptyList()

    // Replaced as a whole by each rebuild, never changed after, so readers on other threads see a
    // complete list.
    @Volatile
    private var recentlyWatchedDashboard: List<Channel> = emptyList()

    /**
     * Refreshing keeps running; the next tick sees zero timestamps, fetches both sources again and
     * rebuilds the dashboard.
     */
    fun clear() {
        lastBroadcastsUpdate = 0L
        lastNowWatchingUpdate = 0L

        recentlyWatchedBroadcasts = emptyMap()
        recentlyWatchedBroadcastsIndex = emptyList()

        recentlyWatchedNowWatching = emptyMap()
        recentlyWatchedNowWatchingIndex = emptyList()

        recentlyWatchedDashboard = emptyList()
    }

    private fun update(): Boolean {
        var wasUpdated = false

        val t = System.currentTimeMillis() / 1000

        // The timestamp is set before the fetch, so a failed fetch is not retried until the
        // interval has passed again; a tick 300 s after the last fetch fetches again.
        if (t - lastBroadcastsUpdate >= BROADCAST_REFRESH_INTERVAL) {
            lastBroadcastsUpdate = t
            updateBroadcasts()
            wasUpdated = true
        }

        // The check is strict, but ticks arrive 300 s apart, so in practice this fires on every
        // tick.
        if (t - lastNowWatchingUpdate > NOW_WATCHING_REFRESH_INTERVAL) {
            lastNowWatchingUpdate = t
            updateNowWatching()
            wasUpdated = true
        }

        if (wasUpdated) updateDashboardContent()

        return wasUpdated
    }

    private fun updateBroadcasts() {
        // With no URL configured the fetch is skipped, but update still counts it as updated and
        // rebuilds the dashboard from the old data.
        val peoplemeterBroadcastsUrl = config.peoplemeterBroadcastsUrl ?: return

        try {
            val response = apiServices.getPeoplemeterBroadcasts(
                peoplemeterBroadcastsUrl,
                config.token,
                config.subscriberId.toString(),
                BROADCASTS_COUNT,
                MIN_DURATION,
                MIN_LENGTH
            ).blockingGet()

            // Both fields are replaced only when the call succeeds; on failure the previous data
            // stays.
            recentlyWatchedBroadcasts = response.broadcasts
            recentlyWatchedBroadcastsIndex = response.broadcasts_index
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateNowWatching() {
        val peoplemeterNowWatchingUrl = config.peoplemeterNowWatchingUrl ?: return

        try {
            val response = apiServices.getPeoplemeterNowWatching(
                peoplemeterNowWatchingUrl,
                config.token,
                config.subscriberId.toString()
            ).blockingGet()

            recentlyWatchedNowWatching = response.broadcasts
            recentlyWatchedNowWatchingIndex = response.broadcasts_index
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateDashboardContent() {
        val dashboard = arrayListOf<Channel>()

        val nowWatchingList = getRecentlyWatchedOrderedList(
            recentlyWatchedNowWatching,
            recentlyWatchedNowWatchingIndex
        )
        val broadcastsList = getRecentlyWatchedOrderedList(
            recentlyWatchedBroadcasts,
            recentlyWatchedBroadcastsIndex
        )

        // Now-watching entries fill the slots first. With 50 now-watching and 100 broadcast
        // entries this takes 50 + 30 = 80; with 90 now-watching it takes 80 + 0.
        val nowWatchingCount = nowWatchingList.size.coerceAtMost(MAX_DASHBOARD_SIZE)
        val broadcastsCount =
            (MAX_DASHBOARD_SIZE - nowWatchingCount).coerceAtMost(broadcastsList.size)

        val finalList = arrayListOf<RecentlyWatched>()

        if (nowWatchingCount > 0) finalList.addAll(nowWatchingList.take(nowWatchingCount))
        if (broadcastsCount > 0) finalList.addAll(broadcastsList.take(broadcastsCount))

        // The result can be shorter than finalList. Channels are not de-duplicated, so two entries
        // on one channel add it twice. When the EPG lookup fails the previous dashboard stays.
        try {
            if (finalList.size > 0) dashboard.addAll(
                getChannelListFromRecentlyWatchedList(
                    finalList
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        recentlyWatchedDashboard = dashboard

        rxBus.post(RecentlyWatchedUpdatedEvent())
    }

    private fun getRecentlyWatchedOrderedList(
        map: Map<String, RecentlyWatched>?,
        indexes: List<String>?
    ): ArrayList<RecentlyWatched> {
        val list = arrayListOf<RecentlyWatched>()

        // Keys in the index that are missing from the map are skipped, a null index gives an empty
        // list, and the output keeps the index order.
        indexes?.forEach {
            val rw = map?.get(it)
            if (rw != null) list.add(rw)
        }

        return list
    }

    private fun getChannelListFromRecentlyWatchedList(rwList: List<RecentlyWatched>): Collection<Channel> {
        val list = arrayListOf<Channel>()

        /* obtain epg for every broadcast */
        val idList = arrayListOf<Long>()
        rwList.forEach { idList.add(it.broadcast_id) }
        // One blocking lookup covers all ids. If it throws, the exception reaches
        // updateDashboardContent, which keeps the old dashboard.
        val response = epgRepo.get().getEpgsWithBroadcastId(idList).blockingGet()

        /* map epgs to context */
        rwList.forEach {
            val epg = response.broadcasts[it.broadcast_id.toString()]

            if (epg != null) {
                val mappedEpg = epgRepo.get().adjustState(epg, true)

                // A channel not found in the repository is kept only when a recording exists for
                // the broadcast, and then as a placeholder.
                var channel = channelRepo.getChannelById(it.channel_id)

                if (channel == null) {
                    /* check if this channel was recorded, if so, replace it with placeholder */
                    val recorded = recordedDao.getRecordedByBroadcastId(it.broadcast_id)
                    if (recorded != null) channel =
                        Channel.getRecordedPlaceholder(recorded.id_channel)
                }

                if (channel != null) {
                    mappedEpg.lastPosition = it.last_offset
                    mappedEpg.lastPositionUpdate = it.last_updated

                    mappedEpg.pairWithChannel(channel)

                    // Entries that cannot be played or are locked are dropped after pairing, which
                    // is why the result can be shorter than its input.
                    if (mappedEpg.isSomehowPlayable && !mappedEpg.isLocked) {
                        list.add(channel)
                    }
                }
            }
        }

        return list
    }

    private var refreshDisposable: Disposable? = null

    fun startRefresh() {
        // startWith makes the first update run as soon as the subscription starts instead of after
        // 300 s. update runs inside map on the interval's scheduler, so its blocking network calls
        // happen there.
        val s =
            Observable.interval(MAIN_REFRESH_INTERVAL, TimeUnit.SECONDS).startWith(1L)
                .map { update() }

        refreshDisposable = subscribeSafe(s, {
            // ignore
        }, {
            it.printStackTrace()
        }, {
            // ignore
        })
    }

    fun stopRefresh() {
        refreshDisposable?.dispose()
    }

    /**
     * When both maps hold the same broadcast, the now-watching entry wins.
     */
    fun getRecentlyWatchedByBroadcastId(id: Long): RecentlyWatched? {
        val key = id.toString()

        recentlyWatchedNowWatching?.get(key)?.let { return it }
        return recentlyWatchedBroadcasts?.get(key)
    }

    /**
     * With 80 channels and the default limit of 30, the caller gets a view of the first 30.
     */
    fun getRecentlyWatchedForDashboard(limit: Int = 30): List<Channel> {
        // Returns the current list or a view of it; the next rebuild replaces it and leaves this
        // one as it is.
        val recentlyWatchedDashboard = recentlyWatchedDashboard
        return if (recentlyWatchedDashboard.size <= limit) recentlyWatchedDashboard else recentlyWatchedDashboard.subList(
            0,
            min(limit, recentlyWatchedDashboard.size)
        )
    }

    /**
     * Only now-watching entries are changed, and the object is mutated in place, so lookups see
     * the new offset until the next fetch replaces the map.
     */
    fun setOffset(id: Long, offset: Long) {
        val rw = recentlyWatchedNowWatching?.get(id.toString())
        if (rw != null) rw.last_offset = offset
    }
}
