/*
 * Hosts the player's on-screen controls and a draggable panel that slides vertically between a
 * collapsed position (maxY) and an expanded one (minY), moving the top and bottom control bars,
 * center controls and background in step with it. onFinishInflate binds the layout, and
 * onSizeChanged then computes the panel height and both limits before reacting to orientation, so
 * setParent must be called before the first size change. Touches pass through
 * onInterceptTouchEvent, which claims mostly vertical drags outside the control bars, then
 * onTouchEvent, which drags the panel and on release either forwards a short tap as a click or
 * snaps to one end through smoothlyMovePanel. The drag panel's own touch listener shares the
 * interceptX/interceptY start point with the intercept logic. The panel is only used on tablets or
 * in landscape.
 */
package tv.melnolia.android.view.player.osd

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import tv.melnolia.android.R
import tv.melnolia.android.databinding.PlayerControlsBinding
import tv.melnolia.android.util.isPortrait
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.toPx

class OsdView : ConstraintLayout {
    companion object {
        /**
         * State values: STATE_DOWN means the panel rests at maxY (collapsed), STATE_UP means it
         * rests at minY (expanded).
         */
        const val STATE_DOWN = 1
        const val STATE_UP = 2
        const val STATE_MOVING = 3

        /**
         * Longest press, in milliseconds, that onTouchEvent still treats as a tap while the panel
         * is down.
         */
        private const val TIME_FOR_CLICK = 350f
    }

    var state = STATE_DOWN
        private set
    private val scrollAnimationHelper = OsdViewScrollAnimationHelper(this)
    private lateinit var binding : PlayerControlsBinding

    /**
     * Base bottom panel height.
     */
    val baseBottomPanelHeight =
        resources.getDimensionPixelSize(R.dimen.player_bottom_bar_height)

    /**
     * Collapsed panel height.
     */
    val collapsedPanelHeight = resources.getDimensionPixelSize(R.dimen.osd_collapsed_panel_height)

    /**
     * Listener for callbacks to the bars.
     */
    private lateinit var parent: OsdViewListener

    /**
     * Offset between the panel's Y and the finger's raw Y at touch down, added to later raw Y
     * values so the panel keeps its grip point instead of jumping to the finger.
     */
    private var dY = 0f
    private var oldY = 0f
    private var startTime = -1L
    private var maxY = 0f
    private var minY = 0f
    /**
     * True when the finger is above its touch-down point; oldEventY is only set on ACTION_DOWN, so
     * this compares with the start of the gesture, not with the previous move.
     */
    private var up = false
    /**
     * Whether the current gesture was claimed at ACTION_DOWN; an ACTION_UP is only intercepted
     * when this is set.
     */
    private var startedAtCorrectPlace = false
    private var oldEventY = 0f
    /**
     * Panel Y from the last move, already clamped to minY..maxY; used to pick the snap target on
     * release.
     */
    private var lastY = 0f
    private var mainPanelWidth = -1
    private var mainPanelHeight = 0
    private var orientation = -1
    /**
     * Set by the drag panel listener on every ACTION_DOWN and on mostly horizontal moves; the next
     * ACTION_UP it sees clears it and is left unconsumed.
     */
    private var wasLastDownScroll = false
    /**
     * Raw screen coordinates of the last touch down, written both by the drag panel listener and
     * by onInterceptTouchEvent, and read to judge whether a move is mostly horizontal or vertical.
     */
    private var interceptX = 0f
    private var interceptY = 0f

    /**
     * Height of the drag panel.
     */
    private var dragPanelHeight = 0
    private var topPanelHeight = 0

    /**
     * Height of the bottom panel.
     */
    private var bottomPanelHeight = 0

    private var lastEvent : MotionEvent? = null

