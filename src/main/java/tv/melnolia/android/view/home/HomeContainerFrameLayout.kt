package tv.melnolia.android.view.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the screens of Home's tabs.
 */
class HomeContainerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
