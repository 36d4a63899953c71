/*
 * Shows one of several grids of channels or shows, chosen by an integer type, and loads their
 * items through GridFacade into the ViewModel's itemsGrid flow. Callers must call setValue to pick
 * the type, genre id and carousel. It empties the grid, then update() dispatches to the load
 * method for that type. In onCreate the presenter subscribes to rxBus events and reruns update()
 * only when an event matches the current type, so a shown grid refreshes after syncs or data
 * changes. Item clicks and back presses go to the Coordinator parent, and loadTitle posts a
 * ToolbarTitle chosen by the same type.
 */
package tv.melnolia.android.ui.grid

import android.os.Bundle
import androidx.databinding.Bindable
import androidx.databinding.ObservableField
import kotlinx.coroutines.flow.MutableStateFlow
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.presentation.grid.GridFacade
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.base.GridItemChannel
import tv.melnolia.android.ui.base.GridPresenterInterface
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.common.data.database.ChannelDao
import tv.melnolia.common.data.repository.RecentlyWatchedRepository
import tv.melnolia.common.data.repository.SearchRepository
import tv.melnolia.common.data.repository.TagRepository
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.DashboardCarousel
import tv.melnolia.common.model.rxbus.FavoriteUpdateEvent
import tv.melnolia.common.model.rxbus.PeriodicRecordsUpdateEvent
import tv.melnolia.common.model.rxbus.RecentlyWatchedUpdatedEvent
import tv.melnolia.common.model.rxbus.RecordedUpdateEvent
import tv.melnolia.common.model.rxbus.SyncFinishedEvent
import tv.melnolia.common.model.rxbus.ToolbarTitle
import tv.melnolia.common.model.synchronization.Synchronization
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.addOnPropertyChangedCallback
import tv.melnolia.common.util.subscribeSafe
import javax.inject.Inject

class GridPresenter : BasePresenter<GridFragment, Coordinator, GridPresenter.ViewModel>(), GridPresenterInterface {
    @Inject
    override lateinit var config: Config
    @Inject
    lateinit var epgRepo: EpgRepository
    @Inject
    lateinit var tagRepo: TagRepository
    @Inject
    lateinit var channelDao: ChannelDao
    @Inject
    lateinit var searchRepository: SearchRepository
    @Inject
    lateinit var recentlyWatchedRepo: RecentlyWatchedRepository
    @Inject
    lateinit var facade: GridFacade

    // Kind of grid content; -1 until setValue is called
    private var type: Int = -1
    /**
     * Only read for type 1, by loadGenre and loadGenreTitle; null until setValue runs.
     */
    private var genreId: Long? = null
    /**
     * Used by type 6 for both loading and the toolbar title; reset() clears it before setValue
     * assigns the new value.
     */
    private var dashboardCarousel: DashboardCarousel? = null

    override fun onCreateViewModel(): ViewModel = ViewModel()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The grid starts in the loading state; setValue sets isLoading back to false right after
        // calling update().
        loadingInProgress()

        // Sync results are filtered by shouldUpdateContentBaseOnSyncFinishedEvent, so a successful
        // sync that touched nothing this grid shows causes no reload.
        attach(rxBus.register(SyncFinishedEvent::class).subscribeSafe {
            if (shouldUpdateContentBaseOnSyncFinishedEvent(it))
                update()
        })

        attach(rxBus.register(RecentlyWatchedUpdatedEvent::class).subscribeSafe {
            if (type == 2) {
                update()
            }
        })

        // This event refreshes the recorded grid (type 5), PeriodicRecordsUpdateEvent type 7.
        attach(rxBus.register(RecordedUpdateEvent::class).subscribeSafe {
            if (type == 5) {
                update()
            }
        })

        attach(rxBus.register(FavoriteUpdateEvent::class).subscribeSafe {
            if (type == 8) {
                update()
            }
        })

        attach(rxBus.register(PeriodicRecordsUpdateEvent::class).subscribeSafe {
            if (type == 7) {
                update()
            }
        })

