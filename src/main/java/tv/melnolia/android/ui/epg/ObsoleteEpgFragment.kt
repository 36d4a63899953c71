/*
 * Hosts a programme guide grid with a horizontal day calendar above it and a detail pager that
 * expands below a tapped row. Tapping a cell opens the pager for that channel's day, and a 200 ms
 * animator grows the pager, pushes the rows below down and fades in an overlay. Closing runs the
 * same animation in reverse. The pager holds the day's programmes with an empty entry at each end,
 * so paging onto either end loads the previous or next day. openedLine and the two animation flags
 * are shared by open, close and paging, and stop a new animation from starting while one runs.
 */
package tv.melnolia.android.ui.epg

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewpager.widget.ViewPager
import io.reactivex.Single
import javax.inject.Inject
import kotlin.math.roundToInt
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentEpgObsoleteBinding
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.util.EpgDetailRVItem
import tv.melnolia.android.util.KValueAnimator
import tv.melnolia.android.view.epg.CalendarManager
import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.hideKeyboard
import tv.melnolia.common.util.setOnLayoutReadyListener
import tv.melnolia.common.util.subscribeSafe
import tv.melnolia.common.util.toPx
import tv.melnolia.common.view.epg.OverscrollDirection

@RequiresPresenter(ObsoleteEpgPresenter::class)
class ObsoleteEpgFragment : BaseFragment<ObsoleteEpgPresenter, FragmentEpgObsoleteBinding>() {

    override val FIREBASE_SCREEN_NAME = "epg"

    override fun onCreateLayout() = R.layout.fragment_epg_obsolete

    /**
     * Date of the day the adapter shows, used to decide whether the grid should jump to the
     * current time.
     */
    private val date get() = presenter.viewModel.adapter.date
    private val epgVH get() = binding.epgView.viewHolder

    @Inject lateinit var epgRepo: EpgRepository
    @Inject lateinit var config: Config
    @Inject lateinit var recordedDao: RecordedDao

