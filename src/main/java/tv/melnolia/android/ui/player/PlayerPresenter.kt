/*
 * Each of the three entry points, playLive, playTimeShift and playArchive, builds a getStream
 * request for the current channel with different programme bounds. The private play method
 * subscribes to it, remembers the URL and position in lastStream, starts PlayerManager, and
 * reports the new state to the Coordinator parent. It also records the programme as recently
 * watched. stop, restart, dropContent, disassemble and close manage what keeps playing and what
 * can play again. The inner ViewModel also serves as the bottom panel list required by
 * PlayerInterface.
 */
package tv.melnolia.android.ui.player

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.base.EpgRow
import tv.melnolia.android.ui.base.ListViewModel
import tv.melnolia.android.ui.base.Row
import tv.melnolia.android.ui.base.RowListener
import me.tatarka.bindingcollectionadapter2.OnItemBind
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.android.ui.player.PlayerFragment.Companion.PlayFromType
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.network.StreamResponse
import tv.melnolia.common.data.repository.RecentlyWatchedRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.EpgCameFromWithList
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.subscribeSafe
import io.reactivex.Single

/**
 * Plays a channel live, or its programme ([Channel.currentEpg]) from the beginning or from the
 * archive, with the stream the server gives for it; Home's player flags follow.
 */
class PlayerPresenter : BasePresenter<PlayerFragment, Coordinator, PlayerPresenter.ViewModel>(), PlayerInterface, RowListener {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var recentlyWatchedRepository: RecentlyWatchedRepository

    /**
     * Created on first use.
     */
    val playerManager by lazy { PlayerManager(context) }

    /**
     * play reads id, id_group and currentEpg from this when the stream response arrives, not when
     * the request is made.
     */
    var channel: Channel = Channel()

    /**
     * Callers set this. restart replays only when it is not NONE, and dropContent resets it.
     */
    var playingFromType: PlayFromType = PlayFromType.NONE

    val isRadioPlaying = ObservableBoolean(false)

    val isLive: Boolean
        get() = playingFromType == PlayFromType.LIVE

    /**
     * The view model itself supplies the panel rows.
     */
    override val bottomItems get() = viewModel

    /**
     * Holds at most one stream request. play disposes the earlier one before starting another.
     */
    private var stream: Disposable? = null
    /**
     * The last URL and start position, kept so that restart can replay them.
     */
    private var lastStream: Pair<String, Long>? = null

    override fun onCreateViewModel() = ViewModel()

    fun playLive() {
        // Both programme timestamps are null for live.
        play(apiServices.getStream(config.token, channel.id, null, null), 0L)
    }

    /**
     * The programme on now, from [offset] seconds after its start.
     */
    fun playTimeShift(offset: Long, fromStart: Boolean, resume: Boolean) {
        // With no current programme, this falls back to live.
        val epg = channel.currentEpg ?: return playLive()
        // The offset is in seconds and applies only when fromStart is true. An offset of 90 gives
        // 90 000 ms; otherwise playback starts at 0.
        play(apiServices.getStream(config.token, channel.id, epg.timestamp_start, null), if (fromStart) offset * 1000 else 0L)
    }

    fun playArchive() {
        // Unlike time shift, the archive does nothing when there is no current programme.
        val epg = channel.currentEpg ?: return
        play(apiServices.getStream(config.token, channel.id, epg.timestamp_start, epg.timestamp_end), 0L)
    }

    private fun play(request: Single<StreamResponse>, positionMs: Long) {
        // Disposing the earlier request stops a slow response for a previous choice from starting
        // playback after a newer one.
        stream?.dispose()
        stream = request.subscribeSafe {
            // The position stored here is the requested start, not where playback is later. A
            // restart begins at that start again.
            lastStream = it.url to positionMs
            playerManager.play(it.url, positionMs)
            // Radio is decided by the channel's group id.
            isRadioPlaying.set(channel.id_group == Constants.DEFAULT_GROUP_RADIO)
            parent?.onPlayerStateChanged(visible = true, playing = true, radio = isRadioPlaying.get())
            // Recorded in seconds: 90 000 ms is stored as 90. The result is ignored.
            channel.currentEpg?.let { epg ->
                recentlyWatchedRepository.watched(epg.id, channel.id, positionMs / 1000).subscribeSafe {}
            }
        }
    }

    /**
     * Plays the last stream again after the player was stopped.
     */
    fun restart() {
        // Does nothing when nothing has played yet or after dropContent.
        val (url, position) = lastStream ?: return
        if (playingFromType != PlayFromType.NONE) playerManager.play(url, position)
    }

    fun stop() {
        // The player instance is kept, so restart can reuse it. The parent is told the player is
        // still visible but not playing.
        playerManager.stop(false)
        parent?.onPlayerStateChanged(visible = true, playing = false, radio = isRadioPlaying.get())
    }

    fun onPause() {
        // Cancels only a pending stream request. It does not stop the player.
        stream?.dispose()
    }

    fun disassemble() {
        stream?.dispose()
        // The player is released but lastStream is kept, so a later restart builds a new player
        // through PlayerManager.play.
        playerManager.stop(true)
    }

    /**
     * Nothing plays any more and nothing is kept to play again.
     */
    fun dropContent() {
        stream?.dispose()
        playerManager.stop(false)
        lastStream = null
        playingFromType = PlayFromType.NONE
        viewModel.items.clear()
    }

    fun showBottomItems(epgCameFrom: EpgCameFromWithList, fromHkn: Boolean = false) {
        // Replaces the whole panel. It does not append.
        viewModel.items.clear()
        viewModel.items.addAll(epgCameFrom.list.map { EpgRow(it) })
    }

    override fun togglePlayPause() {
        playerManager.player?.let {
            // Flips playWhenReady and reports the new value as the playing state.
            it.playWhenReady = !it.playWhenReady
            parent?.onPlayerStateChanged(visible = true, playing = it.playWhenReady, radio = isRadioPlaying.get())
        }
    }

    override fun seekBy(millis: Long) {
        // Clamped at 0: from 4 000 ms, a seek of -10 000 ms lands at 0. There is no upper clamp
        // here.
        playerManager.player?.let { it.seekTo((it.currentPosition + millis).coerceAtLeast(0L)) }
    }

    /**
     * A programme of the bottom panel plays like one chosen in the EPG.
     */
    override fun onRowClicked(row: Row) {
        // showBottomItems fills the panel with EpgRows, and this cast relies on that.
        val epg = (row as EpgRow).epg
        parent?.playEpg(epg, epg.isNow)
    }

    override fun close() {
        // Clears everything, as dropContent does, and then tells the parent the player is hidden.
        dropContent()
        parent?.onPlayerStateChanged(visible = false, playing = false, radio = false)
    }

    inner class ViewModel : BaseViewModel(), ListViewModel<Row> {
        /**
         * isExpanded and isFullscreen return these observables themselves, so callers can bind to
         * them or set them.
         */
        private val expanded = ObservableBoolean(false)
        private val fullscreen = ObservableBoolean(false)

        /**
         * The programmes around the played one, for the bottom panel.
         */
        override val items = ObservableArrayList<Row>()
        /**
         * Each row uses item_row with this presenter bound as an extra, which is the RowListener
         * for onRowClicked.
         */
        override val itemBinding = OnItemBind<Row> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.item_row).bindExtra(BR.presenter, this@PlayerPresenter)
        }

        fun isExpanded() = expanded
        fun isFullscreen() = fullscreen
    }
}
