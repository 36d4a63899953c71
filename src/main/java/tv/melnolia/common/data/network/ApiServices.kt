/*
 * Declares the back end's endpoints for Retrofit as RxJava types. Single is used for calls whose
 * body is parsed, and Completable for pin, recordings/delete and watched, where only success
 * counts. GET calls send the token as a query parameter, and every POST is form encoded with the
 * token as a field. Login alone sends no token and answers with one, together with the account's
 * settings. Both peoplemeter calls take their URL from the caller instead of a fixed path.
 */
package tv.melnolia.common.data.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Detail
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Favorite
import tv.melnolia.common.model.entity.PeriodicRecord
import tv.melnolia.common.model.entity.Recorded
import tv.melnolia.common.model.entity.Tag

/**
 * The back end's API, relative to Config.mainApiUrl. Every call but login carries the session
 * token; an answer with Constants.HTTP_CODE_LOGOUT ends the session (see NetworkModule).
 */
interface ApiServices {

    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("device_type") deviceType: String
    ): Single<LoginResponse>

    @FormUrlEncoded
    @POST("pin")
    fun checkPin(@Field("token") token: String, @Field("pin") pin: String): Completable

    /**
     * ChannelRepository keeps this answer in memory for the rest of the session.
     */
    @GET("channels")
    fun getChannels(@Query("token") token: String): Single<List<Channel>>

    /**
     * ids is passed as one string; the answer maps broadcast id strings to programmes.
     */
    @GET("broadcasts")
    fun getBroadcasts(@Query("token") token: String, @Query("ids") ids: String): Single<BroadcastsResponse>

    /**
     * Retrofit resolves url in place of a path under the base URL, so the caller chooses the
     * server; count, min_duration and min_length are sent as given.
     */
    @GET
    fun getPeoplemeterBroadcasts(
        @Url url: String,
        @Query("token") token: String,
        @Query("subscriber_id") subscriberId: String,
        @Query("count") count: Int,
        @Query("min_duration") minDuration: Int,
        @Query("min_length") minLength: Int
    ): Single<PeoplemeterResponse>

    @GET
    fun getPeoplemeterNowWatching(
        @Url url: String,
        @Query("token") token: String,
        @Query("subscriber_id") subscriberId: String
    ): Single<PeoplemeterResponse>

    /**
     * The programmes of a day, by channel id; [day] is the day's start in seconds.
     */
    @GET("epg")
    fun getEpg(@Query("token") token: String, @Query("day") day: Long): Single<Map<String, List<Epg>>>

    @GET("tags")
    fun getTags(@Query("token") token: String): Single<List<Tag>>

    @GET("epg/tag")
    fun getEpgByTag(@Query("token") token: String, @Query("id_tag") tagId: Long, @Query("limit") limit: Int): Single<List<BroadcastItem>>

    @GET("epg/best")
    fun getBestRated(@Query("token") token: String): Single<List<BroadcastItem>>

    @GET("epg/tips")
    fun getTips(@Query("token") token: String): Single<List<BroadcastItem>>

    /**
     * Retrofit leaves out a query parameter whose value is null. A caller passing only showId = 42
     * therefore sends show_id=42 and no broadcast_id; episodes and similar work the same way.
     */
    @GET("detail")
    fun getDetail(@Query("token") token: String, @Query("broadcast_id") broadcastId: Long?, @Query("show_id") showId: Long?): Single<Detail>

    @GET("episodes")
    fun getEpisodes(@Query("token") token: String, @Query("broadcast_id") broadcastId: Long?, @Query("show_id") showId: Long?): Single<List<BroadcastItem>>

    @GET("similar")
    fun getSimilar(@Query("token") token: String, @Query("broadcast_id") broadcastId: Long?, @Query("show_id") showId: Long?): Single<List<BroadcastItem>>

    /**
     * Retrofit URL-encodes query, so spaces and symbols in the search text need no escaping by the
     * caller.
     */
    @GET("search")
    fun search(@Query("token") token: String, @Query("query") query: String): Single<List<BroadcastItem>>

    @GET("recordings")
    fun getRecordings(@Query("token") token: String): Single<List<Recorded>>

    /**
     * Answers with the new recording as a Recorded.
     */
    @FormUrlEncoded
    @POST("recordings/add")
    fun record(@Field("token") token: String, @Field("broadcast_id") broadcastId: Long): Single<Recorded>

    /**
     * Takes the recording's id, not its broadcast id.
     */
    @FormUrlEncoded
    @POST("recordings/delete")
    fun deleteRecord(@Field("token") token: String, @Field("id") id: Long): Completable

    @GET("favorites")
    fun getFavorites(@Query("token") token: String): Single<List<Favorite>>

    @GET("periodic_records")
    fun getPeriodicRecords(@Query("token") token: String): Single<List<PeriodicRecord>>

    /**
     * Where to play a channel: live, or the programme between [start] and [end] (seconds).
     */
    @GET("stream")
    fun getStream(@Query("token") token: String, @Query("channel_id") channelId: Long, @Query("start") start: Long?, @Query("end") end: Long?): Single<StreamResponse>

    /**
     * Tells the peoplemeter what the account watches; [offset] is the position in seconds.
     */
    @FormUrlEncoded
    @POST("watched")
    fun watched(@Field("token") token: String, @Field("broadcast_id") broadcastId: Long, @Field("channel_id") channelId: Long, @Field("offset") offset: Long): Completable
}
