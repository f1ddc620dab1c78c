/*
 * Groups VTT cues with the source duration in milliseconds and a scale factor.
 */
package tv.obrelio.previews.core.internal

internal data class CueLookupResult(
    val cues: List<VttCue>,
    val sourceDurationMs: Long,
    val scale: Double,
)
