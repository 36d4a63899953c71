/*
 * Lists the recordings stored in the database as RecordedRows. The list reloads on each call to
 * load, which runs on update and on every RecordedUpdateEvent posted to the bus. A tap on a row
 * sends its recording to the parent's detail screen.
 */
package tv.melnolia.android.ui.recording

import android.os.Bundle
import io.reactivex.Single
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.base.ListPresenter
import tv.melnolia.android.ui.base.RecordedRow
import tv.melnolia.android.ui.base.Row
import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.model.rxbus.RecordedUpdateEvent
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(RecordingPresenter::class)
class RecordingFragment : ListFragment<RecordingPresenter>() {
    override val FIREBASE_SCREEN_NAME = "recording"

    /**
     * Lets a host ask for a reload from the database.
     */
    fun update() = presenter.load()
}

/**
 * The recordings in the database, latest first; a tap opens the recording's detail.
 */
class RecordingPresenter : ListPresenter<Any>() {

    @Inject
    lateinit var recordedDao: RecordedDao

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The subscription is handed to attach, and it reloads the list on every
        // RecordedUpdateEvent.
        attach(rxBus.register(RecordedUpdateEvent::class).subscribeSafe { load() })
    }

    override fun load() {
        // fromCallable defers the DAO read until subscription and returns its result as one list.
        attach(Single.fromCallable { recordedDao.getAll() }.subscribeSafe { list -> show(list.map { RecordedRow(it) }) })
    }

    override fun onRowClicked(row: Row) {
        // Relies on every row being a RecordedRow, as load builds them.
        parent?.navigateToDetail((row as RecordedRow).recorded)
    }
}
