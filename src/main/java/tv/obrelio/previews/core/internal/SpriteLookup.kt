/*
 * Serializable lookup read from snake_case keys vtt_url and source_duration_ms; only vtt_url is
 * required, while scale defaults to 1.0 and duration to 0.
 */
package tv.obrelio.previews.core.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SpriteLookup(
    @SerialName("vtt_url") val vttUrl: String,
    val scale: Double = 1.0,
    @SerialName("source_duration_ms") val sourceDurationMs: Long = 0,
)
