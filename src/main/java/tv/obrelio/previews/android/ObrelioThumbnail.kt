package tv.obrelio.previews.android

import android.graphics.Bitmap

/**
 * The preview frame shown from [cueStartMs] until [cueEndMs] (playback time); [bitmap] is null when
 * its sprite sheet could not be loaded.
 */
public class ObrelioThumbnail(
    public val cueStartMs: Long,
    public val cueEndMs: Long,
    public val bitmap: Bitmap?,
)
