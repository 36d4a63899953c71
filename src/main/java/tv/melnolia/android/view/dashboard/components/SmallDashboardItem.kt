/*
 * Draws a compact, clickable dashboard tile: an image area with overlays, then a title and an
 * optional subtitle underneath. The tile is locked only when the item is unavailable and lockable.
 * A locked tile shows a lock icon instead of the image, hides the progress bar and rating badge,
 * and replaces the text with the locked string. The tile's width is set by the caller, and the
 * image height follows from that width and the aspect ratio.
 */
package tv.melnolia.android.view.dashboard.components

import androidx.annotation.FloatRange
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import tv.melnolia.android.R
import tv.melnolia.android.theme.AppTheme

/**
 * The same fixed badge size is used on every tile.
 */
private val RatingSize = 50.dp

@Composable
fun SmallDashboardItem(
    modifier: Modifier = Modifier,
    width: Dp,
    height: Dp,
    imageUrl: String,
    text: String,
    subtitle: String = "",
    rating: Int,
    @FloatRange(from = 0.0, to = 1.0) aspectRatio: Float = 0.7f,
    @FloatRange(from = 0.0, to = 1.0) progress: Float,
    isAvailable: Boolean,
    isLockable: Boolean,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {}
) {
    // An unavailable item that is not lockable still renders normally. For example,
    // isAvailable=false with isLockable=false gives false.
    val isLocked = isAvailable.not() && isLockable
    val colorProgressForeground = colorResource(id = R.color.colorProgressForeground)
    val colorProgressBackground = colorResource(id = R.color.colorProgressBackground)
    val colorTextInactive = colorResource(id = R.color.colorTextInactive)
    val halfGridMargin = dimensionResource(id = R.dimen.margin_grid_half)
    // The click handlers sit on the whole column, so taps and long presses on the text count too,
    // and locked tiles still receive them.
    Column(
        modifier = modifier
            .width(width)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks its children, so the progress bar and rating badge are drawn over the
        // image at bottom-center and top-end.
        Box {
            if (isLocked) {
                // The background comes before the clip and uses the same shape, so the locked
                // backdrop keeps its rounded corners. With fillMaxWidth, aspectRatio sets height =
                // width / ratio; for example, 120dp at 0.7 gives about 171dp.
                Image(
                    painter = painterResource(id = R.drawable.ic_lock),
                    modifier = Modifier
                        .background(
                            color = colorResource(id = R.color.colorBackgroundLocked),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(8.dp))
                        .fillMaxWidth()
                        .aspectRatio(ratio = aspectRatio),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )
            } else {
                // Coil loads imageUrl asynchronously and shows the poster placeholder as both
                // fallback and error image. Crop fills the same box the lock image would use, so
                // locked and unlocked tiles share one size.
                AsyncImage(
                    model = imageUrl,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .clip(RoundedCornerShape(8.dp))
                        .fillMaxWidth()
                        .aspectRatio(ratio = aspectRatio),
                    contentDescription = null,
                    fallback = painterResource(id = R.drawable.poster_placeholder),
                    error = painterResource(id = R.drawable.poster_placeholder),
                    contentScale = ContentScale.Crop
                )
            }

            // The bar is inset by half a grid margin on each side and 8dp from the image bottom.
            // The circle clip rounds its ends.
            if (progress > 0f && isLocked.not()) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .padding(
                            start = halfGridMargin, top = 0.dp,
                            end = halfGridMargin, bottom = 8.dp
                        )
                        .align(Alignment.BottomCenter)
                        .clip(CircleShape),
                    progress = progress,
                    color = colorProgressForeground,
                    backgroundColor = colorProgressBackground
                )
            }

            // A rating of zero or below shows no badge. For a positive rating, getRatingColor
            // picks the badge color from the value.
            if (rating > 0 && isLocked.not()) {
                Rating(
                    modifier = Modifier.align(Alignment.TopEnd),
                    size = RatingSize,
                    rating = rating,
                    color = getRatingColor(rating = rating)
                )
            }
        }
        // Adding one newline makes a one-line title take both allowed lines. A title that already
        // wraps to two lines pushes the added empty line past maxLines.
        Text(
            text = if (isLocked) {
                stringResource(id = R.string.locked)
            } else {
                text.addEmptyLines(lines = 1)
            },
            modifier = Modifier.padding(top = 8.dp),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = getStyleGridTitle()
        )
        // This check looks at the subtitle even when the tile is locked, so the second locked
        // label appears only if a non-blank subtitle was passed.
        if (subtitle.isNotBlank()) {
            Text(
                text = if (isLocked) stringResource(id = R.string.locked) else subtitle,
                modifier = Modifier.padding(top = 4.dp),
                color = colorTextInactive,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = getStyleGridTitle()
            )
        }
    }
}

/**
 * Appends the given number of newline characters to the string, so "Title" with 1 becomes
 * "Title\n" and 0 leaves it unchanged. A negative count makes String.repeat throw
 * IllegalArgumentException.
 */
fun String.addEmptyLines(lines: Int): String {
    return "$this${"\n".repeat(lines)}"
}

/**
 * This preview shows an unlocked tile with an empty image URL and a rating badge of 50.
 */
@Composable
@Preview
private fun Preview() {
    AppTheme {
        SmallDashboardItem(
            width = 120.dp, height = 180.dp, imageUrl = "", text = "Title",
            subtitle = "", rating = 50, progress = 50f, isAvailable = true,
            isLockable = false
        )
    }
}