    /**
     * True on tablets or in landscape; when false the drag panel is hidden and
     * onInterceptTouchEvent never claims touches. The tablet check reads resources from
     * Config.context rather than from this view's context.
     */
    val shouldBeBottomBarVisible: Boolean get() {
        return when {
            Config.context.resources.getBoolean(R.bool.isTablet) -> true
            orientation == Configuration.ORIENTATION_LANDSCAPE -> true
            else -> false
        }
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * Must be called before the first layout pass, because onSizeChanged, onInterceptTouchEvent
     * and smoothlyMovePanel all use the lateinit parent.
     */
    fun setParent(
        listener: OsdViewListener
    ) {
        this.parent = listener
    }

    /**
     * Binds original view to OSD layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PlayerControlsBinding.bind(this)

        binding.exomediaMainLayout.bringToFront()
        // This listener returns false, so touches on the title strip are never consumed here.
        binding.titleDragPanelTop.setOnTouchListener(OnTouchListener { _, _ -> false })

        //This workaround intended to prevent drag panel to move when user scrolls its contents
        binding.dragPanel.setOnTouchListener { _: View, event: MotionEvent ->
            when(event.action) {
                // Returning true consumes the event at the drag panel so it does not reach
                // OsdView's onTouchEvent; returning false leaves it unconsumed. Every DOWN sets
                // wasLastDownScroll, so the matching UP is always passed on.
                MotionEvent.ACTION_DOWN -> {
                    interceptX = event.rawX
                    interceptY = event.rawY
                    wasLastDownScroll = true
                }
                MotionEvent.ACTION_UP -> if (wasLastDownScroll) {
                    wasLastDownScroll = false
                    lastEvent = event
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY

                    // A mostly horizontal move (for example dx 40, dy 10) is left unconsumed;
                    // vertical moves are consumed, so scrolling the panel's contents does not drag
                    // the panel.
                    if (abs(interceptX - nowX) > abs(interceptY - nowY)) {
                        wasLastDownScroll = true
                        lastEvent = event
                        return@setOnTouchListener false
                    }
                }
            }
            lastEvent = event
            true
        }
    }

    @Suppress("SameParameterValue")
    private fun toPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    /**
     * Reapplies layout only when the configuration orientation differs from the cached one or
     * force is true. Either branch resets state to STATE_DOWN. At the end, both branches place the
     * drag panel and the bottom bar 1000 px below the view height, so they start off-screen until
     * the next drag or animation moves them.
     */
    private fun getOrientationAndReact(force: Boolean) {
        val orientation = context.resources.configuration.orientation

        if (this.orientation != orientation || force) {
            this.orientation = orientation

            // Phone portrait: the drag panel is hidden and the bottom bar keeps its base height
            // with no extra padding.
            if (!shouldBeBottomBarVisible) {
                binding.dragPanel.visibility = View.GONE
                setBottomLeftRightMargin(
                    binding.internalExoFlPreview,
                    resources.getDimensionPixelSize(R.dimen.osd_preview_bottom_margin),
                    resources.getDimensionPixelSize(R.dimen.margin_main),
                    resources.getDimensionPixelSize(R.dimen.margin_main)
                )

                setHeight(binding.internalExoBottom, baseBottomPanelHeight)
                bottomPanelHeight = baseBottomPanelHeight
                binding.internalExoBottom.setPadding(0, 0, 0, 0)
                setBottomLeftRightMargin(
                    binding.ivPrerollPauseAd,
                    resources.getDimensionPixelSize(R.dimen.osd_preview_bottom_margin) + 10.toPx(context.resources).toInt(),
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_main),
                )

                state = STATE_DOWN
            } else {
                binding.dragPanel.y = maxY
                binding.exomediaMainLayout.bringToFront()
                binding.dragPanel.visibility = View.VISIBLE
                binding.titleDragPanelTop.alpha = 0f
                state = STATE_DOWN

                // With the panel visible, the bottom bar grows by the part of the collapsed strip
                // that the title does not cover. For example, base 120, collapsed 80 and a
                // measured title of 30 give a height of 170 and 50 px of bottom padding, and the
                // preview and ad margins shift up by the same 50. This relies on titleDragPanelTop
                // having been measured.
                bottomPanelHeight = baseBottomPanelHeight + (
                        collapsedPanelHeight - binding.titleDragPanelTop.measuredHeight
                        )
                setHeight(binding.internalExoBottom, bottomPanelHeight)
                binding.internalExoBottom.setPadding(
                    0, 0, 0,
                    collapsedPanelHeight - binding.titleDragPanelTop.measuredHeight
                )

                setBottomLeftRightMargin(
                    binding.internalExoFlPreview,
                    resources.getDimensionPixelSize(R.dimen.osd_preview_bottom_margin) + (
                            collapsedPanelHeight - binding.titleDragPanelTop.measuredHeight
                            ),
                    resources.getDimensionPixelSize(R.dimen.margin_main),
                    resources.getDimensionPixelSize(R.dimen.margin_main)
                )
                setBottomLeftRightMargin(
                    binding.ivPrerollPauseAd,
                    resources.getDimensionPixelSize(R.dimen.osd_preview_bottom_margin) + (
                            collapsedPanelHeight - binding.titleDragPanelTop.measuredHeight
                            ) + 10.toPx(context.resources).toInt(),
                    0,
                    resources.getDimensionPixelSize(R.dimen.margin_main),
                )
            }

            binding.dragPanel.y = mainPanelHeight.toFloat() + 1000f
            binding.internalExoBottom.y = mainPanelHeight.toFloat() + 1000f
        }
    }

