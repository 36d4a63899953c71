/*
 * Shows a day of TV programs as three linked grids: a half-hour timeline across the top, a channel
 * column down the side, and the program grid, each inside its own scroll view. When the adapter
 * reports new data, onChanged rebuilds all three grids and turns each program's start and end
 * seconds into pixel offsets with minuteWidth. The xScroll and yScroll properties move the grid
 * and its header or side scroller together. scrollToTime asks the day listener to switch days when
 * the time falls outside the loaded day. A Handler redraws the grids once a minute while the view
 * is attached.
 */
package tv.melnolia.common.view.epg

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber
import tv.melnolia.android.R
import tv.melnolia.android.databinding.ViewEpgBinding
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.dayLength
import tv.melnolia.common.util.dayStart
import tv.melnolia.common.util.getCompatColor
import tv.melnolia.common.util.getDimension
import tv.melnolia.common.util.setOnLayoutReadyListener

/**
 * Acts as its own adapter's ChangeListener, so any data change from the adapter comes back through
 * onChanged.
 */
class EpgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), EpgMultiAdapter.ChangeListener {

    /**
     * Every grid receives the value, including null, but only a non-null adapter is stored,
     * registered with this view as listener and drawn at once through onChanged.
     */
    var adapter: EpgMultiAdapter? = null
        set(value) {
            timeline.setAdapter(value)
            channels.setAdapter(value)
            epg.setAdapter(value)
            value?.setListener(this)

            if (value != null) {
                field = value
                onChanged(value.getData(), value.getDate())
            }
        }

    /**
     * Lazy because ViewHolder reads binding, which is only set in init; the first access must come
     * after the inflate there.
     */
    val viewHolder by lazy { ViewHolder(this) }
    val binding get() = _binding!!
    private var _binding: ViewEpgBinding?

    private val selectedDayText get() = viewHolder.selectedDayText
    private val timelineScroll get() = viewHolder.timelineScroll
    private val timeline get() = viewHolder.timeline
    private val channelVerticalScroll get() = viewHolder.channelVerticalScroll
    private val channels get() = viewHolder.channels
    private val epgVerticalScroll get() = viewHolder.epgVerticalScroll
    private val epg get() = viewHolder.epg

    /**
     * When true, scrollToTime never fires the previous-day or next-day callbacks.
     */
    var preventNotifying = false
    /**
     * Handler() binds to the looper of the thread that builds the view; update calls refresh,
     * which posts update again, so together they form the minute tick.
     */
    private val updater = Handler()
    private val update = Runnable { refresh() }

    /**
     * Pixel sizes read from dimension resources and rounded once in init; onChanged and
     * scrollToTime use them to turn minutes and row indices into offsets.
     */
    private val timelineHeight: Int
    private val lineHeight: Int
    private val channelWidth: Int
    private val minuteWidth: Int

    init {
        _binding = ViewEpgBinding.inflate(LayoutInflater.from(context), this, true)

        timelineHeight = context.getDimension(R.dimen.epg_view_timeline_height).roundToInt()
        lineHeight = context.getDimension(R.dimen.epg_view_line_height).roundToInt()
        channelWidth = context.getDimension(R.dimen.epg_view_channel_width).roundToInt()
        minuteWidth = context.getDimension(R.dimen.epg_view_minute_width).roundToInt()

        // Asks the parents of the program scroller not to intercept its touch events.
        epgVerticalScroll.requestDisallowInterceptTouchEvent(true)
        epgHorizontalScroll.setScrollEndListener {
        }

        // The timeline scroll view is paired with the grid's horizontal scroller and the channel
        // scroll view with the grid's vertical scroller through setSyncScrollView.
        timelineScroll.setSyncScrollView(epgHorizontalScroll)
        channelVerticalScroll.setSyncScrollView(epgVerticalScroll)

        epg.setHorizontalScrollView(epgHorizontalScroll)
        epg.setVerticalScrollView(epgVerticalScroll)
        epg.setDividerColor(context.getCompatColor(R.color.epgView_colorDivider))

        channels.setVerticalScrollView(channelVerticalScroll)
        channels.setDividerColor(context.getCompatColor(R.color.epgView_colorDivider))
        channels.setVerticalDividerEnabled(false)

        timeline.setHorizontalScrollView(timelineScroll)
        timeline.setHorizontalDividerEnabled(false)

        // Draws once and starts the minute tick.
        refresh()
    }

