package com.sysalin.tv.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.core.util.parseEpisodeReleaseLocalDate
import com.sysalin.tv.domain.model.Video
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.ui.screens.player.hasAired
import com.sysalin.tv.ui.theme.SysalinTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** An entry in progress this far along is almost done: a tenth short of completion. */
private const val ALMOST_DONE_SHARE = WatchProgress.COMPLETION_THRESHOLD - 0.1f

/** Whether the episode of a Next Up entry was out by [timeMs] (one without a release date is). */
private fun WatchProgress.airedBy(timeMs: Long): Boolean = hasAired(Video(id = videoId, title = "", released = released), timeMs)

/**
 * The label of a Next Up entry: while its episode has not aired, when it airs (today, tomorrow or
 * its date), else "Next up"; [short] gives the poster style's short forms.
 */
@Composable
internal fun nextUpLabel(progress: WatchProgress, short: Boolean): String {
    val airs = progress.released?.takeIf { !progress.airedBy(System.currentTimeMillis()) }?.let(::parseEpisodeReleaseLocalDate)
        ?: return stringResource(if (short) R.string.cw_next_up_short else R.string.cw_next_up)
    val today = LocalDate.now()
    return when (airs) {
        today -> stringResource(if (short) R.string.cw_airs_today_short else R.string.cw_airs_today)
        today.plusDays(1) -> stringResource(if (short) R.string.cw_airs_tomorrow_short else R.string.cw_airs_tomorrow)
        else -> stringResource(
            if (short) R.string.cw_airs_date_short else R.string.cw_airs_date,
            airs.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        )
    }
}

/**
 * The badge of a Continue Watching card, if one applies: "Almost done" near the end of an entry in
 * progress; for a Next Up entry, "Upcoming" while its episode has not aired, "New season" when it
 * opens a later season, else "New episode" when it came out after the episode before it was watched.
 */
@Composable
internal fun continueWatchingBadge(progress: WatchProgress, short: Boolean): String? {
    val badge = when {
        progress.isInProgress() -> R.string.cw_almost_done.takeIf { progress.progressPercentage >= ALMOST_DONE_SHARE }
        !progress.airedBy(System.currentTimeMillis()) -> R.string.cw_upcoming
        progress.episode == 1 && (progress.season ?: 0) > 1 -> R.string.cw_new_season
        !progress.airedBy(progress.lastWatched) -> if (short) R.string.cw_new_episode_short else R.string.cw_new_episode
        else -> null
    }
    return badge?.let { stringResource(it) }
}

/** A card's badge: a small pill at its top corner. */
@Composable
internal fun ContinueWatchingBadge(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelSmall,
        color = SysalinTheme.colors.textPrimary,
        maxLines = 1,
        modifier = modifier
            .padding(SysalinTheme.spacing.sm)
            .background(SysalinTheme.colors.background.copy(alpha = 0.78f), RoundedCornerShape(percent = 50))
            .padding(horizontal = SysalinTheme.spacing.sm, vertical = SysalinTheme.spacing.xxs)
    )
}
