/*
 * Keeps one view for each nearby cell, in a map keyed by line and item index. setLines places the
 * lines and fills; a scroll in either attached scroll view rebuilds the visible rectangle and
 * fills again. onMeasure and onLayout size each view to its cell, and dispatchDraw paints item
 * backgrounds, then the views, then the dividers on top. Views are made only through the adapter,
 * so lines set before setAdapter get views only at the next fill, after a scroll or a visible
 * rectangle change.
 */
package tv.melnolia.common.view.epg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import tv.melnolia.android.R;

/**
 * Lines of items laid out like a table whose cells have their own widths: line i spans
 * [i * lineHeight, (i + 1) * lineHeight), an item spans [left, right). Only the cells in the
 * visible part of the scroll views the grid sits in have views, made and filled by the adapter.
 * Lines after {@code lineShiftPivot} move down by {@code lineShift}, to make room under a line.
 */
public class GridView extends ViewGroup {

    /**
     * Extra pixels kept around the visible rectangle on each side, so cells just outside it
     * already have views when they scroll in.
     */
    private static final int MARGIN = 200;

    /**
     * Fixed for the view's life; every line gets exactly this height.
     */
    private final int lineHeight;
    private final Paint dividerPaint = new Paint();
    @Nullable private EpgMultiAdapter adapter;
    @NonNull private List<? extends GridLine> lines = Collections.emptyList();
    /**
     * The key has the line index in its high 32 bits and the item index in its low 32 bits, see
     * key(). Only cells near the visible rectangle have entries.
     */
    private final Map<Long, View> views = new HashMap<>();
    /**
     * Starts unbounded, so before any scroll every cell counts as visible. fill caps right and
     * bottom with saturatedAdd so the margin can't overflow.
     */
    private final Rect visibleRect = new Rect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
    @Nullable private View horizontalScrollView;
    @Nullable private View verticalScrollView;
    private boolean horizontalDividerEnabled = true;
    private boolean verticalDividerEnabled = true;
    private boolean shouldInvalidateSelection = false;
    private int lineShift = 0;
    /**
     * -1 means no line is shifted.
     */
    private int lineShiftPivot = -1;
    /**
     * Gets the scroll x and y after each scroll change.
     */
    @Nullable private Function2<Integer, Integer, Unit> onScrolledListener;