    var shouldInvalidateSelection: Boolean
        get() {
            return epg.shouldInvalidateSelection
        }
        set(should) {
            epg.shouldInvalidateSelection = should
        }

    /**
     * Writes the grid and timeline scrollers directly. A value of 0 is ignored, so this setter
     * cannot return to the left edge. Int.MIN_VALUE and Int.MAX_VALUE scroll fully left or right.
     */
    var xScroll: Int
        get() {
            return epgHorizontalScroll.getScrollX()
        }
        set(x) {
            if (x == 0) return
            when (x) {
                Int.MIN_VALUE -> {
                    epgHorizontalScroll.fullScroll(View.FOCUS_LEFT)
                    timelineScroll.fullScroll(View.FOCUS_LEFT)
                }
                Int.MAX_VALUE -> {
                    epgHorizontalScroll.fullScroll(View.FOCUS_RIGHT)
                    timelineScroll.fullScroll(View.FOCUS_RIGHT)
                }
                else -> {
                    epgHorizontalScroll.scrollX = x
                    timelineScroll.scrollX = x
                }
            }

            epg.invalidate()
        }

    /**
     * As with xScroll, 0 is ignored. Both vertical scrollers get the same offset so rows stay
     * level with their channels.
     */
    var yScroll: Int
        get() {
            return epgVerticalScroll.getScrollY()
        }
        set(y) {
            if (y == 0) return
            epgVerticalScroll.scrollY = y
            channelVerticalScroll.scrollY = y

            epg.invalidate()
        }

    /**
     * The program grid and the channel grid always receive the same shift, so rows stay aligned.
     */
    var lineShift: Int
        get() {
            return epg.lineShift
        }
        set(lineShift) {
            epg.lineShift = lineShift
            channels.lineShift = lineShift
        }

    var lineShiftPivot: Int
        get() {
            return epg.lineShiftPivot
        }
        set(lineShiftPivot) {
            epg.lineShiftPivot = lineShiftPivot
            channels.lineShiftPivot = lineShiftPivot
        }

    /**
     * Reads true if either scroller is locked; the setter locks or unlocks both.
     */
    var isVerticalScrollLocked: Boolean
        get() {
            return epgVerticalScroll.scrollingLocked || channelVerticalScroll.scrollingLocked
        }
        set(value) {
            epgVerticalScroll.scrollingLocked = value
            channelVerticalScroll.scrollingLocked = value
        }

    /**
     * Moves only this FrameLayout, not the inner scrollers.
     */
    @Deprecated("Use xScroll")
    override fun setScrollX(value: Int) {
        super.setScrollX(value)
    }

    @Deprecated("Use yScroll")
    override fun setScrollY(value: Int) {
        super.setScrollY(value)
    }

