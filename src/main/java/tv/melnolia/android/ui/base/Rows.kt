package tv.melnolia.android.ui.base

import androidx.annotation.DrawableRes
import androidx.databinding.ObservableList
import me.tatarka.bindingcollectionadapter2.OnItemBind

/**
 * A line of a list (layout item_row): a title, a subtitle and an icon (0 for none).
 */
interface Row {
    val rowTitle: String
    val rowSubtitle: String
    @get:DrawableRes
    val rowIcon: Int
}

/**
 * The presenter of a list of rows gets their clicks.
 */
interface RowListener {
    fun onRowClicked(row: Row)

    fun onRowLongClicked(row: Row): Boolean = false
}

/**
 * The view model of a list screen (layout fragment_list): its items, each bound by [itemBinding].
 */
interface ListViewModel<T> {
    val items: ObservableList<T>
    val itemBinding: OnItemBind<T>
}
