/*
 * Holds one media format's fields as they appear in a playback-issue JSON payload, keyed by the
 * explicit names in each @Json annotation. Every one of its 19 properties is nullable and has no
 * default, so a key that is missing from the JSON becomes null rather than failing the read.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because generateAdapter is true, Moshi reads and writes this type through
 * PlaybackIssuePlaybackFormatDtoJsonAdapter instead of reflection, so that adapter must change
 * whenever a property here changes.
 */
@JsonClass(generateAdapter = true)
data class PlaybackIssuePlaybackFormatDto(
    @Json(name = "trackType") val trackType: String?,
    @Json(name = "sampleMimeType") val sampleMimeType: String?,
    @Json(name = "containerMimeType") val containerMimeType: String?,
    @Json(name = "codecs") val codecs: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "language") val language: String?,
    @Json(name = "width") val width: Int?,
    @Json(name = "height") val height: Int?,
    @Json(name = "frameRate") val frameRate: Float?,
    @Json(name = "bitrate") val bitrate: Int?,
    @Json(name = "channelCount") val channelCount: Int?,
    @Json(name = "sampleRate") val sampleRate: Int?,
    @Json(name = "colorTransfer") val colorTransfer: Int?,
    @Json(name = "selectionFlags") val selectionFlags: Int?,
    @Json(name = "roleFlags") val roleFlags: Int?,
    @Json(name = "support") val support: String?,
    @Json(name = "decoderReuseResult") val decoderReuseResult: String?,
    @Json(name = "decoderDiscardReasons") val decoderDiscardReasons: Int?
)
