/*
 * Draws a dimmed full-screen layer with one recommended title, and draws nothing while the state
 * has no recommendation. PostPlayRecommendationOverlayKeyListener, built from the state and the
 * stop-trailer and back callbacks, previews every key before the focused child sees it. Two focus
 * requesters link the player window on the left to the details column on the right. The window
 * takes focus one frame after the overlay enters composition. The details column shows the trailer
 * or the animated art, then the title, one line of facts and up to four lines of description.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.data.trailer.TrailerPlaybackSource
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.ui.screens.detail.SharedTrailerOverlay
import com.sysalin.tv.ui.theme.SysalinTheme

/**
 * The "what next" window over the ended (or ending) title: the player's window, which returns to
 * the player, beside the suggested title's art, name, facts and description. Back stops a playing
 * trailer first, then closes the suggestions.
 */
@Composable
internal fun PostPlayRecommendationOverlay(
    state: PostPlayRecommendationUiState,
    onStopTrailer: () -> Unit,
    onBack: () -> Unit,
    onReturnToPlayer: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning here skips the layout and the focus effect below. Nothing is drawn or focused, and
    // the effect runs again when a recommendation later appears.
    val recommendation = state.recommendation ?: return
    // Requested by the effect at the end, so the player window is focused first.
    val windowFocus = remember { FocusRequester() }
    // Passed to the player window as its down target, so focus can move from the window to the
    // details column.
    val detailsFocus = remember { FocusRequester() }
    // A preview listener gets each key before the focused window or column, so it can consume a
    // key before their own handlers run.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.88f))
            .onPreviewKeyEvent(PostPlayRecommendationOverlayKeyListener(state, onStopTrailer, onBack))
            .testTag(PlayerTestTags.POST_PLAY)
    ) {
        Row(
            modifier = Modifier.padding(SysalinTheme.spacing.xxl),
            horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xl),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PostPlayRecommendationPlayerWindow(
                focusRequester = windowFocus,
                downFocusRequester = detailsFocus,
                onBack = onBack,
                onClick = onReturnToPlayer
            )
            // focusable() lets this column hold focus even though none of its children are
            // clickable. Its 460 dp width matches the art below.
            Column(
                modifier = Modifier.width(460.dp).focusRequester(detailsFocus).focusable(),
                verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)
            ) {
                // The label takes a 1-based position. For example, index 0 of 5 recommendations
                // passes 1 and 5. AnimatedContent animates only when the resulting string changes.
                AnimatedContent(
                    targetState = stringResource(R.string.player_post_play_label, state.recommendationIndex + 1, state.recommendationCount),
                    content = ComposableSingletonsPostPlayRecommendationOverlay.labelText
                )
                val artModifier = Modifier.size(width = 460.dp, height = 200.dp).clip(RoundedCornerShape(SysalinTheme.radii.md))
                // A local copy lets the null check below carry into the TrailerPlaybackSource
                // call.
                val trailerUrl = recommendation.trailerVideoUrl
                // The suggestion's trailer plays in place of its art (Back stops it).
                if (state.isTrailerPlaying && trailerUrl != null) {
                    SharedTrailerOverlay(TrailerPlaybackSource(trailerUrl, recommendation.trailerAudioUrl), artModifier)
                } else {
                    // Keyed on the whole recommendation, so moving to another suggestion animates
                    // the art.
                    AnimatedContent(
                        targetState = recommendation,
                        modifier = artModifier,
                        content = ComposableSingletonsPostPlayRecommendationOverlay.recommendationImage
                    )
                }
                Text(text = recommendation.title, style = MaterialTheme.typography.headlineSmall, color = Color.White, maxLines = 1)
                // listOfNotNull drops a missing release info or runtime, and the blank-to-null
                // steps drop an empty genre or rating part. For example, genres [A, B, C, D] give
                // "A, B, C". Ratings {"xyz" to 7.84} with no matching apiName give "xyz 7.8".
                // String.format uses the default locale, so the decimal separator follows the
                // device.
                val facts = listOfNotNull(
                    recommendation.releaseInfo,
                    recommendation.runtime,
                    recommendation.genres.take(3).joinToString(", ").ifBlank { null },
                    recommendation.ratings.entries.joinToString(" · ") { (source, value) ->
                        "${MDBListRatingSource.entries.firstOrNull { it.apiName == source }?.label ?: source} %.1f".format(value)
                    }.ifBlank { null }
                )
                // When every fact is missing, the list is empty and this line shows an empty
                // string.
                Text(text = facts.joinToString(" · "), style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.75f))
                recommendation.description?.let {
                    Text(text = it, style = MaterialTheme.typography.bodyMedium, color = Color.White.copy(alpha = 0.85f), maxLines = 4)
                }
            }
        }
    }
    // Keyed on Unit, so the effect runs once each time the overlay enters composition.
    LaunchedEffect(Unit) {
        // Waiting one frame lets the player window attach windowFocus before focus is requested.
        withFrameNanos { }
        // runCatching absorbs the exception requestFocus throws when the requester is not
        // attached.
        runCatching { windowFocus.requestFocus() }
    }
}