    /**
     * A null view, or one without layout params, is left unchanged; reassigning layoutParams
     * triggers a new layout.
     */
    private fun setHeight(view: View?, height: Int) {
        val layoutParams = view?.layoutParams
        layoutParams?.height = height
        view?.layoutParams = layoutParams
    }

    /**
     * Only ConstraintLayout params are changed; any other params type, or a null view, makes this
     * a no-op.
     */
    private fun setBottomLeftRightMargin(view: View?, bottom: Int, left: Int, right: Int) {
        (view?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.bottomMargin = bottom
            it.leftMargin = left
            it.rightMargin = right
            view?.layoutParams = it
        }
    }

    /**
     * Recomputes panel geometry on every size change, but forces orientation handling only when
     * the height changed. Needs binding, so onFinishInflate must have run, and parent must be set.
     */
    override fun onSizeChanged(xNew: Int, yNew: Int, xOld: Int, yOld: Int) {
        super.onSizeChanged(xNew, yNew, xOld, yOld)
        val changed = mainPanelHeight != yNew
        mainPanelHeight = yNew
        mainPanelWidth = yNew
        bottomPanelHeight = binding.internalExoBottom.layoutParams.height
        topPanelHeight = binding.internalExoTop.layoutParams.height

        val squareSize = width -
                (context?.resources?.getDimensionPixelSize(R.dimen.margin_grid_edges) ?: 0) * 2

        // Drag panel height is the title height plus one grid cell width scaled by 31/17, with
        // integer division done first. For example, width 1060 with 30 px edge margins gives 1000;
        // with 4 items per row that is 250, then 250 / 17 = 14 and 14 * 31 = 434.
        dragPanelHeight = binding.titleDragPanelTop.measuredHeightAndState + (
                if (isPortrait(context.resources.configuration)) squareSize / Constants.GRID_ITEMS_PORTRAIT
                else squareSize / Constants.GRID_ITEMS_LANDSCAPE
                ) / 17 * 31
        setHeight(binding.dragPanel, dragPanelHeight)

        // Expanded position: on heights up to 400 dp the panel is centered (height 1000 with a 434
        // panel gives 283); on taller views it sits a fixed margin above the bottom. It is clamped
        // to 0 so it never starts above the view.
        minY =
            if (mainPanelHeight <= toPx(400)) {
                (mainPanelHeight - dragPanelHeight) / 2f
            } else {
                mainPanelHeight - dragPanelHeight - resources.getDimensionPixelSize(
                    R.dimen.drag_panel_big_screen_bottom_margin
                ).toFloat()
            }
        minY = max(minY, 0f)
        // The collapsed position leaves only the collapsed strip height visible at the bottom.
        maxY = mainPanelHeight.toFloat() - resources.getDimensionPixelSize(
            R.dimen.osd_collapsed_panel_height
        )

        getOrientationAndReact(changed)

        // The listener is told the new size, and the controller is hidden after every size change.
        parent.onSizeChanged(xNew, yNew)
        parent.hideController()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!shouldBeBottomBarVisible) return false

        val isTouchable = (parent.isControllerVisible || state != STATE_DOWN) && (
                !isViewUnder(
                    binding.internalExoSleepWrapper, ev.x.toInt(), ev.y.toInt(), "viewSettings"
                ) && (
                        if (state == STATE_DOWN) {
                            !isViewUnder(
                                binding.titleDragPanelTop, ev.x.toInt(), ev.y.toInt(), "dragPanelTitle"
                            )
                        } else true
                        )
                )

        val intercept = when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val nowX = ev.rawX
                val nowY = ev.rawY