    override fun onChanged(data: Map<Channel, List<Epg>>, day: Calendar) {
        // The rebuild below can move the grid, so the current offset is kept and put back at the
        // end.
        val xScroll = xScroll
        val dayStart = day.timeInMillis
        val dayStartS = TimeUnit.MILLISECONDS.toSeconds(dayStart)

        channels.setLines(data.keys.mapIndexed { lineIndex, channel ->
            val item = GridItem.Channel(0, context?.getDimension(R.dimen.epg_view_channel_width)?.roundToInt() ?: 0)
            BaseGridLine.SingleGeneric(lineIndex, item)
        })

        // Row i of programs pairs with channel i only because values and keys of the same map are
        // walked in the same order.
        val epgLines = data.values.toList().mapIndexed { lineIndex, epgs ->
            BaseGridLine.Epg(
                lineIndex,
                epgs
            ) { item ->
                val itemStartS = max(0L, item.timestamp_start - dayStartS)
                val itemEndS = min(dayLength, item.timestamp_end - dayStartS)
                val startM = TimeUnit.SECONDS.toMinutes(itemStartS)
                val endM = TimeUnit.SECONDS.toMinutes(itemEndS)

                GridItem.Epg((startM * minuteWidth).toInt(), (endM * minuteWidth).toInt())
            }
        }
        // Existing child views are removed before the new lines are set.
        epg.removeAllViews()
        epg.setLines(epgLines)
        epg.setStartTimestamp(dayStart)

        // 48 slots of 30 minutes cover 24 hours. Slot 3, for example, is 90 minutes in, so it
        // starts at 90*minuteWidth and is 30*minuteWidth wide.
        timeline.setLines(listOf(
            BaseGridLine.MultiGeneric(0, (0..47).map {
                val date = Calendar.getInstance().apply {
                    timeInMillis = day.timeInMillis
                    this.dayStart()
                    add(Calendar.MINUTE, 30 * it)
                }.timeInMillis / 1000
                val startM = TimeUnit.SECONDS.toMinutes(date - dayStartS)
                val start = (startM * minuteWidth).toInt()

                GridItem.Timeline(start, start + (minuteWidth * 30), date)
            }.toMutableList())
        ))
        timeline.setStartTimestamp(dayStart)
        // After layout, the timeline is told that its whole area is visible.
        timeline.setOnLayoutReadyListener { timeline.onVisibleRectChanged(Rect(0, 0, Int.MAX_VALUE, Int.MAX_VALUE)) }

        // Calendar equality also compares time zone and calendar settings, so day matches only a
        // midnight Calendar built the same way as these.
        val today = Calendar.getInstance().dayStart()
        val yesterday = today.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        val tomorrow = today.clone() as Calendar
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        when (day) {
            yesterday -> selectedDayText.text = resources.getString(R.string.epg_view_yesterday)
            today -> selectedDayText.text = resources.getString(R.string.epg_view_today)
            tomorrow -> selectedDayText.text = resources.getString(R.string.epg_view_tomorrow)
            else -> {
                val dateFormatRaw = resources.getString(R.string.epg_view_date_format)
                // An empty date format shows the top-left info string instead.
                if (dateFormatRaw.isNotEmpty()) {
                    selectedDayText.text = SimpleDateFormat(dateFormatRaw, Locale.getDefault()).format(day.time).lowercase(Locale.getDefault())
                } else {
                    selectedDayText.text = resources.getString(R.string.epg_view_top_left_info)
                }
            }
        }

        this.xScroll = xScroll
    }

    /**
     * Returns true only when a view exists at that point and accepts focus.
     */
    fun focusViewAt(x: Int, y: Int): Boolean {
        val view = epg.getView(x, y)
        return view != null && view.requestFocus()
    }

    /**
     * Picks the first program of the channel whose range holds time. If none does, it returns
     * false and currentlyFocusedEpg is left unchanged. On a match the program is stored even if
     * focusing then fails, and the channel and item indices are handed to focusViewAt(Int, Int).
     */
    fun focusViewAt(channelIndex: Int, time: Long): Boolean {
        adapter?.getData()?.values?.toList()?.getOrNull(channelIndex)?.let { epgItems ->
            val itemIndex = epgItems.indexOfFirst {
                val range = it.startEndRange
                val start = range.first
                val end = range.last

                // Uses an inclusive match, start <= time <= end. The time must be in the same unit
                // as startEndRange.
                !(time > end || start > time)
            }
            currentlyFocusedEpg = epgItems.getOrNull(itemIndex) ?: return false

            return focusViewAt(channelIndex, itemIndex)
        }
        return false
    }

    var currentlyFocusedEpg: Epg? = null
        private set

