/*
 * Turns a search query into programmes. The server's answer, fetched with the session token, loses
 * its matches below the minimum score and is sorted by score, with equal scores kept in the
 * server's order. It then goes through EpgRepository.pair, which reads the database and blocks.
 */
package tv.melnolia.common.data.repository

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants

@Singleton
class SearchRepository @Inject constructor(
    private val api: ApiServices,
    private val config: Config,
    private val epgRepository: EpgRepository
) {

    /**
     * The server's matches that score at least Constants.SEARCH_MIN_SCORE, best first.
     */
    fun search(query: String): Single<List<Epg>> = api.search(config.token, query).map { results ->
        results.filter { it.score >= Constants.SEARCH_MIN_SCORE }.sortedByDescending { it.score }.let { epgRepository.pair(it) }
    }
}
