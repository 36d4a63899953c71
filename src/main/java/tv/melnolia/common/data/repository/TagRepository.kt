/*
 * Keeps the genre list in memory after the first successful fetch, so later calls answer without a
 * request.
 */
package tv.melnolia.common.data.repository

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.model.entity.Tag
import tv.melnolia.common.util.Config

/**
 * Genres; fetched once a session.
 */
@Singleton
class TagRepository @Inject constructor(private val api: ApiServices, private val config: Config) {

    /**
     * Null until a fetch succeeds. Volatile, so a list stored on one thread is seen on others.
     */
    @Volatile
    private var tags: List<Tag>? = null

    /**
     * The cache is checked when this is called, not on subscribe. Two calls made before the first
     * fetch ends both reach the server.
     */
    fun getTags(): Single<List<Tag>> = tags?.let { Single.just(it) } ?: api.getTags(config.token).doOnSuccess { tags = it }

    /**
     * An unknown id makes first throw NoSuchElementException, which fails the Single.
     */
    fun getTagById(id: Long): Single<Tag> = getTags().map { list -> list.first { it.id == id } }
}
