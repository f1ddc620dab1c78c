package com.sysalin.tv.ui.screens.player

import android.graphics.Typeface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Format
import androidx.media3.exoplayer.ForwardingRenderer
import androidx.media3.exoplayer.Renderer
import androidx.media3.extractor.text.DefaultSubtitleParserFactory
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.SubtitleView
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.Subtitle
import com.sysalin.tv.ui.theme.SysalinTheme
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** One press of the timing dialog's minus or plus moves the subtitles this far. */
internal const val SUBTITLE_DELAY_STEP_MS = 250L

/** A text renderer that shows its cues [delayUs] later than the stream times them (earlier when negative). */
internal class SubtitleDelayRenderer(renderer: Renderer, private val delayUs: () -> Long) : ForwardingRenderer(renderer) {
    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        super.render(positionUs - delayUs(), elapsedRealtimeUs)
    }
}

/**
 * The subtitle settings on Media3's subtitle view: size, bold, background and outline, white text
 * raised by the vertical offset (percent of the picture). ASS files that libass would draw keep
 * their own styles.
 */
internal fun SubtitleView.applySubtitleStyle(key: SubtitleStyleApplicationKey) {
    val style = key.style
    setApplyEmbeddedStyles(key.useLibass && key.selectedAss)
    setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * style.size / 100f)
    setBottomPaddingFraction((SubtitleView.DEFAULT_BOTTOM_PADDING_FRACTION + style.verticalOffset / 100f).coerceIn(0f, 0.9f))
    setStyle(
        CaptionStyleCompat(
            android.graphics.Color.WHITE,
            style.backgroundColor,
            android.graphics.Color.TRANSPARENT,
            if (style.outlineEnabled) CaptionStyleCompat.EDGE_TYPE_OUTLINE else CaptionStyleCompat.EDGE_TYPE_NONE,
            style.outlineColor,
            if (style.bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        )
    )
}

/** Reads the lines of the add-on subtitle [subtitle] for the sync list (none for the stream's own tracks). */
internal fun PlayerRuntimeController.loadSubtitleSyncCues(subtitle: Subtitle?) {
    _uiState.update { it.copy(subtitleSyncCues = emptyList()) }
    if (subtitle == null) return
    scope.launch {
        val cues = withContext(Dispatchers.IO) {
            runCatching {
                val bytes = checkNotNull(subtitleFileCache.get(subtitle.url)).readBytes()
                val format = Format.Builder().setSampleMimeType(mediaSourceFactory.subtitleMimeType(subtitle.url)).build()
                val lines = mutableListOf<SubtitleSyncCue>()
                DefaultSubtitleParserFactory().create(format).parse(bytes, SubtitleParser.OutputOptions.allCues()) { timed ->
                    val text = timed.cues.mapNotNull { it.text?.toString() }.joinToString("\n")
                    if (text.isNotBlank()) lines += SubtitleSyncCue(timed.startTimeUs / 1000L, timed.endTimeUs / 1000L, text)
                }
                lines.sortedBy { it.startTimeMs }
            }.getOrDefault(emptyList())
        }
        if (_uiState.value.selectedAddonSubtitle == subtitle) _uiState.update { it.copy(subtitleSyncCues = cues) }
    }
}

/** "+0.25 s", "-1.50 s". */
internal fun formatSubtitleDelay(delayMs: Long): String =
    String.format(Locale.US, "%s%d.%02d s", if (delayMs < 0) "-" else "+", abs(delayMs) / 1000, abs(delayMs) % 1000 / 10)

/**
 * The subtitle timing part of the subtitles panel: the delay with minus, plus and reset, and the
 * sync. Sync waits for the user to press as a line is spoken ([SyncStage.WAIT_FOR_SYNC]), then
 * lists the subtitle's lines with the nearest one focused ([SyncStage.PICK_LINE]): the line picked
 * is moved to the moment marked.
 */
@Composable
internal fun SubtitleTimingDialog(
    delayMs: Long,
    cues: List<SubtitleSyncCue>,
    positionMs: () -> Long,
    onDelayChange: (Long) -> Unit
) {
    var stage by remember { mutableStateOf<SyncStage?>(null) }
    var markedMs by remember { mutableLongStateOf(0L) }
    Column(verticalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.sm)) {
            Button(onClick = { onDelayChange(delayMs - SUBTITLE_DELAY_STEP_MS) }) {
                Text("−")
            }
            Text(
                text = stringResource(R.string.subtitle_delay_value, formatSubtitleDelay(delayMs)),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
            Button(onClick = { onDelayChange(delayMs + SUBTITLE_DELAY_STEP_MS) }) {
                Text("+")
            }
        }
        PanelTextButton(ComposableSingletonsPlayerScreen.subtitleDelayResetItem) { onDelayChange(0L) }
        if (cues.isNotEmpty()) {
            when (stage) {
                null -> PanelTextButton(ComposableSingletonsSubtitleTimingDialog.syncButtonLabel) { stage = SyncStage.WAIT_FOR_SYNC }
                SyncStage.WAIT_FOR_SYNC -> PanelTextButton(ComposableSingletonsPlayerScreen.playerSyncLineItem) {
                    markedMs = positionMs()
                    stage = SyncStage.PICK_LINE
                }
                SyncStage.PICK_LINE -> {
                    // The line shown (with the current delay) nearest the moment marked.
                    val nearest = remember(cues, markedMs) {
                        cues.indices.minByOrNull { abs(cues[it].startTimeMs + delayMs - markedMs) } ?: 0
                    }
                    val nearestFocus = remember { FocusRequester() }
                    val content = remember(cues, nearest) {
                        CueSelectionItemContent(cues, nearest, nearestFocus) { cue ->
                            onDelayChange(markedMs - cue.startTimeMs)
                            stage = null
                        }
                    }
                    LazyColumn(modifier = Modifier.height(CUE_ROW_HEIGHT * 4)) {
                        items(cues.size) { index -> content(this, index) }
                    }
                    LaunchedEffect(nearest) {
                        withFrameNanos { }
                        runCatching { nearestFocus.requestFocus() }
                    }
                }
            }
        }
    }
}

@Composable
private fun PanelTextButton(label: @Composable ColumnScope.() -> Unit, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().height(36.dp), content = label)
    }
}
