/*
 * Stores three favorites through the DAO and reads them back whole: one with a full show and
 * poster, one with no show, and one whose show has only an id.
 */
package tv.melnolia.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.common.model.entity.Favorite
import tv.melnolia.common.model.entity.PosterPhoto
import tv.melnolia.common.model.entity.Show

@RunWith(RobolectricTestRunner::class)
class FavoriteDaoTest {

    @Test
    fun favoritesRoundTripWithAndWithoutShowAndImages() {
        val dao = MyApplication.component.database().favoriteDao()
        val full = Favorite(1, 101, "The River Valley", 20, Show(101, "The River Valley", listOf(3, 1), emptyList(), 84, 7,
            PosterPhoto(true, "tv", "poster/{size}"), null))
        val bare = Favorite(2, 104, null, 10, null)
        val noImages = Favorite(3, 105, "Late Film", 30, Show(id = 105))

        val stored = background {
            dao.insert(listOf(full, bare, noImages))
            dao.getAllFavoriteShows().blockingGet()
        }

        // The read order is noImages, full, bare, not the insertion order. This matches their
        // fourth constructor arguments 30, 20, 10 in descending order.
        assertEquals(listOf(noImages, full, bare), stored)
        // Looking up show id 104 returns the favorite that has no show, unchanged.
        assertEquals(bare, background { dao.getFavoriteByShowId(104) })
    }
}
