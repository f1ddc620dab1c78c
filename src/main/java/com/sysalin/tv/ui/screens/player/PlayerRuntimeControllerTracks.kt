package com.sysalin.tv.ui.screens.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import com.sysalin.tv.domain.model.Subtitle
import java.util.Locale
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The audio or text groups of [tracks], each supported track with its group. */
private fun Tracks.supportedTracksOf(type: Int): List<Pair<Tracks.Group, Int>> =
    groups.filter { it.type == type }.flatMap { group ->
        (0 until group.length).filter { group.isTrackSupported(it) }.map { group to it }
    }

/** A name for a track: its label, else its language, with channels for audio. */
private fun trackLabel(format: Format, ordinal: Int, type: Int): String {
    val language = format.language?.takeIf { it.isNotBlank() && it != C.LANGUAGE_UNDETERMINED }
        ?.let { Locale.forLanguageTag(it).displayLanguage.ifBlank { it } }
    val base = format.label?.takeIf { it.isNotBlank() } ?: language ?: "#${ordinal + 1}"
    if (type != C.TRACK_TYPE_AUDIO) return base
    val channels = when (format.channelCount) {
        Format.NO_VALUE -> null
        1 -> "Mono"
        2 -> "Stereo"
        6 -> "5.1"
        8 -> "7.1"
        else -> "${format.channelCount}ch"
    }
    return listOfNotNull(base, describeAudioMime(format.sampleMimeType).takeIf { format.sampleMimeType != null }, channels)
        .joinToString(" · ")
}

/**
 * New tracks from the player: the audio and subtitle lists for the panels. An add-on subtitle
 * waiting for its side-loaded track is selected once it appears. A stream without video has no
 * first frame to wait for: its tracks stand in for it.
 */
internal fun PlayerRuntimeController.updateAvailableTracks(tracks: Tracks) {
    val audio = tracks.supportedTracksOf(C.TRACK_TYPE_AUDIO).mapIndexed { index, (group, trackIndex) ->
        val format = group.getTrackFormat(trackIndex)
        PlayerTrack(index, trackLabel(format, index, C.TRACK_TYPE_AUDIO), format.language, group.isTrackSelected(trackIndex))
    }
    val text = tracks.supportedTracksOf(C.TRACK_TYPE_TEXT).mapIndexed { index, (group, trackIndex) ->
        val format = group.getTrackFormat(trackIndex)
        PlayerTrack(index, trackLabel(format, index, C.TRACK_TYPE_TEXT), format.language, group.isTrackSelected(trackIndex))
    }
    _uiState.update { it.copy(audioTracks = audio, subtitleTracks = text) }

    pendingAddonSubtitleSelection?.let { subtitle ->
        val sidecar = tracks.supportedTracksOf(C.TRACK_TYPE_TEXT).firstOrNull { (group, trackIndex) ->
            group.getTrackFormat(trackIndex).id?.endsWith(subtitle.id) == true
        }
        if (sidecar != null) {
            pendingAddonSubtitleSelection = null
            overrideTrack(C.TRACK_TYPE_TEXT, sidecar.first, sidecar.second)
        }
    }

    val hasVideo = tracks.groups.any { it.type == C.TRACK_TYPE_VIDEO }
    if (!hasVideo && tracks.groups.isNotEmpty() && !hasRenderedFirstFrame) {
        playerListener?.onRenderedFirstFrame()
    }
}

private fun PlayerRuntimeController.overrideTrack(type: Int, group: Tracks.Group, trackIndex: Int) {
    val player = _exoPlayer ?: return
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(type, false)
        .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
        .build()
}

/** Plays the audio track at [index] of the audio list. */
internal fun PlayerRuntimeController.selectAudioTrack(index: Int) {
    val player = _exoPlayer ?: return
    val (group, trackIndex) = player.currentTracks.supportedTracksOf(C.TRACK_TYPE_AUDIO).getOrNull(index) ?: return
    overrideTrack(C.TRACK_TYPE_AUDIO, group, trackIndex)
    rememberTrackLanguage(audio = group.getTrackFormat(trackIndex).language)
    _uiState.update { it.copy(activePanel = null) }
}

