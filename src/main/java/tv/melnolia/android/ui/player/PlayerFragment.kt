/*
 * Hosts the video player screen: initialize binds the controls layout, attaches the presenter's
 * player manager to the player view through an ExoMobileDelegate, sets up the bottom panel list
 * and registers a picture-in-picture listener on the activity. Lifecycle callbacks stop and
 * restart playback either in pause/resume or in stop/start, depending on whether
 * picture-in-picture is available, because entering that mode pauses the activity without stopping
 * it. The navigateToPlayer methods set the presenter's channel and play-from type before asking it
 * to play live, time-shifted or archived content. The layout methods rewrite constraints and
 * layout params so the player fills its container in fullscreen or picture-in-picture.
 */
package tv.melnolia.android.ui.player

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.databinding.DataBindingUtil
import nucleus5.factory.RequiresPresenter
import timber.log.Timber
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentPlayerBinding
import tv.melnolia.android.databinding.PlayerControlsBinding
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.util.isPortrait
import tv.melnolia.android.view.base.PercentageLinearLayoutManager
import tv.melnolia.android.view.dashboard.DashboardSmallItemDecoration
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.editLayoutParams
import tv.melnolia.common.util.isPipAvailable

@RequiresPresenter(PlayerPresenter::class)
class PlayerFragment : BaseFragment<PlayerPresenter, FragmentPlayerBinding>() {

    companion object {
        /**
         * Selects the branch in navigateToPlayer; NONE matches no branch there, so no playback
         * call is made.
         */
        enum class PlayFromType {
            LIVE,
            BEGINNING,
            ARCHIVE,
            NONE
        }
    }

    override val FIREBASE_SCREEN_NAME: String? = null

    lateinit var controlsBinding: PlayerControlsBinding

    var overrideFullscreen: Boolean = false

    /**
     * Kept in a field so the very same instance can be removed in initialize and onDestroy.
     */
    private val pictureInPictureListener = Consumer<PictureInPictureModeChangedInfo> {
        onPictureInPictureChanged(it.isInPictureInPictureMode)
    }

    override fun onCreateLayout(): Int = R.layout.fragment_player

    override fun FragmentPlayerBinding.initialize() {
        executePendingBindings()
        // The !! throws if no binding can be made for the view found by that id.
        controlsBinding = DataBindingUtil.bind(
            binding.root.findViewById(R.id.sliding_layout)
        )!!
        // The presenter is both the player interface and the source of the rx bus for the
        // delegate.
        presenter.playerManager.attachToPlayer(
            player = player,
            playerDelegate = ExoMobileDelegate(
                playerView = player,
                controlsBinding = controlsBinding,
                playerInterface = presenter,
                rxBus = presenter.rxBus
            )
        )
        setTabletLayoutManager()

        // Added once, also when the player is attached again.
        activity?.removeOnPictureInPictureModeChangedListener(pictureInPictureListener)
        activity?.addOnPictureInPictureModeChangedListener(pictureInPictureListener)
    }

