/*
 * Shows the Trakt comments of the details screen and, separately, its More like this row.
 * CommentsSection keeps three pieces of local state: whether the episode picker is open, the ids
 * of revealed spoilers, and the comment open in the dialog. Loading, error and items come from
 * CommentsState, and switching between show and episode comments is left to the caller through
 * onShowTitle and onPickEpisode. The cards and the dialog read the same revealed set, so revealing
 * a spoiler in the dialog also uncovers its card. RelatedSection is independent: a row of
 * ContentCards marked by a watched map.
 */
package com.sysalin.tv.ui.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.FilterChip
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.dto.trakt.TraktCommentDto
import com.sysalin.tv.domain.model.MetaPreview
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.ui.components.ContentCard
import com.sysalin.tv.ui.components.LoadingIndicator
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The details' Trakt comments: for a series, whether they are the show's or one episode's (picked
 * in [EpisodeCommentPicker]), then the comments; a card opens the whole comment in [CommentDialog],
 * where a spoiler stays hidden until revealed.
 */
@Composable
internal fun CommentsSection(
    state: CommentsState,
    episodes: List<Video>,
    onShowTitle: () -> Unit,
    onPickEpisode: (Video) -> Unit,
    onRetry: () -> Unit,
) {
    // This opens the picker either from the Episode chip or from the change button.
    var pickerOpen by remember { mutableStateOf(false) }
    // Holds comment ids; a new set is assigned with +, which triggers recomposition. It is
    // remembered without a key, so revealed ids stay while this section stays composed, even when
    // the comments reload.
    var revealed by remember { mutableStateOf(emptySet<Long>()) }
    // While this holds a comment, CommentDialog shows it.
    var opened by remember { mutableStateOf<TraktCommentDto?>(null) }
    // A non-null episode means episode comments are shown; it also selects the subtitle and the
    // chip.
    val episode = state.episode
    Column(
        modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl),
        verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
    ) {
        Text(stringResource(R.string.detail_comments_title), style = MaterialTheme.typography.titleLarge, color = SysalinTheme.colors.textPrimary)
        Text(
            stringResource(if (episode != null) R.string.detail_comments_subtitle_episode else R.string.detail_comments_subtitle),
            style = MaterialTheme.typography.bodySmall,
            color = SysalinTheme.colors.textSecondary
        )
        // The mode chips and the change button appear only when the caller passes episodes to pick
        // from.
        if (episodes.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm), verticalAlignment = Alignment.CenterVertically) {
                // The mode is derived from state.episode rather than stored. Pressing the Episode
                // chip only opens the picker, so the chip selection flips once the caller sets an
                // episode.
                val mode = if (episode != null) CommentsMode.EPISODE else CommentsMode.TITLE
                CommentsMode.entries.forEach { entry ->
                    FilterChip(
                        selected = entry == mode,
                        onClick = { if (entry == CommentsMode.TITLE) onShowTitle() else pickerOpen = true }
                    ) {
                        Text(stringResource(if (entry == CommentsMode.TITLE) R.string.detail_comments_mode_show else R.string.detail_comments_mode_episode))
                    }
                }
                if (episode != null) {
                    Button(onClick = { pickerOpen = true }) {
                        // A missing season or episode number prints as 0, so a video with neither
                        // reads "S0E0".
                        Text("${stringResource(R.string.detail_comments_mode_episode_change)} · S${episode.season ?: 0}E${episode.episode ?: 0}")
                    }
                }
            }
        }
        when {
            // The order of these checks matters: loading hides any error or old items, and an
            // error shows even when items are empty.
            state.isLoading -> LoadingIndicator(Modifier.size(48.dp))
            state.error != null -> Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md), verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text(stringResource(R.string.detail_comments_error), color = SysalinTheme.colors.error)
                    Text(state.error, style = MaterialTheme.typography.bodySmall, color = SysalinTheme.colors.textSecondary)
                }
                Button(onClick = onRetry, content = ComposableSingletonsCommentsSection.retryButtonContent)
            }
            state.items.isEmpty() -> Text(stringResource(R.string.detail_comments_empty), color = SysalinTheme.colors.textSecondary)
            else -> LazyRow(
                contentPadding = PaddingValues(vertical = SysalinTheme.spacing.xs),
                horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
            ) {
                // Comment ids must be unique within items, because LazyRow rejects duplicate keys.
                items(state.items, key = { it.id }) { comment ->
                    CommentCard(comment, revealed = comment.id in revealed, onOpen = { opened = comment })
                }
            }
        }
    }
    // The dialog sits outside the column, so it is composed whatever the loading or error state.
    // Revealing adds the comment's id to the shared set.
    opened?.let { comment ->
        CommentDialog(comment, revealed = comment.id in revealed, onReveal = { revealed = revealed + comment.id }, onDismiss = { opened = null })
    }
    // Picking an episode closes the picker before the video goes to the caller.
    if (pickerOpen) {
        EpisodeCommentPicker(
            episodes = episodes,
            selected = episode,
            onSelected = { video ->
                pickerOpen = false
                onPickEpisode(video)
            },
            onDismiss = { pickerOpen = false }
        )
    }
}

