/*
 * Draws one row of a live-channel list as a Compose card that can be swiped from end to start to
 * reveal up to two action buttons. LiveItem is the only public entry point. It holds a forceHide
 * flag and passes it to RevealSwipe. The flag is set to true before any tap on the row or a
 * revealed button reaches the caller's callback, and RevealSwipe's onBackClick clears it. The
 * visible row runs left to right: on tablets a thumbnail with an optional rating badge and a
 * channel number, then the logo, then a column of title, subtitle and progress bar. A locked
 * channel swaps the thumbnail, title and subtitle for lock graphics and a fixed locked string.
 */
package tv.melnolia.android.view.live.components

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import tv.melnolia.android.R
import tv.melnolia.android.theme.AppTheme
import tv.melnolia.android.util.RevealDirection
import tv.melnolia.android.util.RevealSwipe
import tv.melnolia.android.util.getTextColorOnBrandColorBackground

/**
 * Parameters that describe the programme all have defaults, so a caller only has to supply the
 * logo URL and the three callbacks. hiddenButtonNumber controls both the drag distance and which
 * buttons are revealed: 0 reveals nothing, 1 only the info button, and 2 or more the record/erase
 * button followed by info. rating defaults to -1, and runTimeProgress is read as a percentage.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@SuppressWarnings("LabeledExpression")
@Composable
@ExperimentalMaterialApi
@ExperimentalFoundationApi
fun LiveItem(
    imageUrl: String,
    onClickChannel: () -> Unit,
    onClickInfo: () -> Unit,
    onClickRecordOrErase: () -> Unit,
    isLive: Boolean = false,
    isTablet: Boolean = false,
    channelNumber: Int = -1,
    isChannelActive: Boolean = false,
    isRecorded: Boolean = false,
    isLocked: Boolean = false,
    title: String = "",
    channelsSubtitle: String = "",
    channelThumbnail: String = "",
    runTimeProgress: Int = 0,
    rating: Int? = -1,
    hiddenButtonNumber: Int = 0,
) {
    // Remembered per item so it survives recomposition. It turns true on every tap handled here
    // and false only through RevealSwipe's onBackClick, so callers do not have to manage it.
    var forceHide by remember { mutableStateOf(false) }
    // Phones and tablets use separate height resources; the whole card, including the swipe area,
    // is clamped to this height.
    val itemHeight = if (!isTablet) {
        dimensionResource(R.dimen.live_item_height)
    } else {
        dimensionResource(R.dimen.live_tablet_item_height)
    }

    // The logo square is 90dp on phones and 100dp on tablets; LogoItem then fills this height.
    val logoSize = if (!isTablet) 90.dp else 100.dp

    // The outer box only adds the bottom gap that separates consecutive items in the list.
    Box(
        modifier = Modifier
            .padding(
                bottom = dimensionResource(R.dimen.margin_half_generic)
            )
    ) {
        // Paints the rounded card behind the swipe area, using the selected colour when this
        // channel is active.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .background(
                    color = colorResource(
                        if (isChannelActive) {
                            R.color.colorLiveSelectedBackground
                        } else {
                            R.color.colorListBackground
                        }
                    ),
                    RoundedCornerShape(dimensionResource(R.dimen.margin_half_generic))
                )
        ) {
            // Only end-to-start swipes are allowed, so the buttons appear at the trailing edge on
            // colorAccent6, the same colour HiddenButtons paints.
            RevealSwipe(
                directions = setOf(RevealDirection.EndToStart),
                backgroundEndActionColor =
                    colorResource(id = R.color.colorAccent6),
                hiddenContentEnd = {
                    HiddenButtons(
                        {
                            // The flag is raised before the callback runs, so the state change is
                            // recorded even if the callback navigates away.
                            forceHide = true
                            onClickInfo.invoke()
                        },
                        {
                            // Same order as the info action: raise forceHide first, then hand
                            // control to the caller.
                            forceHide = true
                            onClickRecordOrErase.invoke()
                        },
                        isRecorded,
                        hiddenButtonNumber = hiddenButtonNumber
                    )
                },
                maxDragEnd = (hiddenButtonNumber * 60).dp, // hidden 60dp per buttons
                forceHide = forceHide,
                onBackClick = { forceHide = false }
            ) {
                // The whole row is one click target with a white, bounded ripple of up to 250dp.
                // Like the buttons, it raises forceHide before calling onClickChannel.
                Row(
                    modifier = Modifier
                        .clickable(
                            onClick = {
                                forceHide = true
                                onClickChannel.invoke()
                            },
                            interactionSource = remember { MutableInteractionSource() },
                            indication = rememberRipple(
                                bounded = true,
                                radius = 250.dp,
                                Color.White
                            )
                        )
                        .background(
                            color = colorResource(
                                if (isChannelActive) {
                                    // Uses the same colour choice and corner radius as the outer
                                    // box, so the row and the card behind it match in both the
                                    // active and inactive states.
                                    R.color.colorLiveSelectedBackground
                                } else {
                                    R.color.colorListBackground
                                }
                            ),
                            RoundedCornerShape(dimensionResource(R.dimen.margin_half_generic))
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Tablets add two leading columns, a 214dp thumbnail and a 60dp channel
                    // number. Phones start directly with the logo.
                    if (isTablet) {
                        ChannelThumbnail(
                            isLocked,
                            channelThumbnail,
                            rating
                        )

                        // The default channelNumber of -1 is shown as the text "-1" here, because
                        // ChannelNumber prints any value as is.
                        ChannelNumber(channelNumber)
                    }

                    // The caller's modifier carries the padding, the logoSize square and the
                    // state-dependent background into LogoItem.
                    LogoItem(
                        logoUrl = imageUrl,
                        modifier = Modifier
                            .padding(
                                all = dimensionResource(R.dimen.margin_half_generic)
                            )
                            .size(logoSize)
                            .background(
                                color = colorResource(
                                    if (isChannelActive) {
                                        R.color.colorLiveSelectedBackground
                                    } else {
                                        R.color.colorListBackground
                                    }
                                ),
                                RoundedCornerShape(dimensionResource(R.dimen.margin_half_generic))
                            )
                    )

                    // Title, subtitle and progress share this column by weight, 0.5, 0.25 and
                    // 0.25, so the title gets half of the height.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TitleItem(
                            isLocked = isLocked,
                            title = title
                        )
                        SubtitleItem(
                            isLocked = isLocked,
                            isLive = isLive,
                            isTablet = isTablet,
                            subtitle = channelsSubtitle
                        )
                        // For example, runTimeProgress 45 becomes a bar filled to 0.45 inside
                        // ProgressItem.
                        ProgressItem(runTimeProgress)
                    }
                }
            }
        }
    }
}

/**
 * Shown only on tablets. A locked channel gets the centred lock image instead of the picture, and
 * its rating is never drawn.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun ChannelThumbnail(
    isLocked: Boolean,
    channelThumbnail: String,
    rating: Int?
) {
    Column(
        modifier = Modifier
            .width(214.dp)
            .fillMaxHeight()
            .background(colorResource(id = R.color.colorAccent2)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (!isLocked) {
            Box(modifier = Modifier.fillMaxSize()) {
                ThumbnailImage(channelThumbnail)

                // The badge appears only for a non-null rating above zero. A null, zero, or the
                // default -1 shows nothing.
                rating?.let {
                    if (it > 0) {
                        RatingItem(it)
                    }
                }
            }
        } else {
            LockedLiveImage()
        }
    }
}

/**
 * Loads the thumbnail URL with Coil, cropping it to fill the width. No content description is set.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun ThumbnailImage(channelThumbnail: String) {
    AsyncImage(
        channelThumbnail,
        null,
        Modifier.fillMaxWidth(),
        contentScale = ContentScale.Crop
    )
}

/**
 * Needs a BoxScope so it can align itself to the top-end corner of the thumbnail box and overlay
 * the image.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun BoxScope.RatingItem(rating: Int) {
    // A 50dp square whose bottom-start corner radius of 1000dp is far larger than the square, so
    // that corner becomes a full quarter-circle curve.
    Surface(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .size(50.dp),
        shape = RoundedCornerShape(topEnd = 0.dp, bottomStart = 1000.dp),
        color = colorResource(id = R.color.colorAccent)
    ) {
        // The start and bottom padding push the text toward the top-end corner, away from the
        // curved edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen.margin_half_generic),
                    top = 0.dp,
                    end = 0.dp,
                    bottom = dimensionResource(R.dimen.margin_half_generic)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Shows the raw integer with a percent sign, for example 87 gives "87%".
            Text(
                text = "$rating%",
                color = colorResource(id = R.color.colorWhite),
                style = TextStyle.Default
            )
        }
    }
}

/**
 * A fixed 60dp column that centres the number vertically and horizontally in muted text colour.
 */
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ChannelNumber(channelNumber: Int) {
    Column(
        modifier = Modifier
            .width(60.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = channelNumber.toString(),
            color = colorResource(id = R.color.colorTextInactive)
        )
    }
}

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun LogoItem(
    logoUrl: String,
    modifier: Modifier
) {
    // The image uses FillHeight scaling on top of the caller's modifier, so the logo keeps its
    // aspect ratio within the logoSize height.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            logoUrl,
            null,
            modifier.fillMaxHeight(),
            contentScale = ContentScale.FillHeight
        )
    }
}

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ColumnScope.TitleItem(
    isLocked: Boolean,
    title: String
) {
    // When locked, start padding is added so the lock icon does not touch the logo. Unlocked
    // titles sit flush against it.
    Column(
        modifier = this.weight(0.5f)
            .fillMaxWidth()
            .padding(
                start = if (!isLocked) {
                    0.dp
                } else {
                    dimensionResource(R.dimen.margin_half_generic)
                },
                top = dimensionResource(R.dimen.margin_half_generic),
                end = dimensionResource(R.dimen.margin_half_plus_generic),
                bottom = 6.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A locked channel hides the real title and shows the lock icon followed by the fixed
        // locked string.
        if (!isLocked) {
            TitleText(title)
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                LockedIcon()
                TitleText(stringResource(R.string.channel_epg_locked))
            }
        }
    }
}

