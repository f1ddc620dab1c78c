/*
 * Registers the streams screen in the navigation graph and turns a chosen stream into a player
 * route. Every name in STREAM_QUERY_ARGUMENTS becomes a string argument that may be absent and
 * defaults to null. StreamScreen's selection callback navigates to the route that playerRoute
 * builds from the playback and content details.
 */
package com.sysalin.tv.ui.screens.stream

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.sysalin.tv.ui.navigation.STREAM_QUERY_ARGUMENTS
import com.sysalin.tv.ui.navigation.Screen

/**
 * The streams screen at [Screen.Stream], its query arguments all optional; a chosen stream opens
 * the player.
 */
fun NavGraphBuilder.streamDestination(navController: NavHostController) {
    composable(
        route = Screen.Stream.route,
        arguments = STREAM_QUERY_ARGUMENTS.map { name ->
            navArgument(name) {
                // Every query argument is an optional string, so the screen has to cope with any
                // of them being null.
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
        }
    ) {
        // The player is pushed on top of this screen, so going back from the player returns here.
        StreamScreen(onStreamSelected = { playback, content ->
            navController.navigate(playerRoute(playback, content))
        })
    }
}

/** The player route for a chosen stream of [content]. */
private fun playerRoute(playback: StreamPlaybackInfo, content: StreamContentInfo): String =
    Screen.Player.createRoute(
        streamUrl = playback.url,
        headers = playback.headers,
        title = content.title,
        contentId = content.contentId,
        contentType = content.contentType,
        videoId = content.videoId,
        season = content.season,
        episode = content.episode,
        episodeTitle = content.episodeTitle,
        year = content.year,
        poster = content.poster,
        backdrop = content.backdrop,
        logo = content.logo,
        addonName = playback.stream.addonName,
        filename = playback.stream.behaviorHints?.filename,
        bingeGroup = playback.stream.behaviorHints?.bingeGroup
    )
