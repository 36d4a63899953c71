/*
 * Shows the recently watched channels as a list and keeps it current: the presenter reloads from
 * the cache on every update event and sends taps to the parent's detail navigation.
 */
package tv.melnolia.android.ui.dashboard

import android.os.Bundle
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.ui.base.ChannelRow
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.base.ListPresenter
import tv.melnolia.android.ui.base.Row
import tv.melnolia.common.data.live.RecentlyWatchedCache
import tv.melnolia.common.model.rxbus.RecentlyWatchedUpdatedEvent
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(DashboardPresenter::class)
class DashboardFragment : ListFragment<DashboardPresenter>() {
    override val FIREBASE_SCREEN_NAME = "dashboard"
}

/**
 * The recently watched channels; a tap opens the detail of what was watched.
 */
class DashboardPresenter : ListPresenter<DashboardFragment>() {

    @Inject
    lateinit var recentlyWatchedCache: RecentlyWatchedCache

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Subscribed after the first load; the subscription ends with the presenter.
        attach(rxBus.register(RecentlyWatchedUpdatedEvent::class).subscribeSafe { load() })
    }

    override fun load() {
        show(recentlyWatchedCache.getRecentlyWatchedForDashboard().map { ChannelRow(it) })
    }

    override fun onRowClicked(row: Row) {
        // A channel with no current programme ignores the tap; with no parent, nothing happens.
        val epg = (row as ChannelRow).channel.currentEpg ?: return
        parent?.navigateToDetail(epg, false)
    }
}