    private fun setTabletLayoutManager() {
        binding.run {
            if (context != null) {
                controlsBinding.rvBottomPanel.layoutManager =
                    PercentageLinearLayoutManager(context)
                // Checking the count keeps repeated initialize calls from stacking decorations,
                // which would add the spacing again each time, while the layout manager is simply
                // replaced.
                if (controlsBinding.rvBottomPanel.itemDecorationCount == 0) controlsBinding.rvBottomPanel.addItemDecoration(
                    DashboardSmallItemDecoration(
                        controlsBinding.rvBottomPanel.context.resources.getDimensionPixelSize(
                            R.dimen.small_dashboard_item_space
                        )
                    )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Without picture-in-picture, playback stops on pause; with it, stopping waits for onStop
        // so the small window keeps playing.
        if (!requireContext().isPipAvailable()) {
            stopPlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (requireContext().isPipAvailable()) {
            stopPlayer()
        }
    }

    private fun stopPlayer() {
        presenter.onPause()
        presenter.playerManager.stop(false)
    }

    override fun onResume() {
        super.onResume()
        if (!requireContext().isPipAvailable()) {
            reinitializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (requireContext().isPipAvailable()) {
            reinitializePlayer()
        }
    }

    /**
     * restart is called even when reinitialize finds nothing to rebuild.
     */
    private fun reinitializePlayer() {
        reinitialize()
        // Probably was stopped. Restart
        presenter.restart()
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy so the activity no longer calls into this
        // fragment afterwards.
        disassemble()
        activity?.removeOnPictureInPictureModeChangedListener(pictureInPictureListener)
        super.onDestroy()
    }

    fun newConfiguration(newConfig: Configuration) {
        Timber.w("Configuration has changed! PlayerFragment")
    }

    fun stop() {
        presenter.stop()
    }

    private fun disassemble() {
        presenter.disassemble()
    }

    private fun reinitialize() {
        // Only a released manager is rebuilt; initialize then attaches the player again and
        // re-registers the listener.
        if (presenter.playerManager.isReleased()) {
            presenter.playerManager.initialize()
            binding.initialize()
        }
    }

    fun dropContent() {
        presenter.dropContent()
    }

    fun navigateToPlayer(epg: Epg, playFromType: PlayFromType) {
        // An Epg without a channel leaves the presenter's channel and play type unchanged.
        val channel = epg.channel ?: return
        presenter.channel = channel
        presenter.playingFromType = playFromType
        // For example, BEGINNING on a programme that is on now time-shifts from 0, while BEGINNING
        // on a past programme plays the archive.
        when {
            playFromType == PlayFromType.LIVE ->
                presenter.playLive()
            playFromType == PlayFromType.BEGINNING && epg.isNow ->
                presenter.playTimeShift(0L, true, false)
            playFromType == PlayFromType.ARCHIVE || playFromType == PlayFromType.BEGINNING ->
                presenter.playArchive()
        }
        // Only this overload passes fromHkn = true; the channel overload calls showBottomItems
        // without it.
        epg.epgCameFrom?.let { presenter.showBottomItems(it, fromHkn = true) }
    }

    fun navigateToPlayer(channel: Channel) {
        presenter.channel = channel
        presenter.playingFromType = PlayFromType.LIVE
        presenter.playLive()
        // Bottom items are shown only when the channel has a current Epg that carries epgCameFrom.
        channel.currentEpg?.let { epg ->
            epg.epgCameFrom?.let { presenter.showBottomItems(it) }
        }
    }

    /**
     * Replaces the presenter's channel only if it is the same channel
     * and it is currently playing live.
     */
    fun updatePlayerIfPlayingLive(it: Channel) {
        // A different channel, or one not playing live, leaves the presenter's channel as it is.
        if (presenter.channel.sameAs(it) && presenter.isLive) {
            presenter.channel = it
        }
    }

    fun forceFullscreen() {
        // Only requests landscape; the layout itself is changed elsewhere, e.g. by setVideoFull.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun makePlayerConstraintFull() {
        val set = ConstraintSet()
        set.clone(binding.playerConstraint)
        // The player's right edge is pinned to the container's right edge.
        set.connect(R.id.player, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.applyTo(binding.playerConstraint)
    }

    fun setVideoFull() {
        makePlayerConstraintFull()
        // Portrait or radio keeps a 16:9 box; landscape video clears the ratio so the size comes
        // from the constraints alone.
        if (isPortrait() || presenter.isRadioPlaying.get()) {
            binding.player.editLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "16:9" }
        } else {
            binding.player.editLayoutParams<ConstraintLayout.LayoutParams> { dimensionRatio = "" }
        }
        binding.playerConstraint.editLayoutParams<ViewGroup.LayoutParams> { height = ViewGroup.LayoutParams.MATCH_PARENT }
        // Hidden and fully transparent so the small-player button does not show over the full-size
        // player.
        binding.ivSmallPlayerPlayPause.visibility = View.GONE
        binding.ivSmallPlayerPlayPause.alpha = 0f
    }

    private fun onPictureInPictureChanged(isInPictureInPictureMode: Boolean) {
        // Forwards to the Fragment's own onPictureInPictureModeChanged before updating the layout.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        // Entering marks the view model expanded and fullscreen and fills the container; leaving
        // only brings back the close button for radio and does not reset those flags.
        if (isInPictureInPictureMode) {
            presenter.viewModel.apply {
                isExpanded().set(true)
                isFullscreen().set(true)
            }
            if (presenter.isRadioPlaying.get()) {
                binding.ivPlayerSmallClose.visibility = View.GONE
            }
            setVideoFull()
        } else {
            if (presenter.isRadioPlaying.get()) {
                binding.ivPlayerSmallClose.visibility = View.VISIBLE
            }
        }
    }

    fun goToPipMode() {
        baseActivity.goToPipMode()
    }

}
