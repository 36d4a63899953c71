/*
 * Drives the home activity's grid fragment: the favorites grid, a tag grid, and refreshes
 * triggered by SyncFinishedEvent posts on the app rxBus. The checks show that the favorites grid
 * reloads only for an event that reports success and names favorites as changed.
 */
package tv.melnolia.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.grid.GridFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.model.entity.Favorite
import tv.melnolia.common.model.entity.Show
import tv.melnolia.common.model.rxbus.SyncFinishedEvent
import tv.melnolia.common.model.synchronization.Synchronization
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class GridTest {

    private lateinit var home: HomeActivity

    /**
     * These getters are re-read on each use, so after a navigation call they point at the newly
     * shown grid and its latest items.
     */
    private val grid get() = home.currentFragment as GridFragment
    private val items get() = grid.presenter.viewModel.itemsGrid.value

    @Before
    fun setUp() {
        home = startHome()
    }

    @Test
    fun favoritesGridShowsTheSyncedFavorites() {
        home.navigateToFavoritesGrid()

        waitFor { items.size == 2 }
        assertEquals(listOf("The River Valley", "Football Tonight"), items.map { it.show?.name })
        waitFor { home.binding.tvHomeToolbar.text == home.getString(R.string.dashboard_favorites_title) }
    }

    @Test
    fun genreGridPostsTheTagsNameAndListsItsProgrammes() {
        home.navigateToTag(3)

        waitFor { home.binding.tvHomeToolbar.text.toString() == "Documentary" }
        waitFor { items.isNotEmpty() }
        assertTrue(items.all { it.channel.currentEpg?.name == "The River Valley" })
    }

    @Test
    fun syncFinishedRefreshesOnlyTheGridTypesItNames() {
        home.navigateToFavoritesGrid()
        waitFor { items.size == 2 }
        // The third favorite goes straight into the database, so items only grows when the grid
        // reloads.
        background {
            MyApplication.component.database().favoriteDao().insert(Favorite(9, 105, "Late Film", 0, Show(id = 105, name = "Late Film")))
        }
        val rxBus = MyApplication.component.rxBus()

        // Neither of these two events may reload the favorites: the first names only recordings,
        // and the second names favorites but reports an error.
        rxBus.post(SyncFinishedEvent(Synchronization.RET_SYNC_SUCCESS, hasRecordedChanged = true))
        rxBus.post(SyncFinishedEvent(Synchronization.RET_SYNC_ERROR, hasFavoritesChanged = true))
        // A waitFor pass, a real 300 ms sleep and another pass give any reload from the two events
        // time to land; the count must still be 2.
        waitFor(500) { true }
        Thread.sleep(300)
        waitFor { true }
        assertEquals(2, items.size)

        // Success with hasFavoritesChanged brings in the inserted favorite, making 3.
        rxBus.post(SyncFinishedEvent(Synchronization.RET_SYNC_SUCCESS, hasFavoritesChanged = true))
        waitFor { items.size == 3 }
    }
}
