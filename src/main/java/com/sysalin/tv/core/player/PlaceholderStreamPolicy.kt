package com.sysalin.tv.core.player

/**
 * Tells a real stream from the placeholder clips some sources serve instead of the title (a "not
 * available" card, a blank frame). Checked when the player first becomes ready.
 */
object PlaceholderStreamPolicy {
    enum class Reason {
        /** The video frame is a few pixels wide or high: no real video is that small. */
        ImplausibleSize,

        /** The stream lasts seconds while the title runs for many minutes. */
        ImplausiblyShort
    }

    sealed class Verdict {
        data object Accept : Verdict()
        data class Reject(val reason: Reason, val detail: String) : Verdict()
    }

    private const val MIN_PLAUSIBLE_VIDEO_EDGE_PX = 16
    private const val MIN_RUNTIME_FOR_SHORT_CHECK_MS = 20 * 60_000L
    private const val MAX_PLACEHOLDER_DURATION_MS = 60_000L

    /**
     * [videoWidth]/[videoHeight] are those of the selected video format (0 when the stream has no
     * video, which passes); [expectedRuntimeMs] is the title's runtime when known.
     */
    fun evaluate(
        videoWidth: Int,
        videoHeight: Int,
        durationMs: Long,
        expectedRuntimeMs: Long?
    ): Verdict {
        if (videoWidth > 0 && videoHeight > 0 &&
            (videoWidth < MIN_PLAUSIBLE_VIDEO_EDGE_PX || videoHeight < MIN_PLAUSIBLE_VIDEO_EDGE_PX)
        ) {
            return Verdict.Reject(Reason.ImplausibleSize, "video=${videoWidth}x$videoHeight")
        }
        if (expectedRuntimeMs != null && expectedRuntimeMs >= MIN_RUNTIME_FOR_SHORT_CHECK_MS &&
            durationMs in 1..MAX_PLACEHOLDER_DURATION_MS
        ) {
            return Verdict.Reject(Reason.ImplausiblyShort, "durationMs=$durationMs runtimeMs=$expectedRuntimeMs")
        }
        return Verdict.Accept
    }
}
