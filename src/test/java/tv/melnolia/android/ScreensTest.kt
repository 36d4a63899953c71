/*
 * Drives Home's screens end to end under Robolectric against the local API server. setUp signs in
 * and opens Home, and each test then navigates by show id or to a screen. Before asserting, a test
 * polls with waitFor until the presenter's view model or the bound views hold data. Text checks
 * read the data-binding views. List checks cast the view model items to the row type each screen
 * uses, so an item of another type fails the test with ClassCastException.
 */
package tv.melnolia.android

import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import tv.melnolia.android.databinding.ItemEpisodeBinding
import tv.melnolia.android.presentation.model.EpisodeItemViewModel
import tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel
import tv.melnolia.android.ui.base.EpgRow
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.base.RecordedRow
import tv.melnolia.android.ui.detail.DetailFragment
import tv.melnolia.android.ui.detail.EpisodesFragment
import tv.melnolia.android.ui.detail.tablet.DetailTabletFragment
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.android.ui.search.SearchFragment
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * Set again before every test by startHome, which clears Config and logs in anew, so each test
     * runs on its own session token.
     */
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        home = startHome()
    }

    @Test
    fun detailShowsTheTitleAndGenreCountryYear() {
        home.navigateToDetailByShowId(101)
        val detail = home.currentFragment as DetailFragment

        // The title arrives asynchronously, so the test waits for it; genre and rating are
        // asserted as soon as the title is there, with no wait of their own.
        waitFor { detail.binding.tvDetailTitle.text.toString() == "The River Valley" }
        // The genre view is expected to join the genre, country and year into one comma-separated
        // text, and the rating view to end in a percent sign.
        assertEquals("Documentary, NO, 2019", detail.binding.tvDetailGenre.text.toString())
        assertEquals("84%", detail.binding.tvDetailRating.text.toString())
    }

    /**
     * The sw600dp qualifier makes the tablet resources apply, so the same navigation call yields
     * DetailTabletFragment instead of DetailFragment.
     */
    @Test
    @RoboConfig(qualifiers = "sw600dp")
    fun tabletDetailListsTheShowsEpisodes() {
        home.navigateToDetailByShowId(101)
        val detail = home.currentFragment as DetailTabletFragment

        // all() on an empty list is true, so waiting for items keeps the assertion below from
        // passing on an empty list.
        waitFor { detail.presenter.viewModel.items.isNotEmpty() && detail.binding.tvDetailTitle.text.isNotEmpty() }
        // Every item must be the Real case; any other case throws ClassCastException and fails the
        // test.
        assertTrue(detail.presenter.viewModel.items.all { (it as EpisodeTabletItemViewModel.Real).item.epg.name == "The River Valley" })
    }

    @Test
    fun episodesListTheShowsEpisodesAndRecordOne() {
        home.navigateToEpisodesByShowId(101)
        val episodes = home.currentFragment as EpisodesFragment
        // Kept as one reference and polled below, so the test relies on the presenter filling this
        // same list rather than replacing it.
        val items = episodes.presenter.viewModel.items
        // The first row must also be laid out, because the click below needs its view holder.
        waitFor { items.isNotEmpty() && episodes.binding.rvList.findViewHolderForAdapterPosition(0) != null }
        assertTrue(items.all { (it as EpisodeItemViewModel.Real).item.name.startsWith("Episode") })

        val row = episodes.binding.rvList.findViewHolderForAdapterPosition(0)!!.itemView
        // Clicks the record button through the row's data binding, as a tap would.
        DataBindingUtil.getBinding<ItemEpisodeBinding>(row)!!.episodeRecordButton.performClick()

        val id = (items[0] as EpisodeItemViewModel.Real).item.broadcastId
        // Once the item is flagged as recorded, the database must hold a row for the same
        // broadcast id; the query runs through background, off the main thread.
        waitFor { (items[0] as EpisodeItemViewModel.Real).item.isRecorded }
        assertEquals(id, background { MyApplication.component.database().recordedDao().getRecordedByBroadcastId(id) }?.id_broadcast)
    }

    @Test
    fun similarListsTheServersMatches() {
        home.navigateToSimilarByShowId(100)
        val similar = home.currentFragment as ListFragment<*>

        waitFor { similar.presenter.viewModel.items.isNotEmpty() }
        // toSet ignores order, so only the set of names returned for show 100 counts.
        assertEquals(setOf("Evening News", "News Flash"), similar.presenter.viewModel.items.map { (it as EpgRow).epg.name }.toSet())
    }

    @Test
    fun searchDropsMatchesUnderTheMinimumScore() {
        home.navigateToSearch()
        val search = home.currentFragment as SearchFragment
        val found = search.presenter.viewModel.items

        search.binding.etSearch.setText("news")
        // Typing the query starts the search; the list must settle at three results, and Config
        // must keep the text as the last query.
        waitFor { found.size == 3 }
        assertEquals("news", Config.lastQuery)

        search.binding.etSearch.setText("sea")
        // The server does return matches for "sea", so an empty list afterwards shows that the app
        // drops them by score rather than that nothing was found.
        assertTrue(MyApplication.component.apiServices().search(Config.token, "sea").blockingGet().isNotEmpty())
        waitFor { found.isEmpty() }
    }

    @Test
    fun recordingsListTheDatabasesRecordings() {
        // Records the first episode of show 102 on the server and inserts the result into the
        // local database before the screen opens, so both hold it.
        val broadcast = MyApplication.component.apiServices().getEpisodes(Config.token, null, 102).blockingGet()[0].broadcast
        val recorded = MyApplication.component.apiServices().record(Config.token, broadcast.id).blockingGet()
        background { MyApplication.component.database().recordedDao().insert(recorded) }

        home.navigateToRecording()
        val recordings = home.currentFragment as ListFragment<*>

        waitFor { recordings.presenter.viewModel.items.isNotEmpty() }
        assertEquals(broadcast.id, (recordings.presenter.viewModel.items[0] as RecordedRow).recorded.id_broadcast)
    }
}
