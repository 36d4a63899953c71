/*
 * Lays out a dashboard section as a header slot above a lazily composed horizontal list whose
 * cells share one width taken from ItemSizeHelper. The same isLoaded flag switches both the header
 * and every cell between caller content and the skeleton lambda. itemCount must be set even while
 * loading, because the skeleton cells are only emitted through the list's item count.
 */
package tv.melnolia.android.view.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import tv.melnolia.android.R
import tv.melnolia.android.theme.AppTheme

/**
 * Column with a title (or a skeleton while not loaded) above a horizontally scrolling row of items.
 */
@Composable
fun GenreItemList2(
    itemSize: ItemSizeHelper,
    title: @Composable () -> Unit,
    item: @Composable (Int, Dp) -> Unit,
    modifier: Modifier = Modifier,
    isLoaded: Boolean = true,
    skeleton: @Composable (Modifier) -> Unit = {},
    itemCount: Int = 0,
    key: ((index: Int) -> Any)? = null,
) {
    val spacing = dimensionResource(id = R.dimen.margin_grid)
    // itemSize.width is in pixels and is converted with the current density; for example, 300 px
    // at density 2.0 becomes 150 dp.
    val width = with(LocalDensity.current) { itemSize.width.toDp() }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (isLoaded) {
            title()
        } else {
            // The placeholder header always has a fixed size of 16 by 200 dp.
            skeleton(
                Modifier
                    .height(16.dp)
                    .width(200.dp)
            )
        }

        LazyRow(
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // Without a key, Compose keys items by position. A supplied key must be unique for
            // each index.
            items(count = itemCount, key = key) { index ->
                // Shows the item once loaded, otherwise a skeleton of the item's width
                if (isLoaded) {
                    item(index, width)
                } else {
                    skeleton(Modifier.width(width))
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
    }
}