    /**
     * Height of one grid row; onResume multiplies it by the first visible row index to restore the
     * vertical scroll.
     */
    internal val lineHeight by lazy { resources.getDimensionPixelSize(R.dimen.epg_grid_height) }
    private val pagerHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.epg_detail_pager_height) }

    private val isTablet get() = false

    /**
     * Index of the grid row whose detail is open, or -1 when closed; isDetailOpened is derived
     * from it.
     */
    private var openedLine = -1
    val currentItem get() = binding.epgDetailViewpager.currentItem

    /**
     * Set for the length of the open or close animation, so openDetail and closeDetail ignore
     * calls made during it.
     */
    private var openDetailAnimationInProgress = false
    private var closeDetailAnimationInProgress = false

    /**
     * Vertical scroll requested while the adapter had no data, applied once data arrives; -1 means
     * nothing is pending.
     */
    private var desiredScrollY = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun FragmentEpgObsoleteBinding.initialize() {
        val viewModel = presenter.viewModel

        epgCalendarScrollview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        LinearSnapHelper().attachToRecyclerView(epgCalendarScrollview)
        epgView.adapter = viewModel.adapter

        // Pager pages are offset by one because of the leading empty entry. With 3 programmes the
        // pages are 0..4, and page 2 maps to epgs[1]. Page 0 closes the detail and loads the
        // previous day. Page 4 finds no programme, so it closes and loads the next day.
        fun snapPosition(position: Int) {
            val channel = presenter.data.keys.toList().getOrNull(openedLine) ?: return
            val epgs = presenter.data.values.toList().getOrNull(openedLine) ?: return
            epgs.getOrNull(position-1)
                ?.let { onPageSelected(channel, it) }
                ?: run {
                    closeDetail()
                    if (position-1 == -1) {
                        presenter.loadPrevDayDetail(channel.id)
                    } else {
                        presenter.loadNextDayDetail(channel.id)
                    }
                }
        }

        epgDetailViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                epgVH.epg.lines.getOrNull(openedLine)
                    ?.items
                    ?.getOrNull(position-1)
                    ?.let {
                        // Moves the grid in step with the pager by interpolating across the
                        // current item: left 300, right 500, offset 0.25 gives xScroll 350.
                        val scrollTo = it.left + ((it.right-it.left) * positionOffset).roundToInt()
                        binding.epgView.xScroll = scrollTo
                    }
            }

            override fun onPageSelected(position: Int) {
                snapPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Detail overlay
        binding.epgDetailOverlay.run {
            visibility = View.INVISIBLE
            // Any touch on the dimmed overlay closes the detail, and returning true keeps the
            // touch from reaching the views beneath.
            setOnTouchListener { v, event ->
                closeDetail()
                true
            }
        }

        // Starts each new view with the detail closed.
        openedLine = -1

        calendarManager.showCalendar()

        // The calendar manager receives the grid's horizontal overscroll events.
        binding.epgView.epgHorizontalScroll.setOverscrollListener(calendarManager)

        // Touching the channel column or the grid hides the keyboard; returning false leaves
        // scrolling to the scroll views.
        binding.epgView.binding.epgViewChannelScrollview.setOnTouchListener { view, event -> view.requestLayout(); hideKeyboard(); false }
        binding.epgView.binding.epgViewVerticalGridScrollview.setOnTouchListener { view, event -> view.requestLayout(); hideKeyboard(); false }
    }

    private val calendarManager by lazy {
        CalendarManager(presenter, config)
    }

    override fun onResume() {
        super.onResume()
        // When the config flag is set, channels are reloaded and the flag is cleared so this
        // happens once. Otherwise the calendar and the previous vertical position are restored.
        if (config.updateChannelsPosition) {
            presenter.resetChannels()
            config.updateChannelsPosition = false
        } else {
            calendarManager.onFragmentResume()
            updateViewPosition(lineHeight * (presenter.parent?.firstVisibleChild ?: 0))
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        // Starts the close animation if the detail is open, so the fragment does not pause with
        // the pager expanded.
        binding.closeDetail()
    }

    override fun onBackPressed(): Boolean {
        // Back first closes an open detail and consumes the press.
        if (isDetailOpened) {
            binding.closeDetail()
            return true
        }
        return super.onBackPressed()
    }

    private val isDetailOpened get() = openedLine >= 0

    // Sync

    fun updateViewPosition(scrollY: Int = -1) {
        val presenter = this.presenter
        binding.epgView.setOnLayoutReadyListener {
            val epgView = this
            if (epgView.adapter?.data?.isEmpty() == true) {
                // Data not loaded yet, remember the requested position for later
                scrollY.takeIf { it > -1 }?.let { desiredScrollY = it }
            } else {
                (if (scrollY > -1) scrollY else desiredScrollY).takeIf { it > -1 }?.let {
                    epgView.yScroll = it
                    // Jumps to the current time only when the grid is at the start or shows today,
                    // so a manual horizontal position on another day is kept.
                    if (epgView.xScroll == 0 || DateUtils.isToday(date.timeInMillis)) {
                        epgView.scrollToNow()
                    }
                    desiredScrollY = -1
                } ?: run {
                    when (presenter.overscrollDirection) {
                        OverscrollDirection.UNDEFINED -> {
                            if (epgView.xScroll == 0 || DateUtils.isToday(date.timeInMillis)) {
                                epgView.scrollToNow()
                            }
                        }
                        OverscrollDirection.LEFT -> {
                            epgView.xScroll = Int.MAX_VALUE
                        }
                        OverscrollDirection.RIGHT -> {
                            epgView.xScroll = Int.MIN_VALUE
                        }
                    }
                    // Clears the overscroll direction so it affects only the first layout after a
                    // day change.
                    presenter.overscrollDirection = OverscrollDirection.UNDEFINED
                }
            }
        }
    }

    /**
     * If nothing is open or animating, the detail opens at the tapped row and cell. If it is open
     * and the tapped cell is the current page, it closes. Otherwise the pager switches to the
     * tapped cell.
     */
    fun FragmentEpgObsoleteBinding.openDetail(gLine: Int, gItem: Int) {
        val viewModel = presenter.viewModel

        if (!isDetailOpened && !openDetailAnimationInProgress && !closeDetailAnimationInProgress) {
            val line = epgVH.epg.lines[gLine]
            val item = line[gItem]
            val channel = viewModel.adapter.data.keys.toList()[gLine]
            val epgs = viewModel.adapter.data.values.toList()[gLine]

            // Aligns the tapped programme's left edge with the viewport, one dp inside it.
            val xScroll = item.left + 1.toPx(resources).roundToInt()
            val yScroll = if (!isTablet) {
                val viewPortHeight =
                        epgVH.epgVerticalScroll.run { height - paddingBottom - paddingTop }
                // Puts the row at the top unless that exceeds the maximum scroll. With grid height
                // 2000 and viewport 800 the maximum is 1200, so a row at top 1500 scrolls to 1200.
                val maximumScroll = Math.max(0, epgVH.epg.height - viewPortHeight)
                (if (maximumScroll <= line.top) maximumScroll else line.top)
            } else {
                epgView.yScroll
            }
            // +1 skips the leading empty entry.
            val selectedPosition = gItem + 1
            viewModel.isDetailVisible.set(true)
            // Collapses the pager before the animation grows it from zero.
            setDetailContainerHeight(0)

            // Empty placeholders around the day's programmes allow paging to the previous / next day
            Single.just(arrayListOf(Epg.empty()).apply {
                addAll(epgs)
                add(Epg.empty())
            })
                .flattenAsFlowable { it }
                .map { it.apply {
                    // Each entry's recorded state is looked up in recordedDao, so the record
                    // button can show delete or record.
                    isRecorded = recordedDao.getRecordedByEpg(it.id, it.channelId) != null
                } }
                .map {
                    EpgDetailRVItem(it)
                }
                .toList()
                .subscribeSafe {
                    viewModel.items.update(it)
                    viewModel.selectedChannel.set(channel)
                    viewModel.currentItem.set(selectedPosition)
                    // Sets the buttons for the programme that opened the detail, since the page
                    // listener does not fire for the initial page.
                    onPageSelected(channel, it[selectedPosition].item)
                }

            epgView.xScroll = xScroll
            epgView.yScroll = yScroll

            // Each frame sets the pager height, shifts rows by the height beyond the tapped row's
            // own height, and fades the overlay. With pager 300, row 100 and value 150, the shift
            // is 50 and alpha is 0.5.
            KValueAnimator.of(intArrayOf(0, if (isTablet) 0 else pagerHeight))
                .listener {
                    setDetailContainerHeight(it as Int)
                    val lineShift = Math.max(0, it - line.height)
                    epgView.lineShift = lineShift
                    epgDetailOverlay.run {
                        alpha = it / pagerHeight.toFloat()
                    }
                }
                .toSet()
                .duration(200L)
                .listener(
                    onEnd = { _, _ ->
                        if (!isTablet) {
                            // openedLine is set only when the animation ends, so isDetailOpened
                            // stays false until the pager is fully open.
                            openedLine = gLine
                            openDetailAnimationInProgress = false
                        }
                    },
                    onStart = { _, _ ->
                        if (!isTablet) {
                            openDetailAnimationInProgress = true
                            epgView.lineShiftPivot = gLine
                            // Vertical scrolling stays locked while the detail is open;
                            // closeDetail unlocks it.
                            epgView.isVerticalScrollLocked = true
                        }
                    }
                ).start()
        } else if (viewModel.currentItem.get() == gItem + 1) {
            closeDetail()
        } else if (!isTablet) {
            viewModel.currentItem.set(gItem + 1)
        }
    }

    fun FragmentEpgObsoleteBinding.closeDetail() {
        if (isTablet) {
            epgView.setItemChecked(-1, -1)
        }
        // Only an open detail with no running animation can start closing.
        if (isDetailOpened && !openDetailAnimationInProgress && !closeDetailAnimationInProgress) {
            closeDetailAnimationInProgress = true
            val line = epgVH.epg.lines[openedLine]
            val yScroll = epgVH.epgVerticalScroll.run {
                val viewPortHeight = height - paddingBottom - paddingTop
                val maximumScroll = Math.max(0, epgVH.epg.height - viewPortHeight)
                val offset = line.top
                (if (maximumScroll <= offset) maximumScroll else offset)
            }
            epgView.yScroll = yScroll
            // Same frame logic as opening, with the height running from pagerHeight down to 0.
            KValueAnimator.of(intArrayOf(pagerHeight, 0))
                .listener {
                    setDetailContainerHeight(it as Int)
                    val lineShift = Math.max(0, it - line.height)
                    epgView.lineShift = lineShift
                    epgDetailOverlay.run {
                        alpha = it / pagerHeight.toFloat()
                    }
                }
                .toSet()
                .duration(200L)
                .listener(
                    onEnd = { _, _ ->
                        presenter.viewModel.isDetailVisible.set(false)
                        openedLine = -1
                        closeDetailAnimationInProgress = false
                        try {
                            // Moves the grid up by one pixel after the detail has closed; any
                            // exception from this is ignored.
                            binding.epgView.yScroll = binding.epgView.yScroll-1
                        } catch (e: Exception) { }
                    },
                    onStart = { _, _ ->
                        epgView.lineShiftPivot = openedLine
                        epgView.isVerticalScrollLocked = false
                    }
                ).start()
        }
    }

    /**
     * Assigning the layout params back makes the view request a new layout at the new height.
     */
    private fun setDetailContainerHeight(value: Int) {
        binding.run {
            epgDetailViewpager.layoutParams =
                    epgDetailViewpager.layoutParams.apply {
                        height = value
                    }
        }
    }

    /**
     * The play arrow is fully opaque and clickable only for programmes that are live or playable
     * backwards; others are dimmed to 0.13. The record button shows delete for recorded programmes
     * and record otherwise, and is hidden when recording is not possible.
     */
    fun onPageSelected(channel: Channel?, epg: Epg) {
        binding.run {
            epgPlayButtonArrow.run {
                visibility = View.VISIBLE
                alpha = if (epg.isBackwardsPlayable || epg.isNow) 1f else 0.13f
                isClickable = epg.isBackwardsPlayable || epg.isNow
            }
            if (epg.canRecord) {
                if (epg.isRecorded) {
                    epgRecordButtonDetail.setImageResource(R.drawable.ic_delete_icon)
                } else {
                    epgRecordButtonDetail.setImageResource(R.drawable.ic_rec_colored)
                }
                epgRecordButtonDetail.visibility = View.VISIBLE
            } else {
                epgRecordButtonDetail.visibility = View.GONE
            }
        }
    }

    /**
     * Posted so it runs after the RecyclerView is laid out. The offset puts the item half the
     * fragment width minus 24 dp from the left, so a 1080 px view at density 3 gives 468 px.
     */
    fun scrollCalendarTo(position: Int) {
        val manager = binding.epgCalendarScrollview.layoutManager as LinearLayoutManager
        binding.epgCalendarScrollview.post {
            manager.scrollToPositionWithOffset(
                position,
                ((view?.measuredWidth ?: 0) / 2) - 24.toPx(resources).roundToInt()
            )
        }
    }

    /**
     * Forwards the grid's scroll callbacks to the caller.
     */
    fun attachListener(syncedEpgListener: (Int, Int) -> Unit) {
        epgVH.epg.setOnScrolledListener(syncedEpgListener)
    }

}