        // Keeps the ViewModel flow in step with the presenter's isUnlocked observable; the flow's
        // first value is read when the ViewModel is built.
        isUnlocked.addOnPropertyChangedCallback { viewModel.isAppUnlocked.value = it.get() }
    }

    /**
     * Failed syncs never reload. A change to channel settings reloads every type, while the other
     * flags reload only their own grid. For example, a successful sync with only
     * hasFavoritesChanged returns true for type 8 and false for type 5.
     */
    private fun shouldUpdateContentBaseOnSyncFinishedEvent(event: SyncFinishedEvent): Boolean {
        if (event.type != Synchronization.RET_SYNC_SUCCESS) {
            return false
        }

        if (event.hasChannelsSettingsChanged) {
            return true
        }

        if (event.hasFavoritesChanged && type == 8) {
            return true
        }

        if (event.hasRecordedChanged && type == 5) {
            return true
        }

        return event.hasPeriodicRecordingsChanged && type == 7
    }

    /**
     * Replaces the whole grid state. reset() empties the items first, so items from the previous
     * type are not shown while the new load is pending.
     */
    fun setValue(mType: Int, mGenreId: Long, mDashboardCarousel: DashboardCarousel?) {
        reset()
        type = mType
        genreId = mGenreId
        dashboardCarousel = mDashboardCarousel
        update()
        loadingDone()
    }

    /**
     * Types 4 and -1 post no title, and type 6 posts an empty title when no carousel is set.
     */
    override fun loadTitle() {
        when {
            type == 1 -> loadGenreTitle()
            type == 3 -> {
                rxBus.post(ToolbarTitle(context.getString(R.string.dashboard_top_rated_title)))
            }
            type == 2 -> {
                rxBus.post(ToolbarTitle(context.getString(R.string.dashboard_last_watched_title)))
            }
            type == 5 -> {
                rxBus.post(ToolbarTitle(context.getString(R.string.recorded_title)))
            }
            type == 6 -> {
                rxBus.post(ToolbarTitle(dashboardCarousel?.name ?: ""))
            }
            type == 7 -> {
                rxBus.post(ToolbarTitle(context.getString(R.string.recorded_section_shows)))
            }
            type == 8 -> {
                rxBus.post(ToolbarTitle(context.getString(R.string.dashboard_favorites_title)))
            }
        }
    }

    private fun loadGenreTitle() {
        // Without a genre id, no title is posted.
        val id = genreId ?: return

        tagRepo.getTagById(id).subscribeSafe {
            rxBus.post(ToolbarTitle(it.name))
        }
    }

    private fun reset() {
        dashboardCarousel = null
        viewModel.itemsGrid.value = emptyList()
    }

    /**
     * Unknown types, including the initial -1, load nothing and leave the grid as reset() left it.
     */
    private fun update() {
        when {
            type == 1 -> loadGenre()
            type == 3 -> loadBestRated()
            type == 2 -> loadRecentlyWatched()
            type == 4 -> loadTips()
            type == 5 -> loadRecorded()
            type == 6 -> loadCustom()
            type == 7 -> loadPeriodicRecorded()
            type == 8 -> loadFavorites()
        }
    }

    fun onGridBackClicked() {
        parent?.onBackClicked()
    }

    override fun onItemClicked(item: GridItemChannel) {
        withView {
            unlock(item.isLocked) {
                // Types 7 and 8 navigate by show id and do nothing when the item has no show. The
                // other types navigate by the channel's current EPG entry and ignore channels that
                // have none.
                if (type == 7 || type == 8) {
                    val showId = item.show?.id ?: return@unlock
                    parent?.navigateToDetailByShowId(showId)
                } else {
                    when (val currentEpg = item.channel.currentEpg) {
                        null -> {}
                        else -> {
                            // Only the recorded (5) and recently watched (2) grids pass false. For
                            // example, type 2 gives !(false || true) = false, and type 1 gives
                            // true.
                            val isGeneral = !(type == 5 || type == 2)
                            parent?.navigateToDetail(currentEpg, isGeneral)
                        }
                    }
                }
            }
        }
    }

    /**
     * Always reports the long click as handled and does nothing else.
     */
    override fun onLongItemClick(item: GridItemChannel): Boolean {
        return true
    }

    private fun loadRecentlyWatched() {
        facade.loadDataRecentlyWatched().subscribeSafe { viewModel.itemsGrid.value = it }
        // Only this method and loadBestRated also set the ViewModel title. It is set at once, not
        // when the data arrives.
        setTitle(context.getString(R.string.dashboard_last_watched_title))
    }

    private fun loadBestRated() {
        facade.loadDataBestRated().subscribeSafe { viewModel.itemsGrid.value = it }
        setTitle(context.getString(R.string.dashboard_top_rated_title))
    }

    private fun loadGenre() {
        val id = genreId ?: return
        facade.loadDataGenreById(id).subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun loadTips() {
        facade.loadDataTips().subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun loadCustom() {
        // Without a carousel, the grid is put back into the loading state instead of loading data.
        val carousel = dashboardCarousel ?: return loadingInProgress()
        facade.loadDataCustom(carousel).subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun loadRecorded() {
        facade.loadDataRecorded().subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun loadPeriodicRecorded() {
        facade.loadDataPeriodicRecorded().subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun loadFavorites() {
        facade.loadDataFavorites().subscribeSafe { viewModel.itemsGrid.value = it }
    }

    private fun setTitle(title: String) {
        viewModel.title.set(title)
    }

    private fun loadingInProgress() {
        viewModel.isLoading.value = true
    }

    private fun loadingDone() {
        viewModel.isLoading.value = false
    }

    /**
     * BR.tablet and BR.landscape are the binding ids of isTablet and isLandscape. Those getters
     * read config on every call, so these notifications make bound views read the new values.
     */
    fun onConfigurationChanged() {
        // Refresh the bindable layout properties of the view model
        viewModel.notifyPropertyChanged(BR.tablet)
        viewModel.notifyPropertyChanged(BR.landscape)
    }

    /**
     * An inner class, so its getters and initial unlock value read the presenter's config and
     * isUnlocked.
     */
    inner class ViewModel : BaseViewModel() {
        /**
         * Each load method replaces this list as a whole rather than appending to it.
         */
        val itemsGrid = MutableStateFlow<List<GridItemChannel>>(emptyList())
        val title = ObservableField<String>()
        val isAppUnlocked = MutableStateFlow(this@GridPresenter.isUnlocked.get())
        val isLoading = MutableStateFlow(true)

        val isLandscape: Boolean
            @Bindable get() = this@GridPresenter.config.isLandscape
        val isTablet: Boolean
            @Bindable get() = this@GridPresenter.config.isTablet
    }
}
