/*
 * Sends each batch of cues from the player through a fixed per-cue pipeline before passing it to
 * the wrapped TextOutput. The steps run in this order: text sanitizing, then the RTL fix, then an
 * optional line reset, then bitmap remapping. After that the list goes through
 * PlayerSubtitleUtils.mergeOverlappingCues. Both onCues overloads share this logic. The providers
 * are lambdas read on every call, so changes to settings or video bounds apply from the next batch
 * on.
 */
package com.sysalin.tv.ui.screens.player

import android.graphics.RectF
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.text.TextOutput

// Wraps Media3's TextOutput to sanitize mojibake, fix RTL text,
// optionally reset cue line positions, remap bitmap cue coordinates to
// the actual video bounds and merge overlapping cues. All cues are
// dropped while a sidecar addon subtitle is active.
internal class CueNormalizingTextOutput(
    private val delegate: TextOutput,
    private val shouldNormalizeCuePositionProvider: () -> Boolean,
    private val isBuiltInSubtitleProvider: () -> Boolean,
    private val isSidecarAddonSubtitleActiveProvider: () -> Boolean,
    private val videoBoundsFractionProvider: () -> RectF?
) : TextOutput {
    // Only rebuild the cue list when a cue actually changed.
    override fun onCues(cueGroup: CueGroup) {
        // Nothing is forwarded here, not even an empty group, so the delegate gets no update for
        // this batch.
        if (isSidecarAddonSubtitleActiveProvider()) return
        val originalCues = cueGroup.cues
        // An empty group is passed on unchanged so that clearing the cues still reaches the
        // delegate.
        if (originalCues.isEmpty()) {
            delegate.onCues(cueGroup)
            return
        }

        val size = originalCues.size
        // Stays null until the first changed cue. At that point the earlier unchanged cues are
        // copied in, and every later cue is appended. For cues A, B, C where only B changes, the
        // list starts at index 1 as [A] and ends as [A, B', C].
        var processedCues: ArrayList<Cue>? = null
        repeat(size) { index ->
            val original = originalCues[index]
            val processed = processCue(original)
            // This identity check only works because each step returns the same instance when it
            // changes nothing.
            if (processed !== original) {
                if (processedCues == null) {
                    processedCues = ArrayList<Cue>(size).apply {
                        repeat(index) { previousIndex -> add(originalCues[previousIndex]) }
                    }
                }
                processedCues!!.add(processed)
            } else {
                processedCues?.add(original)
            }
        }

        // Merging runs even when no cue changed, so a new CueGroup is always built, keeping the
        // original presentationTimeUs.
        val presentedCues = PlayerSubtitleUtils.mergeOverlappingCues(processedCues ?: originalCues)
        delegate.onCues(CueGroup(presentedCues, cueGroup.presentationTimeUs))
    }

    /**
     * Same logic as the CueGroup overload, applied to a bare list; with no changes the caller's
     * own list goes to the merge.
     */
    @Deprecated("Uses the deprecated Media3 callback for text outputs.")
    @Suppress("DEPRECATION")
    override fun onCues(cues: MutableList<Cue>) {
        if (isSidecarAddonSubtitleActiveProvider()) return
        if (cues.isEmpty()) {
            delegate.onCues(cues)
            return
        }

        val size = cues.size
        var processedCues: ArrayList<Cue>? = null
        repeat(size) { index ->
            val original = cues[index]
            val processed = processCue(original)
            if (processed !== original) {
                if (processedCues == null) {
                    processedCues = ArrayList<Cue>(size).apply {
                        repeat(index) { previousIndex -> add(cues[previousIndex]) }
                    }
                }
                processedCues!!.add(processed)
            } else {
                processedCues?.add(original)
            }
        }

        val presentedCues = PlayerSubtitleUtils.mergeOverlappingCues(processedCues ?: cues)
        delegate.onCues(presentedCues)
    }

    private fun processCue(cue: Cue): Cue {
        val sanitizedCue = SubtitleMojibakeSanitizer.sanitizeCue(cue)
        val bidiFixedCue = PlayerSubtitleRtlFix.fixCueText(sanitizedCue, isBuiltInSubtitleProvider())
        val positionedCue = if (shouldNormalizeCuePositionProvider()) {
            normalizeCuePosition(bidiFixedCue)
        } else {
            bidiFixedCue
        }
        // Only bitmap cues are remapped; text cues stop after positioning.
        if (positionedCue.bitmap == null) return positionedCue

        val bounds = videoBoundsFractionProvider() ?: return positionedCue
        if (bounds.width() <= 0f || bounds.height() <= 0f) return positionedCue
        // Full-frame bounds would map every value to itself, so rebuilding is skipped.
        if (bounds.left == 0f && bounds.top == 0f && bounds.width() == 1f && bounds.height() == 1f) {
            return positionedCue
        }
        return remapBitmapCueToVideoBounds(positionedCue, bounds)
    }

    private fun remapBitmapCueToVideoBounds(cue: Cue, bounds: RectF): Cue {
        val builder = cue.buildUpon()
        if (cue.position != Cue.DIMEN_UNSET) {
            builder.setPosition(bounds.left + (cue.position * bounds.width()))
        }
        if (cue.size != Cue.DIMEN_UNSET) {
            builder.setSize(cue.size * bounds.width())
        }
        // Only fractional lines are scaled; other line types are left as they are.
        if (cue.lineType == Cue.LINE_TYPE_FRACTION && cue.line != Cue.DIMEN_UNSET) {
            builder.setLine(bounds.top + (cue.line * bounds.height()), Cue.LINE_TYPE_FRACTION)
        }
        if (cue.bitmapHeight != Cue.DIMEN_UNSET) {
            builder.setBitmapHeight(cue.bitmapHeight * bounds.height())
        }
        return builder.build()
    }

    private fun normalizeCuePosition(cue: Cue): Cue {
        // Bitmap cues, vertical cues and cues without a line come back as the same instance, so
        // they count as unchanged.
        if (cue.bitmap != null) return cue
        if (cue.verticalType != Cue.TYPE_UNSET) return cue
        if (cue.line == Cue.DIMEN_UNSET) return cue

        // Clearing both line and anchor lets the renderer fall back to its default placement.
        return cue.buildUpon()
            .setLine(Cue.DIMEN_UNSET, Cue.TYPE_UNSET)
            .setLineAnchor(Cue.TYPE_UNSET)
            .build()
    }
}