    public GridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridView);
        lineHeight = a.getDimensionPixelSize(R.styleable.GridView_gridLineHeight, getResources().getDimensionPixelSize(R.dimen.epg_view_line_height));
        a.recycle();
        dividerPaint.setStrokeWidth(getResources().getDimension(R.dimen.epg_view_divider_width));
        // Clears the will-not-draw flag that a ViewGroup sets by default.
        setWillNotDraw(false);
    }

    public void setAdapter(@Nullable EpgMultiAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Drops every view instead of reusing it, since the same key may now name another cell; then
     * it places, fills, and asks for layout and a redraw.
     */
    public void setLines(@NonNull List<? extends GridLine> lines) {
        this.lines = lines;
        removeAllViews();
        views.clear();
        placeLines();
        fill();
        requestLayout();
        invalidate();
    }

    @NonNull
    public List<? extends GridLine> getLines() {
        return lines;
    }

    @Nullable
    public View getView(int line, int item) {
        // Null when the cell is outside the filled area or no adapter was set.
        return views.get(key(line, item));
    }

    public void setHorizontalScrollView(@NonNull View scrollView) {
        horizontalScrollView = scrollView;
        // Replaces any scroll listener already set on that view; View.setOnScrollChangeListener
        // needs API 23.
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled());
    }

    public void setVerticalScrollView(@NonNull View scrollView) {
        verticalScrollView = scrollView;
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled());
    }

    public void setOnScrolledListener(@Nullable Function2<Integer, Integer, Unit> listener) {
        onScrolledListener = listener;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setVerticalDividerEnabled(boolean enabled) {
        verticalDividerEnabled = enabled;
    }

    public void setHorizontalDividerEnabled(boolean enabled) {
        horizontalDividerEnabled = enabled;
    }

    public boolean getShouldInvalidateSelection() {
        return shouldInvalidateSelection;
    }

    public void setShouldInvalidateSelection(boolean should) {
        shouldInvalidateSelection = should;
    }

    public int getLineShift() {
        return lineShift;
    }

    /**
     * Moves lines but keeps their views, which requestLayout then repositions. No fill runs here,
     * so cells shifted into view get views only at the next fill.
     */
    public void setLineShift(int lineShift) {
        this.lineShift = lineShift;
        placeLines();
        requestLayout();
    }

    public int getLineShiftPivot() {
        return lineShiftPivot;
    }

    public void setLineShiftPivot(int lineShiftPivot) {
        this.lineShiftPivot = lineShiftPivot;
        placeLines();
        requestLayout();
    }

    /**
     * Makes the views of the cells in [rect] (grid coordinates) and drops the others.
     */
    public void onVisibleRectChanged(@NonNull Rect rect) {
        // Copies the rect, so the caller may reuse it.
        visibleRect.set(rect);
        fill();
        requestLayout();
    }

    private void onScrolled() {
        int x = horizontalScrollView == null ? 0 : horizontalScrollView.getScrollX();
        int y = verticalScrollView == null ? 0 : verticalScrollView.getScrollY();
        // Without a scroll view, that axis counts as unbounded. Its offset is then 0, so half of
        // MAX_VALUE keeps x + width and y + height in int range.
        int width = horizontalScrollView == null ? Integer.MAX_VALUE / 2 : horizontalScrollView.getWidth();
        int height = verticalScrollView == null ? Integer.MAX_VALUE / 2 : verticalScrollView.getHeight();
        onVisibleRectChanged(new Rect(x, y, x + width, y + height));
        // The listener runs after the fill, with the raw scroll offsets.
        if (onScrolledListener != null) onScrolledListener.invoke(x, y);
    }

    private void placeLines() {
        for (GridLine line : lines) {
            int shift = lineShiftPivot >= 0 && line.getIndex() > lineShiftPivot ? lineShift : 0;
            line.setTop(line.getIndex() * lineHeight + shift);
            // Bottom follows top, so the shift moves a line without changing its height.
            line.setBottom(line.getTop() + lineHeight);
        }
    }

    private void fill() {
        if (adapter == null) return;
        // Grows the visible rectangle by MARGIN on every side; with x from 0 to 1080 visible,
        // cells from -200 to 1280 get views.
        Rect area = new Rect(visibleRect.left - MARGIN, visibleRect.top - MARGIN,
                saturatedAdd(visibleRect.right, MARGIN), saturatedAdd(visibleRect.bottom, MARGIN));
        Set<Long> wanted = new HashSet<>();
        for (GridLine line : lines) {
            // The tests are inclusive, so a line that only touches the area's edge still counts;
            // items below use the same rule.
            if (line.getBottom() < area.top || line.getTop() > area.bottom) continue;
            List<GridItem> items = line.getItems();
            for (int i = 0; i < items.size(); i++) {
                GridItem item = items.get(i);
                if (item.getRight() < area.left || item.getLeft() > area.right) continue;
                long key = key(line.getIndex(), i);
                wanted.add(key);
                // Existing views are kept and not refilled; only new cells go through createView
                // and then fillView.
                if (!views.containsKey(key)) {
                    View view = adapter.createView(item, this);
                    adapter.fillView(line.getIndex(), i, item, view);
                    views.put(key, view);
                    // addViewInLayout skips the layout request that addView would make; each
                    // caller of fill requests layout itself.
                    addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
                }
            }
        }
        // A second pass removes the views of cells no longer wanted, through the iterator so the
        // map can shrink while it is walked.
        for (Iterator<Map.Entry<Long, View>> it = views.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, View> entry = it.next();
            if (!wanted.contains(entry.getKey())) {
                removeViewInLayout(entry.getValue());
                it.remove();
            }
        }
    }

    private static int saturatedAdd(int a, int b) {
        // Caps at MAX_VALUE instead of wrapping to a negative; a = MAX_VALUE and b = 200 give
        // MAX_VALUE. b is always MARGIN here, so it is positive.
        return a > Integer.MAX_VALUE - b ? Integer.MAX_VALUE : a + b;
    }

    private static long key(int line, int item) {
        return ((long) line << 32) | (item & 0xffffffffL);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (GridLine line : lines) {
            List<GridItem> items = line.getItems();
            // Takes the last item of each line as its rightmost edge. Height is the lowest line
            // bottom, shift included.
            if (!items.isEmpty()) width = Math.max(width, items.get(items.size() - 1).getRight());
            height = Math.max(height, line.getBottom());
        }
        for (Map.Entry<Long, View> entry : views.entrySet()) {
            // Lines are looked up by list position with the index stored in the key, so a line's
            // index must equal its position in the list.
            GridLine line = lines.get((int) (entry.getKey() >> 32));
            GridItem item = line.get((int) (long) entry.getKey());
            // Each view is forced to exactly its cell's size, whatever its own layout params say.
            entry.getValue().measure(MeasureSpec.makeMeasureSpec(item.getRight() - item.getLeft(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(line.getHeight(), MeasureSpec.EXACTLY));
        }
        // resolveSize keeps within the parent's limits; inside an unbounded scroll view it returns
        // the full content size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<Long, View> entry : views.entrySet()) {
            GridLine line = lines.get((int) (entry.getKey() >> 32));
            GridItem item = line.get((int) (long) entry.getKey());
            // Each child goes to its cell's rectangle in this view's own coordinates.
            entry.getValue().layout(item.getLeft(), line.getTop(), item.getRight(), line.getBottom());
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Runs onDrawItem for every item of every line, not just those with views, and does so
        // before the children are drawn over them.
        for (GridLine line : lines) {
            List<GridItem> items = line.getItems();
            for (int i = 0; i < items.size(); i++) {
                onDrawItem(canvas, line, items.get(i), line.getIndex(), i);
            }
        }
        super.dispatchDraw(canvas);
        for (GridLine line : lines) {
            // Horizontal dividers run along each line's bottom across the full width, and vertical
            // ones down each item's right edge, both over the children.
            if (horizontalDividerEnabled) canvas.drawLine(0, line.getBottom(), getWidth(), line.getBottom(), dividerPaint);
            if (verticalDividerEnabled) {
                for (GridItem item : line.getItems()) {
                    canvas.drawLine(item.getRight(), line.getTop(), item.getRight(), line.getBottom(), dividerPaint);
                }
            }
        }
    }

    /**
     * Draws under the item's view; nothing by default.
     */
    protected void onDrawItem(@NonNull Canvas canvas, @NonNull GridLine line, @NonNull GridItem item, int gLineIndex, int gItemIndex) {
    }
}
