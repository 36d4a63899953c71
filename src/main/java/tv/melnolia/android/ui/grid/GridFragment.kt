/*
 * Shows a grid of cards fed by GridPresenter's view model. initialize sizes the grid by
 * orientation, binds the cards to a local row list and collects two flows for as long as the view
 * lives. Each itemsGrid emission replaces every row with GridRow wrappers, and isLoading shows or
 * hides the shimmer. Taps and long taps go back to the presenter with the card's item.
 */
package tv.melnolia.android.ui.grid

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.ItemBinding
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentGridBinding
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.base.GridItemChannel
import tv.melnolia.android.ui.base.Row
import tv.melnolia.android.ui.base.RowListener
import tv.melnolia.common.model.entity.DashboardCarousel
import tv.melnolia.common.util.Constants

/**
 * A grid of programmes or shows, of the type GridPresenter loads; a placeholder shimmers while
 * it loads.
 */
@RequiresPresenter(GridPresenter::class)
class GridFragment : BaseFragment<GridPresenter, FragmentGridBinding>(), RowListener {
    override val FIREBASE_SCREEN_NAME = "grid"

    private val rows = ObservableArrayList<Row>()

    override fun onCreateLayout() = R.layout.fragment_grid

    override fun FragmentGridBinding.initialize() {
        // The column count follows the orientation stored in config.
        val columns = if (presenter.config.isLandscape) Constants.GRID_ITEMS_LANDSCAPE else Constants.GRID_ITEMS_PORTRAIT
        rvList.layoutManager = GridLayoutManager(context, columns)
        rvList.adapter = BindingRecyclerViewAdapter<Row>().apply {
            // The fragment itself is bound as presenter, so item_row's clicks reach onRowClicked
            // and onRowLongClicked.
            itemBinding = ItemBinding.of<Row>(BR.item, R.layout.item_row).bindExtra(BR.presenter, this@GridFragment)
            setItems(rows)
        }
        // Launched in the view lifecycle's scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.viewModel.itemsGrid.collect { items ->
                rows.clear()
                rows.addAll(items.map { GridRow(it) })
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.viewModel.isLoading.collect { shimmer.visibility = if (it) View.VISIBLE else View.GONE }
        }
    }

    fun update(type: Int, id: Long, dashboardCarousel: DashboardCarousel?) {
        presenter.setValue(type, id, dashboardCarousel)
        presenter.loadTitle()
    }

    override fun onRowClicked(row: Row) = presenter.onItemClicked((row as GridRow).item)

    override fun onRowLongClicked(row: Row) = presenter.onLongItemClick((row as GridRow).item)
}

/**
 * A grid card: its title, subtitle and whether it is locked.
 */
data class GridRow(val item: GridItemChannel) : Row {
    override val rowTitle get() = item.title
    override val rowSubtitle get() = item.subtitle
    override val rowIcon get() = if (item.isLocked) R.drawable.ic_lock else 0
}
