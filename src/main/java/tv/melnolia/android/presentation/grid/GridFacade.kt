/*
 * Produces the card list behind each grid type as a Single for the caller to subscribe to. Server
 * lists of broadcasts go through programmes, which pairs them with channels via EpgRepository.
 * Local lists come from the recently watched cache or the Room tables, and show grids put each
 * show on a placeholder channel. The fromCallable loaders do no work until subscribed, so the
 * caller's scheduler decides which thread reads the cache or database.
 */
package tv.melnolia.android.presentation.grid

import io.reactivex.Single
import javax.inject.Inject
import tv.melnolia.android.ui.base.GridItemChannel
import tv.melnolia.common.data.database.AppDatabase
import tv.melnolia.common.data.live.RecentlyWatchedCache
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.network.BroadcastItem
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.DashboardCarousel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Recorded
import tv.melnolia.common.model.entity.Show
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants

/**
 * The items of each grid type: programmes paired with their channels, or shows.
 */
class GridFacade @Inject constructor(
    private val apiServices: ApiServices,
    private val config: Config,
    private val epgRepository: EpgRepository,
    private val recentlyWatchedCache: RecentlyWatchedCache,
    private val database: AppDatabase
) {

    fun loadDataRecentlyWatched(): Single<List<GridItemChannel>> = Single.fromCallable {
        // Int.MAX_VALUE is passed where the dashboard passes nothing. A card is locked as its
        // current programme is, or, with no current programme, as its channel is.
        recentlyWatchedCache.getRecentlyWatchedForDashboard(Int.MAX_VALUE).map { GridItemChannel(it, isLocked = it.currentEpg?.isLocked ?: it.locked) }
    }

    fun loadDataBestRated() = programmes(apiServices.getBestRated(config.token))

    fun loadDataGenreById(id: Long) = programmes(apiServices.getEpgByTag(config.token, id, Constants.EPG_BY_TAG_LIMIT))

    fun loadDataTips() = programmes(apiServices.getTips(config.token))

    /**
     * A null ids_broadcast becomes an empty request. Each broadcast takes its channel from
     * channel_ids by its key, or 0 when the key is missing.
     */
    fun loadDataCustom(carousel: DashboardCarousel) = programmes(
        epgRepository.getEpgsWithBroadcastId(ArrayList(carousel.ids_broadcast.orEmpty())).map { response ->
            response.broadcasts.map { (id, epg) -> BroadcastItem(response.channel_ids[id] ?: 0L, epg) }
        })

    fun loadDataRecorded(): Single<List<GridItemChannel>> = Single.fromCallable {
        database.recordedDao().getAll().map { recorded ->
            val channel = Channel.getRecordedPlaceholder(recorded.id_channel)!!
            GridItemChannel(recorded.toEpg().pairWithChannel(channel, false).channel!!, isLocked = recorded.locked)
        }
    }

    /**
     * The shows recorded periodically, one item a show.
     */
    fun loadDataPeriodicRecorded(): Single<List<GridItemChannel>> = Single.fromCallable {
        // distinctBy keeps the first record of each show: if records of show 7 on channels 1 and 2
        // come in that order, they give one card on channel 1's placeholder.
        database.periodicRecordDao().getAll().distinctBy { it.showId }.map {
            GridItemChannel(Channel.getRecordedPlaceholder(it.channelId)!!, Show(id = it.showId, name = it.showName))
        }
    }

    /**
     * When the favourites query completes without a value the grid is empty; cards use the
     * placeholder of channel 0 and, with no stored show, a show made from the favourite's id and
     * name.
     */
    fun loadDataFavorites(): Single<List<GridItemChannel>> = database.favoriteDao().getAllFavoriteShows().toSingle(emptyList()).map { favorites ->
        favorites.map { GridItemChannel(Channel.getRecordedPlaceholder(0L)!!, it.show ?: Show(id = it.id_show, name = it.name)) }
    }

    private fun programmes(request: Single<List<BroadcastItem>>): Single<List<GridItemChannel>> = request.map { items ->
        epgRepository.pair(items).map { GridItemChannel(it.channel!!, isLocked = it.isLocked) }
    }

    /**
     * Rebuilds a programme from a recording, marked recorded, with the genre as its tag text.
     */
    private fun Recorded.toEpg() = Epg(
        id = id_broadcast, id_show = id_show, id_epg = id_epg, name = name, name_show = name_show,
        description_broadcast = description_broadcast, timestamp_start = timestamp_start, timestamp_end = timestamp_end,
        name_episode = name_episode, year = year, rating_nullable = rating, poster = poster, isRecorded = true, country = country
    ).also { it.tagText = genre }
}
