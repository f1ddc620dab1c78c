/*
 * Shows featured titles one at a time inside a single clickable Surface; the index state picks
 * which title is drawn. Three things move the index. A LaunchedEffect steps forward after
 * HERO_AUTO_ADVANCE_MS and wraps back to the start. D-pad Right and Left each step one title but
 * stop at the ends. Every index change restarts the timer. Crossfade animates between titles.
 * HeroText lays out the logo or name, the meta line and the description. A row of dots marks the
 * current position when there is more than one title.
 */
package com.sysalin.tv.ui.components

import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.ui.theme.SysalinLayout
import com.sysalin.tv.ui.theme.SysalinTheme
import com.sysalin.tv.ui.util.StableList
import kotlinx.coroutines.delay
import java.util.Locale

/** How long each hero title stays before the carousel moves on. */
internal const val HERO_AUTO_ADVANCE_MS = 8_000L

/**
 * The featured titles at the top of the grid Home: one title at a time over its backdrop, with
 * logo (or name), year, genres, description and, with [ratingsVisibility], its IMDb rating. The
 * carousel is one focus target: Left/Right step through the titles (at either end focus leaves as
 * usual), select opens the shown title through [onItemClick]. Titles advance on their own every
 * few seconds. Its height follows [containerWidth] (pixels; 0 keeps a default height).
 */
@Composable
fun HeroCarousel(
    items: StableList<MetaPreview>,
    onItemClick: (MetaPreview) -> Unit,
    modifier: Modifier = Modifier,
    firstItemFocusRequester: FocusRequester? = null,
    ratingsVisibility: Boolean = false,
    containerWidth: Float = 0f,
) {
    // An empty list draws nothing at all. This also keeps the items lookup below from indexing an
    // empty list and leaves firstItemFocusRequester unattached.
    if (items.isEmpty()) return
    // The index is keyed on items, so a new list starts again at the first title.
    var index by remember(items) { mutableIntStateOf(0) }
    var focused by remember { mutableStateOf(false) }
    // coerceIn keeps the lookup in range; for example, index 5 with three items reads item 2.
    val current = items[index.coerceIn(0, items.lastIndex)]
    val density = LocalDensity.current
    // The height scales with the container width. For example, 1920 px at density 2 is 960 dp;
    // with a height fraction of 0.4 that gives 384 dp.
    val height = if (containerWidth > 0f) {
        with(density) { containerWidth.toDp() } * SysalinLayout.tokens.heroHeightFraction
    } else {
        360.dp
    }

    // The effect is keyed on items and index, so any change from the timer or the D-pad cancels
    // the pending delay and restarts the full wait. With fewer than two items nothing is
    // scheduled. Example: with three items, index 2 wraps to (2 + 1) % 3 = 0.
    LaunchedEffect(items, index) {
        if (items.size < 2) return@LaunchedEffect
        delay(HERO_AUTO_ADVANCE_MS)
        index = (index + 1) % items.size
    }

    val shape = RoundedCornerShape(SysalinTheme.radii.xl)
    // onClick reads current, so select opens the title that is on screen at that moment.
    Surface(
        onClick = { onItemClick(current) },
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .padding(horizontal = SysalinTheme.spacing.rail.overscanStart)
            .then(if (firstItemFocusRequester != null) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                // Only key-down events are handled; key-up events pass through untouched.
                if (native.action != NativeKeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                // Returning true consumes the key, so focus stays on the carousel while the title
                // changes. Returning false lets normal focus movement handle the key.
                when (native.keyCode) {
                    // At the last title, Right is not consumed and focus moves on. The D-pad never
                    // wraps around, unlike the auto-advance timer.
                    NativeKeyEvent.KEYCODE_DPAD_RIGHT -> if (index < items.lastIndex) {
                        index += 1
                        true
                    } else {
                        false
                    }
                    // At the first title, Left is likewise not consumed, so focus can move off to
                    // the left.
                    NativeKeyEvent.KEYCODE_DPAD_LEFT -> if (index > 0) {
                        index -= 1
                        true
                    } else {
                        false
                    }
                    else -> false
                }
            },
        shape = ClickableSurfaceDefaults.shape(shape = shape),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            focusedContainerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f),
        border = ClickableSurfaceDefaults.border(
            focusedBorder = Border(SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
        )
    ) {
        // Each title's image, scrim and text fade together as one layer when the current title
        // changes.
        Crossfade(targetState = current, label = "heroItem") { item ->
            Box(modifier = Modifier.fillMaxSize()) {
                // The image source falls back from backdrop to landscape poster to portrait
                // poster. When all three are null, no image is shown over the card colour.
                AsyncImage(
                    model = item.background ?: item.landscapePoster ?: item.poster,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                // The scrim fades from 90% background colour at the left edge to clear at 60% of
                // the width. This keeps the left-side text readable over bright art.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.horizontalGradient(
                                0f to SysalinTheme.colors.background.copy(alpha = 0.9f),
                                0.6f to Color.Transparent
                            )
                        )
                )
                // The text block is 80% of the hero width fraction wide; for example, a fraction
                // of 0.5 gives 40% of the card. The rest of the art stays uncovered.
                HeroText(
                    item = item,
                    showRating = ratingsVisibility,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(SysalinLayout.tokens.heroWidthFraction * 0.8f)
                        .padding(SysalinTheme.spacing.xxl)
                )
            }
        }
        // A single title gets no dots, in line with the timer, which does not run for one item.
        if (items.size > 1) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(SysalinTheme.spacing.lg),
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
            ) {
                // The current dot is drawn larger (8 dp against 6 dp) and in the primary text
                // colour.
                items.indices.forEach { dot ->
                    Box(
                        modifier = Modifier
                            .size(if (dot == index) 8.dp else 6.dp)
                            .background(
                                if (dot == index) SysalinTheme.colors.textPrimary else SysalinTheme.colors.textTertiary,
                                CircleShape
                            )
                    )
                }
            }
        }
    }
}

