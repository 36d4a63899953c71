/*
 * Shows recordings on tablets through the same RecordingPresenter, under its own screen name.
 */
package tv.melnolia.android.ui.recording.tablet

import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.recording.RecordingPresenter

/**
 * The recordings on a tablet.
 */
@RequiresPresenter(RecordingPresenter::class)
class RecordingTabletFragment : ListFragment<RecordingPresenter>() {
    override val FIREBASE_SCREEN_NAME = "recording_tablet"

    /**
     * Reloads through the shared presenter.
     */
    fun update() = presenter.load()
}
