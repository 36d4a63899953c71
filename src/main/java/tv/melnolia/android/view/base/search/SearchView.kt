/*
 * Extends the AppCompat SearchView so that every change to the query text is posted as a
 * ChannelQuery on the application's RxBus, which any subscriber can receive. Submitting is left to
 * the default handling.
 */
package tv.melnolia.android.view.base.search

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView as AppCompatSearchView
import tv.melnolia.android.MyApplication
import tv.melnolia.common.model.rxbus.ChannelQuery

/**
 * The toolbar's search field for channels; its hint is set through the "menu" binding adapter.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.searchViewStyle
) : AppCompatSearchView(context, attrs, defStyleAttr) {

    init {
        setOnQueryTextListener(object : OnQueryTextListener {
            // Returning false leaves submit to the default behaviour.
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Posted on every change, including the empty text left when the field is cleared.
                MyApplication.component.rxBus().post(ChannelQuery(newText))
                return true
            }
        })
    }
}
