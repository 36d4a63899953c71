package tv.melnolia.common.data.repository

import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Singleton
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.util.Config

/**
 * Reports what is watched to the peoplemeter, which the recently watched lists come from.
 */
@Singleton
class RecentlyWatchedRepository @Inject constructor(private val api: ApiServices, private val config: Config) {

    fun watched(broadcastId: Long, channelId: Long, offsetSeconds: Long): Completable =
        api.watched(config.token, broadcastId, channelId, offsetSeconds)
}
