package tv.melnolia.android.view.base.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView as AppCompatSearchView

/**
 * The toolbar's search field; its hint is set through the "menu" binding adapter.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.searchViewStyle
) : AppCompatSearchView(context, attrs, defStyleAttr)
