/*
 * Listens for next-episode events from the external playback tracker and opens the Stream screen
 * for each one, replacing the Stream entry already on the back stack. It suspends for as long as
 * the flow keeps emitting, so it must run in its own coroutine.
 */
package com.sysalin.tv

import android.util.Log
import androidx.navigation.NavHostController
import com.sysalin.tv.ui.navigation.Screen

@Suppress("LongMethod")
internal suspend fun MainActivity.collectAutoPlayNext(navController: NavHostController) {
    externalPlaybackTracker.autoPlayNext.collect { episode ->
        if (!externalPlaybackTracker.claimAutoPlayNextNavigation(episode)) return@collect
        Log.d(
            "MainActivity",
            "autoPlayNext received: S${episode.nextSeason}E${episode.nextEpisode} videoId=${episode.nextVideoId}; navigating to Stream"
        )
        navController.navigate(
            Screen.Stream.createRoute(
                videoId = episode.nextVideoId,
                contentType = episode.contentType,
                contentName = episode.contentName,
                poster = episode.poster,
                backdrop = episode.backdrop,
                logo = episode.logo,
                season = episode.nextSeason,
                episode = episode.nextEpisode,
                year = episode.year,
                contentId = episode.contentId,
                displayName = episode.contentName,
                isSeries = episode.contentType.equals("series", ignoreCase = true),
            )
        ) {
            // Popping the current Stream entry inclusively means back returns to the screen below
            // it instead of the finished episode's stream.
            popUpTo(Screen.Stream.route) {
                inclusive = true
            }
            launchSingleTop = true
        }
    }
}