/** Shows the stream's own subtitle track at [index]; an add-on subtitle is dropped. */
internal fun PlayerRuntimeController.selectSubtitleTrack(index: Int) {
    val player = _exoPlayer ?: return
    val (group, trackIndex) = player.currentTracks.supportedTracksOf(C.TRACK_TYPE_TEXT).getOrNull(index) ?: return
    subtitleAutoSelectionDone = true
    pendingAddonSubtitleSelection = null
    overrideTrack(C.TRACK_TYPE_TEXT, group, trackIndex)
    rememberTrackLanguage(subtitle = group.getTrackFormat(trackIndex).language)
    _uiState.update { it.copy(selectedAddonSubtitle = null, activePanel = null) }
    loadSubtitleSyncCues(null)
}

/** No subtitles. */
internal fun PlayerRuntimeController.disableSubtitles() {
    val player = _exoPlayer ?: return
    subtitleAutoSelectionDone = true
    pendingAddonSubtitleSelection = null
    player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
        .clearOverridesOfType(C.TRACK_TYPE_TEXT)
        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        .build()
    rememberTrackLanguage(subtitle = "none")
    _uiState.update { it.copy(selectedAddonSubtitle = null, activePanel = null) }
}

/**
 * Shows an add-on subtitle: the stream is opened again with it side-loaded, where it was, and the
 * new track is selected once the player lists it. The panel it was picked on closes; the automatic
 * pick ([closePanel] false) leaves a panel the user opened meanwhile as it is.
 */
internal fun PlayerRuntimeController.selectAddonSubtitle(subtitle: Subtitle, closePanel: Boolean = true) {
    val player = _exoPlayer ?: return
    subtitleAutoSelectionDone = true
    pendingAddonSubtitleSelection = subtitle
    _uiState.update { it.copy(selectedAddonSubtitle = subtitle, activePanel = it.activePanel.takeUnless { closePanel }) }
    loadSubtitleSyncCues(subtitle)
    scope.launch {
        // Side-loaded from the cached file (from the add-on when it cannot be fetched).
        val cached = subtitleFileCache.get(subtitle.url)?.let { subtitle.copy(url = Uri.fromFile(it).toString()) } ?: subtitle
        if (_exoPlayer !== player) return@launch
        player.setMediaSource(mediaSourceFactory.create(currentStreamUrl, currentHeaders, cached), player.currentPosition)
        player.prepare()
    }
}

/** Loads the add-on subtitles of the current video (when add-on subtitles are on). */
internal fun PlayerRuntimeController.loadAddonSubtitles() {
    if (!playerSettings.addonSubtitlesEnabled) return
    val videoId = _uiState.value.currentVideoId ?: return
    val type = contentType ?: return
    scope.launch {
        val subtitles = runCatching { subtitleRepository.getSubtitles(type, videoId) }.getOrDefault(emptyList())
        if (_uiState.value.currentVideoId != videoId) return@launch
        _uiState.update { it.copy(addonSubtitles = subtitles) }
        tryAutoSelectPreferredSubtitleFromAvailableTracks()
    }
}

/**
 * Once per video, the subtitle in the preferred language: the stream's own track is chosen by the
 * track selector already; without one, the first add-on subtitle in that language. "none" wants
 * no subtitles.
 */
internal fun PlayerRuntimeController.tryAutoSelectPreferredSubtitleFromAvailableTracks() {
    if (subtitleAutoSelectionDone) return
    val player = _exoPlayer ?: return
    val preferred = (trackPreference?.subtitleLanguage ?: playerSettings.subtitleStyle.preferredLanguage).trim()
    if (preferred.isEmpty() || preferred.equals("none", ignoreCase = true)) {
        subtitleAutoSelectionDone = true
        return
    }
    val ownTrackInLanguage = player.currentTracks.supportedTracksOf(C.TRACK_TYPE_TEXT).any { (group, index) ->
        languageMatches(group.getTrackFormat(index).language, preferred)
    }
    if (ownTrackInLanguage) {
        subtitleAutoSelectionDone = true
        return
    }
    val addonSubtitle = _uiState.value.addonSubtitles.firstOrNull { languageMatches(it.lang, preferred) } ?: return
    selectAddonSubtitle(addonSubtitle, closePanel = false)
}

/** Language codes match by their language, whatever the form ("en", "eng", "en-US"). */
internal fun languageMatches(code: String?, preferred: String): Boolean {
    val language = code?.trim()?.takeIf { it.isNotEmpty() } ?: return false
    fun iso3(tag: String): String = runCatching { Locale.forLanguageTag(tag).isO3Language }.getOrDefault(tag).ifBlank { tag }
    val a = language.substringBefore('-').substringBefore('_').lowercase()
    val b = preferred.substringBefore('-').substringBefore('_').lowercase()
    return a == b || iso3(a) == iso3(b)
}