    fun scrollToTime(channelIndex: Int, time: Long) {
        // Offsets are measured from the first program of the first channel; without data nothing
        // happens.
        adapter?.getData()?.values?.firstOrNull()?.firstOrNull()?.startMillis?.let { startTime ->
            val yOffset = channelIndex * lineHeight
            val xOffset = (TimeUnit.MILLISECONDS.toMinutes(time - startTime) * minuteWidth).toInt()

            // Visible spans are rounded down to a multiple of 100 px. Example: yScroll 0, height
            // 1000, timelineHeight 80 gives 0 until 900, so a row at 950 scrolls into view.
            val currentVisibleV = yScroll until round(yScroll + height - timelineHeight, 100)
            val currentVisibleX = xScroll until round(xScroll + width - channelWidth, 100)

            if (yOffset > currentVisibleV.last || currentVisibleV.first > yOffset) {
                // Adding 1 keeps row 0 from becoming 0, which the yScroll setter would ignore.
                yScroll = yOffset + 1
            }

            if (xOffset > currentVisibleX.last || currentVisibleX.first > xOffset) {
                xScroll = xOffset
            }

            // The loaded day is startTime through startTime plus 24 h. A time before it selects
            // the previous day, a time after it the next day.
            val closeTime = startTime..startTime + TimeUnit.DAYS.toMillis(1)
            if ((time > closeTime.last || closeTime.start > time) && !preventNotifying) {
                val tooLow = closeTime.start > time
                val tooHigh = closeTime.last < time
                if (tooLow || tooHigh) {
                    Timber.e("Notified listeners time:${time} range:${closeTime}")
                    notifyListeners(tooLow)
                }
            }
        }
    }

    /**
     * A negative count scrolls left; a result of 0 is ignored by the setter.
     */
    fun scrollByMinutes(minutes: Int) {
        xScroll += minutes * minuteWidth
    }

    /**
     * Puts epg.progress in the middle of the grid's visible width.
     */
    fun scrollToNow() {
        xScroll = epg.progress - epgHorizontalScroll.width / 2
    }

    fun setItemChecked(gridX: Int, gridY: Int) {
        epg.setCheckedItem(gridX, gridY)
    }

    val epgHorizontalScroll: MyHorizontalScrollView get() = viewHolder.epgHorizontalScroll

    private var listener: DayScrollListener? = null
    /**
     * The built DSL object becomes the only listener and replaces any earlier one.
     */
    fun setDayScrollListener(init: DayScrollListenerDSL.() -> Unit) {
        val params = DayScrollListenerDSL()
        params.init()
        this.listener = params
    }

    private fun notifyListeners(backwards: Boolean) {
        if (backwards) {
            listener?.onPreviousDaySelected()
        } else {
            listener?.onNextDaySelected()
        }
    }

    fun refresh() {
        timelineScroll.invalidate()
        timeline.invalidate()
        epg.invalidate()

        // Pending posts are cleared first, so only one tick is queued at a time.
        updater.removeCallbacksAndMessages(null)
        updater.postDelayed(update, TimeUnit.MINUTES.toMillis(1))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refresh()
    }

    // The minute tick stops while the view is off screen and starts again when it is attached.
    override fun onDetachedFromWindow() {
        updater.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * Integer division rounds down toward zero: round(923, 100) is 900.
     */
    private fun round(value: Int, nearest: Int): Int {
        return value / nearest * nearest
    }

    /**
     * Each grid view is read once from the binding and kept for the getters above.
     */
    inner class ViewHolder(view: View) {
        val selectedDayText = binding.epgViewSelectedDay
        val timelineScroll = binding.epgViewTimelineScrollview
        val timeline = binding.epgViewTimelineGrid
        val channelVerticalScroll = binding.epgViewChannelScrollview
        val channels = binding.epgViewChannelGrid
        val epgVerticalScroll = binding.epgViewVerticalGridScrollview
        val epgHorizontalScroll = binding.epgViewHorizontalGridScrollview
        val epg = binding.epgViewGrid
    }
}
