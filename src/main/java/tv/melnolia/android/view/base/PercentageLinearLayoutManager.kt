package tv.melnolia.android.view.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list whose items each take [percentage] of its width.
 */
class PercentageLinearLayoutManager(context: Context?, private val percentage: Float = 0.3f) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams): Boolean {
        lp.width = (width * percentage).toInt()
        return true
    }
}