/**
 * Shared by the normal and locked titles. Text that does not fit is cut with an ellipsis.
 */
@Composable
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun TitleText(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(0.dp),
        color = colorResource(id = R.color.colorWhite),
        overflow = TextOverflow.Ellipsis,
        style = styleTitleLive
    )
}

@Composable
@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun LockedIcon() {
    Icon(
        painter = painterResource(R.drawable.ic_lock),
        null,
        tint = colorResource(id = R.color.colorWhite)
    )
}

@Composable
@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun LockedLiveImage() {
    // The lock graphic is drawn in a fixed 30 by 42dp box with Inside scaling, so it is never
    // enlarged beyond its own size.
    Image(
        painter = painterResource(R.drawable.ic_lock_live),
        contentDescription = "",
        modifier = Modifier
            .width(30.dp)
            .height(42.dp),
        contentScale = ContentScale.Inside
    )
}

@Composable
@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
private fun LiveIcon() {
    // A badge with the accent background and the uppercased live string as its label.
    Column(
        modifier = Modifier.background(colorResource(id = R.color.colorAccent)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.margin_tiny),
                vertical = 2.dp
            ),
            text = stringResource(R.string.channel_live).uppercase(),
            color = Color(
                getTextColorOnBrandColorBackground(
                    LocalContext.current
                )
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = styleLiveLive
        )
    }
}

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ColumnScope.SubtitleItem(
    isLocked: Boolean,
    isLive: Boolean,
    subtitle: String,
    isTablet: Boolean
) {
    Column(
        modifier = this.weight(0.25f)
            .fillMaxWidth(0.9f)
            .padding(top = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding separates the subtitle from the live badge. On phones the badge comes first,
        // so the gap goes at the start. On tablets it comes after, so the gap goes at the end.
        // Without the badge there is no padding.
        val modifier = if (isLive) {
            if (!isTablet) {
                Modifier.padding(start = dimensionResource(R.dimen.margin_half_generic))
            } else {
                Modifier.padding(end = dimensionResource(R.dimen.margin_half_generic))
            }
        } else {
            Modifier.padding(0.dp)
        }

        // Locked channels show the fixed locked string in place of the subtitle, matching the
        // title's behaviour.
        val subtitleText = if (!isLocked) {
            subtitle
        } else {
            stringResource(R.string.channel_epg_locked)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Phone layout puts the live badge before the subtitle text.
            if (!isTablet) {
                if (isLive) {
                    LiveIcon()
                }
            }
            Text(
                text = subtitleText,
                modifier = modifier,
                color = Color.Gray,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = styleSubtitleLive
            )
            // Tablet layout puts the live badge after the subtitle text.
            if (isTablet) {
                if (isLive) {
                    LiveIcon()
                }
            }
        }
    }
}

@ExperimentalMaterialApi
@ExperimentalFoundationApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ColumnScope.ProgressItem(
    progress: Int
) {
    Column(
        modifier = this.weight(0.25f)
            .fillMaxWidth(0.94f)
            .height(4.dp)
            .padding(
                top = dimensionResource(R.dimen.margin_half_generic),
                end = dimensionResource(R.dimen.margin_half_plus_generic)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The integer is converted to a float before dividing, so 45 gives 0.45 rather than the 0
        // that integer division would produce.
        LinearProgressIndicator(
            progress = progress.toFloat() / 100,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.colorAccent),
            backgroundColor = Color.LightGray
        )
    }
}

/**
 * The callbacks passed in are the LiveItem wrappers that already raise forceHide, so these buttons
 * only need to call them.
 */
@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun HiddenButtons(
    onClickInfo: () -> Unit,
    onClickRecordOrErase: () -> Unit,
    isRecorded: Boolean,
    hiddenButtonNumber: Int
) {
    // Both buttons share this 30dp square with the swipe background colour. Each adds its own
    // clickable on top.
    val modifier = Modifier
        .size(30.dp)
        .background(colorResource(id = R.color.colorAccent6))

    // With zero buttons nothing is composed, which matches a maxDragEnd of 0dp in LiveItem.
    if (hiddenButtonNumber > 0) {
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.colorAccent6))
                .fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The record/erase button appears only when two or more buttons are requested, and it
            // is placed before the info button.
            if (hiddenButtonNumber > 1) {
                recordManageButton(
                    isRecorded,
                    modifier
                        .clickable {
                            onClickRecordOrErase.invoke()
                        }
                )
            }

            // The info button appears whenever at least one button is requested.
            infoButton(
                modifier
                    .clickable {
                        onClickInfo.invoke()
                    }
            )
        }
    }
}

@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun recordManageButton(isRecorded: Boolean, modifier: Modifier) {
    Image(
        painter = painterResource(
            if (isRecorded) {
                R.drawable.ic_delete_osd
            } else {
                R.drawable.ic_record_osd
            }
        ),
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.FillBounds
    )
}

@ExperimentalMaterialApi
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun infoButton(modifier: Modifier) {
    // FillBounds stretches the icon to the 30dp square it is given.
    Image(
        painter = painterResource(R.drawable.ic_info_osd),
        contentDescription = "",
        modifier = modifier,
        contentScale = ContentScale.FillBounds
    )
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
    }
}
