package tv.melnolia.common.data.repository.epg

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.network.BroadcastItem
import tv.melnolia.common.data.network.BroadcastsResponse
import tv.melnolia.common.data.repository.ChannelRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.rxbus.RecordedUpdateEvent
import tv.melnolia.common.model.rxbus.RxBus
import tv.melnolia.common.util.Config

@Singleton
class EpgRepository @Inject constructor(
    private val api: ApiServices,
    private val config: Config,
    private val recordedDao: RecordedDao,
    private val channelRepository: ChannelRepository,
    private val rxBus: RxBus
) {

    fun getEpgsWithBroadcastId(ids: ArrayList<Long>): Single<BroadcastsResponse> =
        api.getBroadcasts(config.token, ids.joinToString(","))

    /**
     * The programmes of a list answer, each with its own copy of its channel (a channel no longer
     * offered stands as a placeholder), marked as recorded where they are. Blocks.
     */
    fun pair(items: List<BroadcastItem>): List<Epg> = items.map { item ->
        val channel = channelRepository.getChannelById(item.channelId) ?: Channel.getRecordedPlaceholder(item.channelId)!!
        adjustState(item.broadcast, false).pairWithChannel(channel, false)
    }

    /**
     * Marks the programme recorded when the database holds its recording; with [withRecord] the
     * recording itself is attached too.
     */
    fun adjustState(epg: Epg, withRecord: Boolean): Epg = epg.apply {
        val recorded = recordedDao.getRecordedByBroadcastId(id)
        isRecorded = recorded != null
        if (withRecord) record = recorded
    }

    /**
     * Asks the server to record the programme, or to delete its recording, keeps the database in
     * step and tells the screens; the result is whether it is recorded now.
     */
    fun toggleRecord(epg: Epg): Single<Boolean> = if (epg.isRecorded) {
        Single.fromCallable { recordedDao.getRecordedByBroadcastId(epg.id)?.id ?: -1L }
            .flatMap { api.deleteRecord(config.token, it).toSingleDefault(false) }
            .doOnSuccess { recordedDao.deleteByBroadcastId(epg.id) }
    } else {
        api.record(config.token, epg.id).map { recordedDao.insert(it); true }
    }.doOnSuccess {
        epg.isRecorded = it
        rxBus.post(RecordedUpdateEvent())
    }
}
