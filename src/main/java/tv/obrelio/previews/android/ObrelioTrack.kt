package tv.obrelio.previews.android

import android.graphics.Bitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.obrelio.previews.core.internal.CueLookupResult
import tv.obrelio.previews.core.internal.VttCue

/**
 * The preview thumbnails of one title: the cues of its thumbnail track, each naming a tile of a
 * sprite sheet. Cue times count on the source the track was made from: a playback position
 * (plus the offset set with [setOffsetMs]) times the lookup's scale gives the cue time.
 * Sheets are loaded once through [loadSheet] and kept.
 */
public class ObrelioTrack internal constructor(
    private val lookup: CueLookupResult,
    private val loadSheet: suspend (String) -> Bitmap?,
) {
    @Volatile
    private var offsetMs: Long = 0L
    private val sheetLock = Mutex()
    private val sheets = HashMap<String, Bitmap?>()
    // Cues by start time, so a position is found by binary search.
    private val cues: List<VttCue> = lookup.cues.sortedBy { it.startMs }

    /** Shifts the track against playback, e.g. when the stream has an intro the source lacks. */
    public fun setOffsetMs(offsetMs: Long) {
        this.offsetMs = offsetMs
    }

    /** The thumbnail of the cue that covers [positionMs], or null when no cue does. */
    public suspend fun thumbnailFor(positionMs: Long): ObrelioThumbnail? {
        val offset = offsetMs
        val scale = lookup.scale.takeIf { it > 0.0 } ?: 1.0
        val cueTime = ((positionMs + offset) * scale).toLong()
        val cue = cueAt(cueTime) ?: return null
        val sheet = sheetLock.withLock {
            if (cue.tile.sheetUrl in sheets) sheets[cue.tile.sheetUrl]
            else runCatching { loadSheet(cue.tile.sheetUrl) }
                .onSuccess { sheets[cue.tile.sheetUrl] = it }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull()
        }
        return ObrelioThumbnail(
            cueStartMs = (cue.startMs / scale).toLong() - offset,
            cueEndMs = (cue.endMs / scale).toLong() - offset,
            bitmap = sheet?.let { crop(it, cue) }
        )
    }

    private fun cueAt(timeMs: Long): VttCue? {
        var low = 0
        var high = cues.lastIndex
        while (low <= high) {
            val mid = (low + high) ushr 1
            val cue = cues[mid]
            when {
                timeMs < cue.startMs -> high = mid - 1
                timeMs >= cue.endMs -> low = mid + 1
                else -> return cue
            }
        }
        return null
    }

    /** The cue's tile of [sheet], clamped to the sheet; null when nothing of it lies inside. */
    private fun crop(sheet: Bitmap, cue: VttCue): Bitmap? {
        val x = cue.tile.x.coerceIn(0, sheet.width)
        val y = cue.tile.y.coerceIn(0, sheet.height)
        val w = cue.tile.w.coerceAtMost(sheet.width - x)
        val h = cue.tile.h.coerceAtMost(sheet.height - y)
        if (w <= 0 || h <= 0) return null
        return Bitmap.createBitmap(sheet, x, y, w, h)
    }
}
