/*
 * Turns a pending launch intent into navigation once a layout has been chosen. An intent that
 * carries both a video id and a name goes straight to the stream screen. Otherwise the content id
 * and type open the detail screen. The pending intent is cleared before its extras are read.
 */
package com.sysalin.tv

import android.content.Intent
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.sysalin.tv.ui.navigation.Screen

internal fun launchPendingIntent(
    layoutChosen: Boolean,
    activity: MainActivity,
    navController: NavHostController,
    pendingLaunch: State<Intent?>
) {
    // Leave the pending intent in place until the layout has been chosen.
    val intent = pendingLaunch.value ?: return
    if (!layoutChosen) return
    // Clear the pending intent so it is not handled twice.
    activity.pendingLaunchIntent.value = null

    // An intent missing contentId or contentType has already been cleared, so it is dropped
    // without navigating.
    val contentId = intent.getStringExtra("contentId") ?: return
    val contentType = intent.getStringExtra("contentType") ?: return
    val videoId = intent.getStringExtra("videoId")
    val title = intent.getStringExtra("name")

    // Direct playback needs both videoId and name. If either is missing, the intent falls back to
    // the detail screen.
    if (videoId != null && title != null) {
        val poster = intent.getStringExtra("poster")
        val backdrop = intent.getStringExtra("backdrop")
        val logo = intent.getStringExtra("logo")
        // -1 is the default when the extra is absent. Any negative value becomes null below, so a
        // missing season means none is passed.
        val seasonInt = intent.getIntExtra("season", -1)
        val episodeInt = intent.getIntExtra("episode", -1)
        val season = if (seasonInt >= 0) seasonInt else null
        val episode = if (episodeInt >= 0) episodeInt else null
        val episodeTitle = intent.getStringExtra("episodeTitle")

        // isSeries ignores case, so "Series" and "series" both count as a series. parentMetaId
        // carries the content id to the stream route.
        navController.navigate(
            Screen.Stream.createRoute(
                videoId = videoId,
                contentType = contentType,
                title = title,
                poster = poster,
                backdrop = backdrop,
                logo = logo,
                season = season,
                episode = episode,
                episodeTitle = episodeTitle,
                parentMetaId = contentId,
                isSeries = contentType.equals("series", ignoreCase = true),
                isDirectLaunch = true
            )
        )
    } else {
        navController.navigate(
            Screen.Detail.createRoute(
                itemId = contentId,
                itemType = contentType
            )
        )
    }
}
