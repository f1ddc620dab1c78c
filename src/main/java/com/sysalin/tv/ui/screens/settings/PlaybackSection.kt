/*
 * Lists the seven playback settings sections, from general through diagnostics.
 */
package com.sysalin.tv.ui.screens.settings

internal enum class PlaybackSection {
    GENERAL,
    STREAM_SELECTION,
    AUDIO_TRAILER,
    SUBTITLES,
    P2P,
    BUFFER_NETWORK,
    DIAGNOSTICS
}
