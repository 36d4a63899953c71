/*
 * The three requests go through Single.zip, so store runs only when all three succeed, and any
 * single failure fails the whole run. Store runs before observeOn, so its database work is done
 * before the switch to the main thread. Store compares the old rows with the new, replaces all
 * three tables in one transaction and then sets two Config flags. Each call to sync starts a new
 * run, and the returned Disposable cancels it.
 */
package tv.melnolia.common.model.synchronization

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber
import tv.melnolia.common.data.database.AppDatabase
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.model.entity.Favorite
import tv.melnolia.common.model.entity.PeriodicRecord
import tv.melnolia.common.model.entity.Recorded
import tv.melnolia.common.model.rxbus.FavoriteUpdateEvent
import tv.melnolia.common.model.rxbus.PeriodicRecordsUpdateEvent
import tv.melnolia.common.model.rxbus.RecordedUpdateEvent
import tv.melnolia.common.model.rxbus.RxBus
import tv.melnolia.common.model.rxbus.SyncFinishedEvent
import tv.melnolia.common.util.Config

/**
 * Brings the account's recordings, favorites and periodic recordings from the server into the
 * database, then posts a SyncFinishedEvent that says what changed and the update event of each
 * changed kind.
 */
@Singleton
class Synchronization @Inject constructor(
    private val apiServices: ApiServices,
    private val config: Config,
    private val database: AppDatabase,
    private val rxBus: RxBus
) {

    /**
     * The zipper's result is the event to post, built by store after it has written the database.
     */
    fun sync(): Disposable = Single.zip(
        apiServices.getRecordings(config.token),
        apiServices.getFavorites(config.token),
        apiServices.getPeriodicRecords(config.token),
        Function3<List<Recorded>, List<Favorite>, List<PeriodicRecord>, SyncFinishedEvent> { recordings, favorites, periodic ->
            store(recordings, favorites, periodic)
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // The summary event is posted first, then the update event of each changed kind, all
            // on the main thread.
            rxBus.post(it)
            if (it.hasRecordedChanged) rxBus.post(RecordedUpdateEvent())
            if (it.hasFavoritesChanged) rxBus.post(FavoriteUpdateEvent())
            if (it.hasPeriodicRecordingsChanged) rxBus.post(PeriodicRecordsUpdateEvent())
        }, {
            // A failed request or an exception from store lands here. The error event carries only
            // the code; its change flags keep their false defaults.
            Timber.e(it)
            rxBus.post(SyncFinishedEvent(RET_SYNC_ERROR))
        })

    /**
     * Each flag is true when the stored rows, taken as a set, differ from the server's, so order
     * and duplicates don't count. For example, stored {A, B} and received [B, A] give no change.
     * This depends on data class equality.
     */
    private fun store(recordings: List<Recorded>, favorites: List<Favorite>, periodic: List<PeriodicRecord>): SyncFinishedEvent {
        val recordedDao = database.recordedDao()
        val favoriteDao = database.favoriteDao()
        val periodicRecordDao = database.periodicRecordDao()
        val event = SyncFinishedEvent(
            RET_SYNC_SUCCESS,
            hasFavoritesChanged = favoriteDao.fetchAll().toSet() != favorites.toSet(),
            hasRecordedChanged = recordedDao.getAll().toSet() != recordings.toSet(),
            hasPeriodicRecordingsChanged = periodicRecordDao.getAll().toSet() != periodic.toSet()
        )
        // Room rolls the transaction back if anything in it throws, so the three tables are
        // replaced together or not at all.
        database.runInTransaction {
            recordedDao.deleteAll()
            recordings.forEach { recordedDao.insert(it) }
            favoriteDao.deleteAll()
            favoriteDao.insert(favorites)
            periodicRecordDao.deleteAll()
            periodicRecordDao.insert(periodic)
        }
        // These flags are set only after the transaction has returned, so a failed write leaves
        // them as they were.
        config.wasFavoriteSynced = true
        config.wasPeriodicSynced = true
        return event
    }

    /**
     * Values of SyncFinishedEvent.type.
     */
    companion object {
        const val RET_SYNC_SUCCESS = 0
        const val RET_SYNC_ERROR = 1
    }
}
