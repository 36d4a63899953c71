/*
 * Draws a loading placeholder for a small dashboard item: two SkeletonLoader blocks stacked
 * left-aligned with 8dp between them, a ratio-shaped block above a short fixed bar.
 */
package tv.melnolia.android.view.dashboard.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import tv.melnolia.android.theme.AppTheme

@Composable
fun SmallItemSkeleton(
    modifier: Modifier = Modifier,
    ratio: Float = 0.7f
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio is width over height, so the default 0.7 makes this block taller than wide;
        // at the preview's 90dp width it is about 129dp tall.
        SkeletonLoader(modifier = Modifier.aspectRatio(ratio = ratio))
        // Fixed 60 by 14 dp, unaffected by ratio or the item's width.
        SkeletonLoader(modifier = Modifier.size(width = 60.dp, height = 14.dp))
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        // The 90dp width sets the size of the ratio block.
        SmallItemSkeleton(
            modifier = Modifier
                .padding(16.dp)
                .width(90.dp)
        )
    }
}
