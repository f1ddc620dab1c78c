/*
 * Holds one format description as an immutable value; every property is nullable, so any attribute
 * may be absent, and data-class equality and hashing compare all nineteen properties.
 */
package com.sysalin.tv.data.repository

data class PlaybackIssuePlaybackFormatInput(
    val trackType: String?,
    val sampleMimeType: String?,
    val containerMimeType: String?,
    val codecs: String?,
    val id: String?,
    val label: String?,
    val language: String?,
    val width: Int?,
    val height: Int?,
    val frameRate: Float?,
    val bitrate: Int?,
    val channelCount: Int?,
    val sampleRate: Int?,
    val colorTransfer: Int?,
    val selectionFlags: Int?,
    val roleFlags: Int?,
    val support: String?,
    val decoderReuseResult: String?,
    val decoderDiscardReasons: Int?,
)