/** One comment: its author, its badges, the text (a spoiler's once revealed) and its likes; pressed, it opens. */
@Composable
private fun CommentCard(comment: TraktCommentDto, revealed: Boolean, onOpen: () -> Unit) {
    // Only spoiler == true hides the text; a null spoiler flag counts as no spoiler.
    val hidden = comment.spoiler == true && !revealed
    // focusedScale 1f keeps the focused card from growing in the row; the container colour marks
    // focus instead.
    Surface(
        onClick = onOpen,
        modifier = Modifier.width(320.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = SysalinTheme.colors.backgroundCard,
            contentColor = SysalinTheme.colors.textPrimary,
            focusedContainerColor = SysalinTheme.colors.focusBackground,
            focusedContentColor = SysalinTheme.colors.textPrimary
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1f)
    ) {
        Column(modifier = Modifier.padding(SysalinTheme.spacing.md), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            // Uses the display name, then the username, then an empty string when the user is
            // missing.
            Text(comment.user?.name ?: comment.user?.username.orEmpty(), style = MaterialTheme.typography.titleSmall)
            // listOfNotNull drops the badges that do not apply. A review rated 8 gives "<review
            // badge> · <rating badge> 8/10".
            val badges = listOfNotNull(
                stringResource(R.string.detail_comments_badge_review).takeIf { comment.review == true },
                stringResource(R.string.detail_comments_badge_spoiler).takeIf { comment.spoiler == true },
                comment.userStats?.rating?.let { "${stringResource(R.string.detail_comments_badge_rating)} $it/10" }
            )
            // The badge line is left out entirely when no badge applies.
            if (badges.isNotEmpty()) Text(badges.joinToString(" · "), style = MaterialTheme.typography.labelSmall, color = SysalinTheme.colors.textSecondary)
            if (hidden) {
                Text(stringResource(R.string.detail_comments_spoiler_hidden), style = MaterialTheme.typography.bodyMedium)
                Text(stringResource(R.string.detail_comments_reveal_spoiler_hint), style = MaterialTheme.typography.labelSmall, color = SysalinTheme.colors.textSecondary)
            } else {
                // The card clips the text to six lines; the dialog shows all of it.
                Text(comment.comment.orEmpty(), style = MaterialTheme.typography.bodyMedium, maxLines = 6, overflow = TextOverflow.Ellipsis)
            }
            // Missing likes count as 0.
            Text(stringResource(R.string.detail_comments_likes, comment.likes ?: 0), style = MaterialTheme.typography.labelSmall, color = SysalinTheme.colors.textSecondary)
        }
    }
}

/** The whole of one comment; a spoiler shows once Reveal spoiler is pressed. Back closes it. */
@Composable
private fun CommentDialog(comment: TraktCommentDto, revealed: Boolean, onReveal: () -> Unit, onDismiss: () -> Unit) {
    // Hidden follows the same rule as the card, read from the same revealed set.
    val hidden = comment.spoiler == true && !revealed
    val revealFocus = remember { FocusRequester() }
    SysalinDialog(
        onDismiss = onDismiss,
        title = comment.user?.name ?: comment.user?.username.orEmpty(),
        description = stringResource(R.string.detail_comments_likes, comment.likes ?: 0)
    ) {
        if (hidden) {
            Text(stringResource(R.string.detail_comments_spoiler_hidden), style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textPrimary)
            Button(onClick = onReveal, modifier = Modifier.focusRequester(revealFocus)) {
                Text(stringResource(R.string.detail_comments_reveal_spoiler))
            }
        } else {
            Text(comment.comment.orEmpty(), style = MaterialTheme.typography.bodyMedium, color = SysalinTheme.colors.textPrimary)
        }
        Text(stringResource(R.string.detail_comments_back_hint), style = MaterialTheme.typography.labelSmall, color = SysalinTheme.colors.textSecondary)
    }
    // Keyed on hidden: when the dialog opens on a hidden spoiler, focus moves to the reveal button
    // once it is attached. After the reveal, the key changes and the effect does nothing.
    LaunchedEffect(hidden) { if (hidden) requestFocusAfterFrames(revealFocus) }
}

