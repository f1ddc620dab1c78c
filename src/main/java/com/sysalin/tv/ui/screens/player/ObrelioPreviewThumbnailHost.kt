/*
 * Shows seek previews as a row of three thumbnails: one before the requested preview position, one
 * at it, and one after it. The data comes from the view model's track, UI state and timeline. A
 * LaunchedEffect restarts whenever the track, position, duration or offset changes. Each run sets
 * the offset and clamps the position, then publishes the center frame first and all three frames
 * next. After a linger delay it clears the visible position. The frame and visibility state is
 * remembered per track, so a new track starts empty. PreviewFrame draws each slot.
 */
package com.sysalin.tv.ui.screens.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import tv.obrelio.previews.android.ObrelioThumbnail
import tv.obrelio.previews.android.ObrelioTrack

/**
 * Holds one snapshot of the three slots; a null slot renders as an empty black box.
 */
private data class PreviewFrames(
    val previous: ObrelioThumbnail? = null,
    val center: ObrelioThumbnail? = null,
    val next: ObrelioThumbnail? = null
)

/**
 * Distance between the center frame and each neighbour frame.
 */
private const val PREVIEW_STEP_MS = 10_000L
/**
 * How long the row stays visible after the last preview request.
 */
private const val PREVIEW_LINGER_MS = 1_500L

// True when the position lies closer to the end of the cue than to its start.
internal fun preferSuccessorCue(positionMs: Long, cueStartMs: Long, cueEndMs: Long): Boolean {
    // An empty or inverted cue never prefers its successor.
    if (cueEndMs <= cueStartMs) return false
    // Ties stay with the current cue: for cue 0..10000, position 5000 gives 5000 > 5000, which is
    // false, while 6000 gives 6000 > 4000, which is true.
    return (positionMs - cueStartMs) > (cueEndMs - positionMs)
}

/**
 * Past a cue's midpoint, looks up the cue starting at its end boundary, falling back to the
 * current cue when that lookup returns null.
 */
suspend fun ObrelioTrack.thumbnailNearestTo(positionMs: Long): ObrelioThumbnail? {
    val current = thumbnailFor(positionMs) ?: return null
    return if (preferSuccessorCue(positionMs, current.cueStartMs, current.cueEndMs)) {
        thumbnailFor(current.cueEndMs) ?: current
    } else {
        current
    }
}

@Composable
fun ObrelioPreviewThumbnailHost(
    viewModel: PlayerViewModel,
    modifier: Modifier = Modifier
) {
    val obrelioTrack by viewModel.obrelioTrack.collectAsStateWithLifecycle()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val playbackTimeline by viewModel.playbackTimeline.collectAsStateWithLifecycle()

    val track = obrelioTrack
    val previewPositionMs = uiState.previewThumbPositionMs
    val currentOffset = uiState.seekPreviewOffsetMs
    val duration = playbackTimeline.duration
    val keepVisible = track != null && previewPositionMs != null && duration > 0L

    // Keyed on the track, so switching tracks drops the old frames and the visible position.
    val frames = remember(track) { mutableStateOf(PreviewFrames()) }
    val visiblePositionMs = remember(track) { mutableStateOf<Long?>(null) }

    // A key change cancels the running effect, including its delay, so an outdated run never
    // publishes frames or clears visibility.
    LaunchedEffect(track, previewPositionMs, duration, currentOffset) {
        val requestedTrack = obrelioTrack ?: return@LaunchedEffect
        val requestedPosition = previewPositionMs ?: return@LaunchedEffect

        // The offset is applied before any lookup, so all three frames use it.
        requestedTrack.setOffsetMs(currentOffset)
        // Keeps the position inside the timeline: with duration 60000, a request of 70000 becomes
        // 59999; with duration 0 it becomes 0.
        val position = requestedPosition.coerceIn(0L, maxOf(0L, duration - 1L))
        visiblePositionMs.value = position

        val center = requestedTrack.thumbnailNearestTo(position)
        // Publishing the center alone lets it show while the neighbour lookups are still running;
        // the neighbour slots stay blank until then.
        frames.value = PreviewFrames(center = center)

        // Near the start there is no earlier frame: position 4000 leaves previous null.
        val previous = if (position < PREVIEW_STEP_MS) {
            null
        } else {
            requestedTrack.thumbnailNearestTo(position - PREVIEW_STEP_MS)
        }
        // With duration 60000, position 55000 reaches 65000 >= 60000, so next stays null.
        val next = if (position + PREVIEW_STEP_MS >= duration) {
            null
        } else {
            requestedTrack.thumbnailNearestTo(position + PREVIEW_STEP_MS)
        }
        frames.value = PreviewFrames(
            previous = previous,
            center = center,
            next = next
        )

        // Hide the preview once no newer position has been requested for a while.
        delay(PREVIEW_LINGER_MS)
        // Clears only if the value is still the one this run set.
        if (visiblePositionMs.value == position) {
            visiblePositionMs.value = null
        }
    }

    // Both the upstream request and the unexpired linger are needed to show the row.
    AnimatedVisibility(
        visible = keepVisible && visiblePositionMs.value != null,
        modifier = modifier,
        enter = fadeIn(animationSpec = tween(100)),
        exit = fadeOut(animationSpec = tween(150))
    ) {
        val currentFrames = frames.value
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PreviewFrame(thumbnail = currentFrames.previous, emphasized = false)
            PreviewFrame(thumbnail = currentFrames.center, emphasized = true)
            PreviewFrame(thumbnail = currentFrames.next, emphasized = false)
        }
    }
}

@Composable
private fun PreviewFrame(
    thumbnail: ObrelioThumbnail?,
    emphasized: Boolean
) {
    // The emphasized center is 176x99 and the neighbours are 112x63; both are close to 16:9.
    Box(
        modifier = Modifier
            .size(
                width = if (emphasized) 176.dp else 112.dp,
                height = if (emphasized) 99.dp else 63.dp
            )
            .clip(RoundedCornerShape(6.dp))
            .background(Color.Black.copy(alpha = 0.86f))
            .border(
                width = if (emphasized) 1.5.dp else 0.dp,
                color = if (emphasized) Color.White.copy(alpha = 0.8f) else Color.Transparent,
                shape = RoundedCornerShape(6.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the box without letterboxing; a missing bitmap leaves the black background.
        thumbnail?.bitmap?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