/**
 * Stacks the title block from the bottom up within the given modifier: a logo image if one is set,
 * otherwise the name as text, then the meta line, then up to three lines of description.
 */
@Composable
private fun HeroText(item: MetaPreview, showRating: Boolean, modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Bottom) {
        if (!item.logo.isNullOrBlank()) {
            AsyncImage(
                model = item.logo,
                contentDescription = item.name,
                contentScale = ContentScale.Fit,
                alignment = Alignment.CenterStart,
                modifier = Modifier
                    .height(72.dp)
                    .fillMaxWidth()
            )
        } else {
            Text(
                text = item.name,
                style = MaterialTheme.typography.headlineMedium,
                color = SysalinTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))
        // The rating is shown only when ratings are enabled and the value is above zero. A zero or
        // negative rating counts as missing.
        val rating = item.imdbRating?.takeIf { showRating && it > 0f }
        val imdbLabel = stringResource(R.string.cd_imdb)
        // Null or blank parts drop out, at most three genres are kept, and the remaining parts are
        // joined with three spaces. For example, "2021", genres Drama and Crime, and a rating of
        // 7.46 give "2021   Drama · Crime   <label> 7.5". Locale.US fixes the decimal point as a
        // dot.
        val meta = listOfNotNull(
            item.releaseInfo?.takeIf { it.isNotBlank() },
            item.genres.take(3).joinToString(" · ").takeIf { it.isNotBlank() },
            rating?.let { imdbLabel + " " + String.format(Locale.US, "%.1f", it) }
        ).joinToString("   ")
        // When every part has dropped out, the meta line is not drawn at all.
        if (meta.isNotBlank()) {
            Text(
                text = meta,
                style = MaterialTheme.typography.labelLarge,
                color = SysalinTheme.colors.textSecondary,
                maxLines = 1
            )
        }
        // The spacer sits inside this check, so no gap is left when there is no description.
        if (!item.description.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(SysalinTheme.spacing.sm))
            Text(
                text = item.description,
                style = MaterialTheme.typography.bodyMedium,
                color = SysalinTheme.colors.textSecondary,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
