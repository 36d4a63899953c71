/*
 * GridView subclass that draws an EPG timeline. Each item gets a rounded background, highlighted
 * when the current time falls inside its horizontal span, and a vertical line marks now. The
 * position of now comes from startTimestamp, set through setStartTimestamp, multiplied by
 * minuteWidth. The checked cell is kept as a line index and an item index, and is re-marked as
 * selected on every dispatchDraw.
 */
package tv.melnolia.common.view.epg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import tv.melnolia.android.R
import tv.melnolia.common.util.getCompatColor
import tv.melnolia.common.util.getDimension
import tv.melnolia.common.util.getNow
import tv.melnolia.common.util.toPixels

class EpgGridView : GridView {

    private val dividerWidth: Float = context.getDimension(
        R.dimen.epg_view_divider_width
    )

    private val minuteWidth: Int = context.getDimension(
        R.dimen.epg_view_minute_width
    ).roundToInt()

    private val currentTimeWidth: Int = context.getDimension(
        R.dimen.epg_view_divider_width
    ).roundToInt()

    private val currentTimeDrawable: ColorDrawable = ColorDrawable().apply {
        val color = context.getCompatColor(R.color.epgView_colorVerticalLine)
        this.setColor(color)
    }

    private val currentItemPaint: Paint = Paint().apply {
        color = context.getCompatColor(R.color.epgView_colorCurrentItemBackground)
    }

    private val checkedItemPaint: Paint = Paint().apply {
        color = context.getCompatColor(R.color.epgView_colorCheckedItemBackground)
    }

    private val normalItemPaint: Paint = Paint().apply {
        color = context.getCompatColor(R.color.colorListBackground)
    }

    /**
     * -1 in both indices means no cell has been checked yet.
     */
    private var checkedLineIndex: Int = -1
    private var checkedItemIndex: Int = -1

    private var startTimestamp: Long = 0L

    internal val progress: Int
        get() {
            // Elapsed milliseconds are truncated to whole minutes, so the line moves in per-minute
            // steps; for example, 45 minutes elapsed with a minuteWidth of 4 gives x = 180.
            val passedTime = getNow() - startTimestamp
            val passedTimeInMinutes = TimeUnit.MILLISECONDS.toMinutes(passedTime)
            return (passedTimeInMinutes * minuteWidth).toInt()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setStartTimestamp(gStartTimestamp: Long) {
        this.startTimestamp = gStartTimestamp
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {

        // Re-applies the selected state before the children draw, so the checked cell's view shows
        // as selected on every redraw.
        setViewSelected(checkedLineIndex, checkedItemIndex, true)
        super.dispatchDraw(canvas)

        val progressPosition = progress
        // The line is currentTimeWidth pixels wide and ends at the progress x; it is drawn after
        // the children so it sits on top of them.
        currentTimeDrawable.setBounds(progressPosition - currentTimeWidth, 0, progressPosition, height)
        currentTimeDrawable.draw(canvas)

    }

    fun setCheckedItem(gLineIndex: Int, gItemIndex: Int) {
        // Deselects the previous cell before storing the new indices, so only one view stays
        // selected.
        setViewSelected(checkedLineIndex, checkedItemIndex, false)
        this.checkedLineIndex = gLineIndex
        this.checkedItemIndex = gItemIndex
        setViewSelected(gLineIndex, gItemIndex, true)
    }

    private fun setViewSelected(gLineIndex: Int, gItemIndex: Int, gSelected: Boolean) {
        val view: View? = getView(gLineIndex, gItemIndex)
        if (view != null) view.isSelected = gSelected
    }

    override fun onDrawItem(
        canvas: Canvas,
        line: GridLine,
        item: GridItem,
        gLineIndex: Int,
        gItemIndex: Int
    ) {
        super.onDrawItem(canvas, line, item, gLineIndex, gItemIndex)

        val top = line.top + dividerWidth
        val right = item.right.toFloat()
        val bottom = line.bottom.toFloat()
        val progressPosition = progress

        // The left and top edges are inset by dividerWidth, which leaves a visible gap between
        // neighbouring cells.
        val rect = RectF(item.left + dividerWidth, top , right, bottom)
        // Strict comparisons mean an item whose edge touches the progress x is not treated as
        // current; for example, an item spanning 120–240 with progress 180 is painted with
        // currentItemPaint.
        if (item.left < progressPosition && progressPosition < item.right) {
            canvas.drawRoundRect(rect, 6.toPixels(context.resources), 6.toPixels(context.resources), currentItemPaint)
        } else {
            canvas.drawRoundRect(rect, 6.toPixels(context.resources), 6.toPixels(context.resources), normalItemPaint)
        }
    }

}
