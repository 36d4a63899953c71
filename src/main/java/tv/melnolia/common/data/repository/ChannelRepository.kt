package tv.melnolia.common.data.repository

import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.util.Config

/**
 * The account's channels, fetched once a session and kept in memory.
 */
@Singleton
class ChannelRepository @Inject constructor(private val api: ApiServices, private val config: Config) {

    @Volatile
    private var channels: List<Channel>? = null

    fun getChannels(): Single<List<Channel>> = channels?.let { Single.just(it) }
        ?: api.getChannels(config.token).doOnSuccess { channels = it }

    /**
     * The channels of one group (Constants.DEFAULT_GROUP_TV or DEFAULT_GROUP_RADIO).
     */
    fun getChannelsOfGroup(group: Long): Single<List<Channel>> =
        getChannels().map { list -> list.filter { it.id_group == group } }

    /**
     * A copy of the channel, to pair with a programme of its own; blocks while the channels are
     * fetched the first time.
     */
    fun getChannelById(id: Long): Channel? = getChannels().blockingGet().firstOrNull { it.id == id }?.copy()
}
