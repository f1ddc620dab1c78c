package com.sysalin.tv.ui.util

import android.content.Context
import com.sysalin.tv.R

private val GenericEpisodeTitle = Regex("""^\s*episode\s+(\d+)\s*$""", RegexOption.IGNORE_CASE)

/**
 * Add-ons (and the meta mapper's fallback) name untitled episodes "Episode 3" in English; that
 * generic title is shown with the app's own word for "Episode". Real titles are left as they are.
 */
fun String.localizeEpisodeTitle(context: Context): String {
    val match = GenericEpisodeTitle.matchEntire(this) ?: return this
    return "${context.getString(R.string.episodes_episode)} ${match.groupValues[1]}"
}
