package tv.melnolia.common.view.epg

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.ScrollView

/**
 * A horizontal scroll view that can move another one along with it, tells when a scroll ends
 * and when the user pulls past either end.
 */
class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface OverscrollListener {
        fun onOverscrollLeft()
        fun onOverscrollRight()
    }

    private val followers = mutableListOf<HorizontalScrollView>()
    private var scrollEndListener: () -> Unit = {}
    private var overscrollListener: OverscrollListener? = null
    private val scrollEnd = Runnable { scrollEndListener() }

    /**
     * [view] scrolls to this view's position whenever this one moves.
     */
    fun setSyncScrollView(view: MyHorizontalScrollView) {
        view.followers += this
    }

    fun setScrollEndListener(listener: () -> Unit) {
        scrollEndListener = listener
    }

    fun setOverscrollListener(listener: OverscrollListener) {
        overscrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        followers.forEach { if (it.scrollX != l) it.scrollX = l }
        removeCallbacks(scrollEnd)
        postDelayed(scrollEnd, 100)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedX) {
            if (scrollX == 0) overscrollListener?.onOverscrollLeft() else overscrollListener?.onOverscrollRight()
        }
    }
}

/**
 * A vertical scroll view that can move another one along with it and can be locked.
 */
class SyncScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var scrollingLocked = false

    private val followers = mutableListOf<ScrollView>()

    fun setSyncScrollView(view: SyncScrollView) {
        view.followers += this
        followers += view
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        followers.forEach { if (it.scrollY != t) it.scrollY = t }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !scrollingLocked && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !scrollingLocked && super.onTouchEvent(ev)
}
