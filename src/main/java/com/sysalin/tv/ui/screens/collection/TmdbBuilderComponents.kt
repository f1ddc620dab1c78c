package com.sysalin.tv.ui.screens.collection

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.TmdbCollectionMediaType
import com.sysalin.tv.domain.model.TmdbCollectionSource
import com.sysalin.tv.ui.components.PlayerPanelRow
import com.sysalin.tv.ui.theme.SysalinTheme

/** The label of a TMDB builder mode. */
@Composable
internal fun tmdbModeLabel(mode: TmdbBuilderMode): String = stringResource(
    when (mode) {
        TmdbBuilderMode.PRESETS -> R.string.collections_editor_tmdb_mode_presets
        TmdbBuilderMode.LIST -> R.string.collections_editor_tmdb_mode_list
        TmdbBuilderMode.PRODUCTION -> R.string.collections_editor_tmdb_mode_production
        TmdbBuilderMode.NETWORK -> R.string.collections_editor_tmdb_mode_network
        TmdbBuilderMode.COLLECTION -> R.string.collections_editor_tmdb_mode_collection
        TmdbBuilderMode.PERSON -> R.string.collections_editor_tmdb_mode_person
        TmdbBuilderMode.DIRECTOR -> R.string.collections_editor_tmdb_mode_director
        TmdbBuilderMode.DISCOVER -> R.string.collections_editor_tmdb_mode_discover
    }
)

/** What a TMDB source lists: "<kind> • <media>" (e.g. "Production company • Movies"). */
@Composable
internal fun tmdbSourceSubtitle(source: TmdbCollectionSource): String {
    val media = when (source.mediaType) {
        TmdbCollectionMediaType.MOVIE -> stringResource(R.string.type_movies)
        TmdbCollectionMediaType.TV -> stringResource(R.string.type_series_plural)
    }
    return "${tmdbModeLabel(tmdbBuilderModeOf(source.sourceType))} • $media"
}

/** One choice of the TMDB builder (a sort, a media type, a quick value), filled while [selected]. */
@Composable
internal fun TmdbChoiceButton(label: String, selected: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        shape = ButtonDefaults.shape(RoundedCornerShape(SysalinTheme.radii.md)),
        colors = ButtonDefaults.colors(
            containerColor = if (selected) SysalinTheme.colors.secondary.copy(alpha = 0.30f) else SysalinTheme.colors.backgroundCard,
            contentColor = if (selected) SysalinTheme.colors.secondary else SysalinTheme.colors.textSecondary,
            focusedContainerColor = SysalinTheme.colors.focusBackground,
            focusedContentColor = SysalinTheme.colors.primary
        ),
        scale = ButtonDefaults.scale(focusedScale = 1f)
    ) {
        Text(text = label, maxLines = 1)
    }
}

/** A result of the TMDB builder (a preset, a search hit): its [title] and [subtitle]; a click adds it. */
@Composable
internal fun TmdbPickerCard(title: String, subtitle: String, onClick: () -> Unit) {
    PlayerPanelRow(title = title, subtitle = subtitle, selected = false, onClick = onClick)
}
