/*
 * Draws placeholder skeletons for a genre item while its content loads: a shaded image block with
 * a short 60 by 14 dp label bar beneath it. GenreItemSkeleton2 paints both blocks itself with the
 * brush from shimmerAnimation(). GenreItemSkeleton delegates both blocks to SkeletonLoader and
 * lets the caller choose the image block's aspect ratio.
 */
package tv.melnolia.android.view.dashboard.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import tv.melnolia.android.theme.AppTheme

@Composable
fun GenreItemSkeleton2(modifier: Modifier = Modifier) {
    // Built on every composition but never applied to the content
    val desaturatedColorMatrix = ColorMatrix().apply { setToSaturation(0f) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clip comes before the background so the shimmer brush is cut to the rounded corners.
        // The aspectRatio of 1 after fillMaxWidth makes the height equal to the width.
        Spacer(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(brush = shimmerAnimation())
                .fillMaxWidth()
                .aspectRatio(1f),
        )

        // The padding is applied before the clip and background, so the 8 dp gap above the bar
        // stays unpainted instead of being shimmered.
        Spacer(
            modifier = Modifier
                .padding(top = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(brush = shimmerAnimation())
                .width(60.dp)
                .height(14.dp),
        )
    }
}

@Composable
fun GenreItemSkeleton(modifier: Modifier = Modifier, ratio: Float = 1f) {
    // spacedBy puts 8 dp between the image block and the label bar without adding a separate
    // spacer.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // ratio is width divided by height and must be positive for aspectRatio. For example, a
        // ratio of 5/3f at 100 dp wide gives 60 dp tall.
        SkeletonLoader(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(ratio),
        )

        // This align centres the label bar even though the column's default alignment is Start.
        SkeletonLoader(
            modifier = Modifier
                .size(width = 60.dp, height = 14.dp)
                .align(Alignment.CenterHorizontally),
        )
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // The three previews show a square item (1), a tall item (0.66, about 1.5 times as
            // high as wide) and a wide item (5/3).
            GenreItemSkeleton(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp),
                ratio = 1f
            )
            GenreItemSkeleton(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp),
                ratio = .66f
            )
            GenreItemSkeleton(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp),
                ratio = 5 / 3f
            )
        }
    }
}