/** Picks the episode whose comments show: a season, then one of its episodes. */
@Composable
private fun EpisodeCommentPicker(episodes: List<Video>, selected: Video?, onSelected: (Video) -> Unit, onDismiss: () -> Unit) {
    // Seasons are distinct and sorted ascending. Episodes without a season add none, and the list
    // is recomputed only when episodes changes.
    val seasons = remember(episodes) { episodes.mapNotNull { it.season }.distinct().sorted() }
    // This starts at the selected episode's season, else the lowest season. It is null when no
    // episode has one, and it is not reset if selected changes later.
    var season by remember { mutableStateOf(selected?.season ?: seasons.firstOrNull()) }
    // When season is null, this matches episodes without a season. So with no seasons at all, it
    // lists every season-less episode.
    val inSeason = episodes.filter { it.season == season }
    val seasonFocus = remember { FocusRequester() }
    val selectedEpisodeFocus = remember { FocusRequester() }
    val firstEpisodeFocus = remember { FocusRequester() }
    SysalinDialog(
        onDismiss = onDismiss,
        title = stringResource(R.string.detail_comments_episode_picker_title),
        description = stringResource(R.string.detail_comments_episode_picker_subtitle)
    ) {
        // Picking a season only changes the local season; the episode list below recomposes from
        // it.
        val seasonItem = EpisodeCommentPickerSeasonItem(seasons, season, seasonFocus) { season = it }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            items(count = seasons.size, key = { seasons[it] }) { index -> seasonItem(this, index) }
        }
        // The selected episode's id is passed so its item can carry selectedEpisodeFocus.
        val episodeItem = EpisodeCommentPickerEpisodeItem(inSeason, selected?.id, selectedEpisodeFocus, inSeason, firstEpisodeFocus, onSelected)
        LazyColumn(modifier = Modifier.heightIn(max = 280.dp), verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            // Episode ids must be unique within the season, because they key the list.
            items(count = inSeason.size, key = { inSeason[it].id }) { index -> episodeItem(this, index) }
        }
    }
    // This runs once when the picker opens. If the selected episode has no attached node, for
    // example because it is not in the shown season or none is selected, requestFocusAfterFrames
    // returns false and focus goes to the first episode after two more frames.
    LaunchedEffect(Unit) {
        if (!requestFocusAfterFrames(selectedEpisodeFocus)) requestFocusAfterFrames(firstEpisodeFocus)
    }
}

/**
 * Trakt's related titles under "More like this", watched ones marked ([watched] by "id|type"); a
 * title opens its details, a long press its options.
 */
@Composable
internal fun RelatedSection(items: List<MetaPreview>, watched: Map<String, Boolean>, onLongPress: (MetaPreview) -> Unit, onOpen: (MetaPreview) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
        Text(
            stringResource(R.string.tmdb_more_like_this_title),
            style = MaterialTheme.typography.titleLarge,
            color = SysalinTheme.colors.textPrimary,
            modifier = Modifier.padding(horizontal = SysalinTheme.spacing.xxxl)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = SysalinTheme.spacing.xxxl),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.md)
        ) {
            // The item key is "apiType:id", while the watched lookup uses "id|apiType". A title
            // missing from watched counts as unwatched.
            items(items, key = { "${it.apiType}:${it.id}" }) { item ->
                ContentCard(
                    item = item,
                    onClick = { onOpen(item) },
                    showLabel = true,
                    isWatched = watched["${item.id}|${item.apiType}"] == true,
                    onLongPress = { onLongPress(item) }
                )
            }
        }
    }
}