                val diffX = abs(interceptX - nowX)
                val diffY = abs(interceptY - nowY)

                // Moves under 5 px on both axes return false at once without updating
                // startedAtCorrectPlace; larger moves are claimed when vertical travel is at least
                // the horizontal travel.
                if (diffX < 5 && diffY < 5) {
                    return false
                } else (diffX <= diffY)
            }
            MotionEvent.ACTION_DOWN -> {
                // DOWN is claimed only outside the center, top and bottom bars and the drag panel.
                // The start point, time and dY are recorded even when it is not claimed, so a
                // later intercepted move drags from the real touch-down point.
                val intercept =
                    !isViewUnder(binding.internalExoCenter, ev.x.toInt(), ev.y.toInt(), "centerPanel") && (
                            !isViewUnder(binding.internalExoTop, ev.x.toInt(), ev.y.toInt(), "topPanel") && (
                                    !(isViewUnder(binding.internalExoBottom, ev.x.toInt(), ev.y.toInt(), "bottomPanel") || (
                                            isViewUnder(binding.dragPanel, ev.x.toInt(), ev.y.toInt(), "dragPanel")
                                            )) && isTouchable
                            )) && isTouchable

                interceptX = ev.rawX
                interceptY = ev.rawY
                startTime = System.currentTimeMillis()

                dY = binding.dragPanel.y - ev.rawY
                oldY = binding.dragPanel.y
                oldEventY = ev.y

                intercept
            }
            // UP is claimed only if the gesture was claimed earlier.
            MotionEvent.ACTION_UP -> startedAtCorrectPlace && isTouchable
            else -> isTouchable
        }

        startedAtCorrectPlace = intercept

        return intercept
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        lastEvent = event
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startedAtCorrectPlace = true
                startTime = System.currentTimeMillis()
                dY = binding.dragPanel.y - event.rawY

                oldY = binding.dragPanel.y
                oldEventY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Travel in px since touch down and elapsed ms drive the snap choice.
                val diffEvent = abs(event.y - oldEventY)
                val elapsedTime = System.currentTimeMillis().toFloat() - startTime
                // A fast release above 1.8 px per ms (for example 200 px in 100 ms) snaps in the
                // direction of travel. Otherwise, with height 1000, moving up and released below
                // 800 snaps up only after more than 25 px, and moving down and released past 200
                // snaps down only after more than 25 px. Outside those bands the panel goes to the
                // end it is near.
                val endPositionY = when {
                    diffEvent / elapsedTime > 1.8 -> if (up) minY else maxY

                    up -> {
                        if (lastY < mainPanelHeight * 0.8) {
                            if (diffEvent > 25) minY else maxY
                        } else maxY
                    } else -> {
                        if (lastY > mainPanelHeight * 0.2) {
                            if (diffEvent > 25) maxY else minY
                        } else minY
                    }
                }

                // A tap under 350 ms and 15 px while down clicks the seek-back or seek-forward
                // view under the finger, or else the main layout. It returns that click's result
                // without changing state or moving the panel.
                if (elapsedTime < TIME_FOR_CLICK && state == STATE_DOWN) {
                    if (abs(diffEvent) < 15) {
                        return if (isViewUnder(
                                binding.viewOsdPrevSeconds, event.x.toInt(), event.y.toInt(), "viewPrevSeconds"
                            )) {
                            binding.viewOsdPrevSeconds.performClick()
                        } else if (isViewUnder(
                                binding.viewOsdNextSeconds, event.x.toInt(), event.y.toInt(), "viewNextSeconds"
                            )) {
                            binding.viewOsdNextSeconds.performClick()
                        } else {
                            binding.exomediaMainLayout.performClick()
                        }
                    }
                }

                // State follows the snap target, and smoothlyMovePanel then animates there.
                state = if (endPositionY == maxY) STATE_DOWN else STATE_UP
                smoothlyMovePanel(state)
            }
            MotionEvent.ACTION_MOVE -> {
                val eventY = oldEventY - event.y
                up = eventY > 0f

                // Follows the finger using zero-duration animations: lastY is clamped to
                // minY..maxY, and every bar is placed from its percentage.
                val yNew = max(minY, event.rawY + dY)
                lastY = min(maxY, yNew)

                binding.dragPanel.bringToFront()

                // percentage is 1 when collapsed and 0 when expanded. At 1 the top bar sits at 0,
                // the bottom bar is fully shown, the center is opaque and the background is at 0.7
                // alpha. At 0 both bars are off-screen, the center is hidden and the background is
                // at 1.
                val percentage = getPercentage(lastY)
                binding.internalExoTop.animate().y(
                    -topPanelHeight * (1 - percentage)
                ).setDuration(0).start()
                binding.internalExoBottom.animate().y(
                    mainPanelHeight - bottomPanelHeight * percentage
                ).setDuration(0).withEndAction {}.start()
                binding.internalExoCenter.animate().alpha(percentage).setDuration(0).start()
                binding.viewOsdBg.animate().alpha(
                    0.7f + (0.3f * (1 - percentage))
                ).setDuration(0).start()

                binding.titleDragPanelTop.animate().alpha(1f - percentage).setDuration(0).start()
                binding.dragPanel.animate().y(lastY).setDuration(0).start()
            }
            else -> return false
        }
        return true
    }


    /**
     * Both public entry points go through smoothlyMovePanel, so state, bar positions and the
     * delayed controller hide stay consistent.
     */
    fun smoothlyHidePanel() {
        smoothlyMovePanel(STATE_DOWN)
    }

    fun smoothlyShowPanel() {
        smoothlyMovePanel(STATE_UP)
    }

    /**
     * Sets state first, then animates every part over 300 ms to the positions for that end; only
     * the title alpha changes at once. When the background animation ends, the drag panel is
     * raised above the main layout only if it ended expanded. Collapsing also asks parent to hide
     * the controller after a delay.
     */
    private fun smoothlyMovePanel(gState: Int) {
        state = gState
        val endPositionY = if (state == STATE_UP) minY else maxY
        val percentage = getPercentage(endPositionY)

        binding.internalExoTop.animate().y(-topPanelHeight * (1 - percentage))
            .setDuration(300).start()
        binding.internalExoBottom.animate().y(
            mainPanelHeight - bottomPanelHeight * percentage
        ).setDuration(300).withEndAction {

        }.start()
        binding.internalExoCenter.animate().alpha(percentage).setDuration(300).start()
        binding.titleDragPanelTop.animate().alpha(1f - percentage).setDuration(0).start()
        binding.dragPanel.animate().y(endPositionY).setDuration(300).start()
        binding.viewOsdBg.animate().alpha(
            0.7f + (0.3f * (1 - percentage))
        ).setDuration(300).withEndAction {
            if (endPositionY == minY) {
                binding.dragPanel.bringToFront()
            } else {
                binding.exomediaMainLayout.bringToFront()
            }
        }.start()

        if (state == STATE_DOWN) {
            parent.hideControllerDelayed()
        }
    }

    /**
     * Converts the view-local point to screen coordinates using this view's location, then tests
     * it against v's screen rectangle, including the left and top edges but excluding the right
     * and bottom ones. A null view is never under the point.
     */
    private fun isViewUnder(v: View?, x: Int, y: Int, name: String): Boolean {
        if (v == null) return false

        val viewCoords = IntArray(2)
        v.getLocationOnScreen(viewCoords)

        val mainCoords = IntArray(2)
        getLocationOnScreen(mainCoords)

        val touchX = mainCoords[0] + x
        val touchY = mainCoords[1] + y

        return touchX >= viewCoords[0] &&
                touchX < viewCoords[0] + v.width &&
                touchY >= viewCoords[1] &&
                touchY < viewCoords[1] + v.height
    }

    /**
     * Fraction of the way from minY to maxY; for example, minY 200, maxY 1000 and y 600 give 0.5.
     */
    private fun getPercentage(y: Float): Float = (y - minY) / ((maxY - minY) / 100f) / 100f

    /**
     * Moves the drag panel to its collapsed position without changing state or the other bars.
     */
    fun showCollapsedPanel() {
        binding.dragPanel.animate().y(
            maxY
        ).setInterpolator(DecelerateInterpolator()).start()
    }

    /**
     * Slides the drag panel down to the bottom edge of the view, out of sight, without changing
     * state.
     */
    fun hideCollapsedPanel() {
        binding.dragPanel.animate().y(
            mainPanelHeight.toFloat()
        ).setInterpolator(DecelerateInterpolator()).withEndAction {

        }.start()
    }
}
