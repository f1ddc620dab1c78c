/*
 * Draws one stream result as a focusable TV card. StreamCard first builds a single list of badge
 * labels, in this order: a debrid cache label, the stream's rule badges, then its file size from
 * formatSize. StreamBadges draws that list above or below the text, depending on the placement.
 * Focus changes go to both callbacks, and an Up key press can be taken over before the card moves
 * focus.
 */
package com.sysalin.tv.ui.screens.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.AsyncImage
import com.sysalin.tv.R
import com.sysalin.tv.core.debrid.DebridProviders
import com.sysalin.tv.core.streams.StreamBadgePlacement
import com.sysalin.tv.domain.model.StreamDebridCacheState
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * One stream: its add-on (with the logo when [showAddonLogo]), name, title and description, its
 * badges where [badgePlacement] puts them (none when [hideRuleBadges]) and, when
 * [showFileSizeBadges], the file size. Up on the card goes to [onDpadUp] when it is given.
 */
@Composable
fun StreamCard(
    stream: Stream,
    showFileSizeBadges: Boolean,
    showAddonLogo: Boolean,
    badgePlacement: StreamBadgePlacement,
    hideRuleBadges: Boolean,
    onStreamSelected: () -> Unit,
    onStreamFocused: () -> Unit,
    focusRequester: FocusRequester,
    onFocusStateChanged: (Boolean) -> Unit,
    onDpadUp: (() -> Unit)?
) {
    // One shape is used for both the card and its focus border, so the outline follows the card's
    // corners.
    val shape = RoundedCornerShape(SysalinTheme.radii.md)
    val context = LocalContext.current
    // A debrid service's verdict on the torrent: its name when it holds it cached, Instant playback once its link is ready.
    val cacheLabel = if (stream.isPreparedDebridStream()) stringResource(R.string.debrid_prepare_instant_playback) else when (stream.debridCacheStatus?.state) {
        // A CACHED state whose providerId DebridProviders doesn't know gives null, so that stream
        // shows no cache label.
        StreamDebridCacheState.CACHED -> DebridProviders.byId(stream.debridCacheStatus?.providerId)?.displayName
        StreamDebridCacheState.NOT_CACHED -> stringResource(R.string.debrid_not_cached)
        else -> null
    }
    // A cached stream with one rule badge and a known size yields three labels: the provider, the
    // rule badge, then the size.
    val badges = buildList {
        cacheLabel?.let(::add)
        // hideRuleBadges removes only the stream's own rule badges; the cache label and the size
        // still show.
        if (!hideRuleBadges) addAll(stream.badges.map { it.label })
        // A stream without behaviorHints.videoSize gets no size label, even when size badges are
        // on.
        if (showFileSizeBadges) stream.behaviorHints?.videoSize?.let { add(formatSize(context, it)) }
    }
    Card(
        onClick = onStreamSelected,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Called on every focus change, whether focus was gained or lost; onStreamFocused
                // runs only when focus is gained.
                onFocusStateChanged(it.isFocused)
                if (it.isFocused) onStreamFocused()
            }
            .onPreviewKeyEvent { event ->
                if (onDpadUp != null && event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                    // Returning true consumes the key-down, so the card's default upward focus
                    // move doesn't happen. Without onDpadUp, and for any other key or a key-up,
                    // false lets the event through.
                    onDpadUp()
                    true
                } else {
                    false
                }
            },
        shape = CardDefaults.shape(shape),
        colors = CardDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            focusedContainerColor = SysalinTheme.colors.focusBackground
        ),
        border = CardDefaults.border(
            focusedBorder = Border(border = SysalinTheme.focusRing.border(SysalinTheme.spacing.xxs), shape = shape)
        ),
        scale = CardDefaults.scale(focusedScale = 1.02f)
    ) {
        Column(
            modifier = Modifier.padding(SysalinTheme.spacing.lg),
            verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)
        ) {
            // Only TOP and BOTTOM draw the badges; any other placement value shows none on the
            // card.
            if (badgePlacement == StreamBadgePlacement.TOP) StreamBadges(badges)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
            ) {
                // The logo needs both the flag and a non-null addonLogo; otherwise the row holds
                // only the add-on name.
                if (showAddonLogo && stream.addonLogo != null) {
                    AsyncImage(
                        model = stream.addonLogo,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp).clip(RoundedCornerShape(SysalinTheme.radii.xs))
                    )
                }
                Text(
                    text = stream.addonName,
                    style = MaterialTheme.typography.labelMedium,
                    color = SysalinTheme.colors.textTertiary
                )
            }
            stream.name?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.titleSmall,
                    color = SysalinTheme.colors.textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            (stream.title ?: stream.description)?.let {
                // The title is preferred. The description shows only when the title is null, and
                // nothing shows when both are null.
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = SysalinTheme.colors.textSecondary,
                    maxLines = 4,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Same badge list as at the top, so only the position differs between placements.
            if (badgePlacement == StreamBadgePlacement.BOTTOM) StreamBadges(badges)
        }
    }
}

@Composable
private fun StreamBadges(labels: List<String>) {
    // An empty list emits nothing, so no empty Row is laid out or spaced inside the card's column.
    if (labels.isEmpty()) return
    Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
        labels.forEach { label ->
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall,
                color = SysalinTheme.colors.textPrimary,
                modifier = Modifier
                    .clip(RoundedCornerShape(SysalinTheme.radii.xs))
                    .background(SysalinTheme.colors.backgroundElevated)
                    .padding(horizontal = SysalinTheme.spacing.sm, vertical = SysalinTheme.spacing.xxs)
            )
        }
    }
}
