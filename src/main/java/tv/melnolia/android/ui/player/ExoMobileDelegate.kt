/*
 * Wires the custom on-screen controls to a PlayerInterface and turns off PlayerView's built-in
 * controller. Tapping the main layout toggles the controls. Each show schedules a hide after
 * HIDE_DELAY_MILLIS through a single Runnable posted on the player view. PlayerManager hands the
 * ExoPlayer to attach, and the bottom panel RecyclerView is bound once, in init, to the list the
 * interface supplies.
 */
package tv.melnolia.android.ui.player

import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import tv.melnolia.android.databinding.PlayerControlsBinding
import tv.melnolia.android.view.player.osd.OsdView
import tv.melnolia.android.view.player.osd.OsdViewListener
import tv.melnolia.common.model.rxbus.RxBus
import tv.melnolia.android.ui.base.ListViewModel
import tv.melnolia.android.ui.base.Row
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters
import me.tatarka.bindingcollectionadapter2.ItemBinding

/**
 * What the on-screen controls ask of the player.
 */
interface PlayerInterface {
    /** The programmes of the bottom panel. */
    val bottomItems: ListViewModel<Row>

    fun togglePlayPause()
    /**
     * millis is signed: a negative value seeks backwards.
     */
    fun seekBy(millis: Long)
    fun close()
}

/**
 * Joins the player view and the on-screen controls (player_controls, an OsdView) to the
 * presenter: a tap shows or hides the controls, the centre plays or pauses, the side buttons seek.
 */
class ExoMobileDelegate(
    private val playerView: PlayerView,
    private val controlsBinding: PlayerControlsBinding,
    private val playerInterface: PlayerInterface,
    private val rxBus: RxBus
) : OsdViewListener {

    /**
     * Starts as true, and only showController and hideController change it.
     */
    override var isControllerVisible = true
        private set

    /**
     * The same Runnable instance is kept so that removeCallbacks can cancel the pending hide
     * before a new one is posted.
     */
    private val hide = Runnable { hideController() }

    /**
     * Hands this delegate to the root OsdView.
     */
    init {
        (controlsBinding.root as OsdView).setParent(this)
        // Turns off PlayerView's own controller, so only the controls of this binding appear.
        playerView.useController = false
        // The main layout is not among the views that get hidden, so a tap still reaches it while
        // the controls are invisible.
        controlsBinding.exomediaMainLayout.setOnClickListener { if (isControllerVisible) hideController() else showController() }
        controlsBinding.internalExoCenter.setOnClickListener { playerInterface.togglePlayPause() }
        controlsBinding.viewOsdPrevSeconds.setOnClickListener { playerInterface.seekBy(-SEEK_MILLIS) }
        controlsBinding.viewOsdNextSeconds.setOnClickListener { playerInterface.seekBy(SEEK_MILLIS) }
        // The panel's items and binding come from bottomItems, so changes to that observable list
        // show in the panel.
        BindingRecyclerViewAdapters.setAdapter(controlsBinding.rvBottomPanel, ItemBinding.of(playerInterface.bottomItems.itemBinding),
            playerInterface.bottomItems.items, null, null, null, null)
    }

    /**
     * PlayerManager.initialize calls this each time it runs, so a newly built player also reaches
     * the view.
     */
    fun attach(player: Player) {
        playerView.player = player
    }

    override fun onSizeChanged(width: Int, height: Int) = Unit

    fun showController() {
        isControllerVisible = true
        setControlsVisibility(View.VISIBLE)
        // Every show restarts the hide timer.
        hideControllerDelayed()
    }

    override fun hideController() {
        isControllerVisible = false
        // INVISIBLE keeps the controls' layout space, so the screen does not reflow when they
        // hide.
        setControlsVisibility(View.INVISIBLE)
    }

    override fun hideControllerDelayed() {
        // Removing first stops hides from stacking. Calls at 0 s and 2 s give one hide at 5 s, not
        // hides at 3 s and 5 s.
        playerView.removeCallbacks(hide)
        playerView.postDelayed(hide, HIDE_DELAY_MILLIS)
    }

    private fun setControlsVisibility(visibility: Int) {
        // Only these four views change visibility.
        listOf(controlsBinding.internalExoTop, controlsBinding.internalExoCenter, controlsBinding.internalExoBottom, controlsBinding.viewOsdBg)
            .forEach { it.visibility = visibility }
    }

    companion object {
        /**
         * Each side button seeks 10 000 ms, which is ten seconds.
         */
        const val SEEK_MILLIS = 10_000L
        const val HIDE_DELAY_MILLIS = 3_000L
    }
}
