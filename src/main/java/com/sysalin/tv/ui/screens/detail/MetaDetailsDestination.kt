package com.sysalin.tv.ui.screens.detail

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.sysalin.tv.ui.navigation.Screen

/** The details screen at [Screen.Detail]; playing opens the streams route it names. */
fun NavGraphBuilder.metaDetailsDestination(navController: NavHostController) {
    composable(
        route = Screen.Detail.route,
        arguments = listOf(
            navArgument("addonBaseUrl") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            }
        )
    ) { entry ->
        val returnEpisode by entry.savedStateHandle.getStateFlow<IntArray?>(DETAIL_RETURN_EPISODE_KEY, null).collectAsState()
        MetaDetailsScreen(
            onNavigateToStreams = { route -> navController.navigate(route) },
            detailReturnEpisodeFocusRequest = returnEpisode?.let { DetailReturnEpisodeFocusRequest(it[0], it[1]) },
            onDetailReturnEpisodeFocusConsumed = { entry.savedStateHandle[DETAIL_RETURN_EPISODE_KEY] = null }
        )
    }
}

/** The key of the season and episode the player played last, left on the details screen's entry. */
const val DETAIL_RETURN_EPISODE_KEY = "detail_return_episode"

/** Leaves the played [season] and [episode] to the topmost details screen, which focuses that episode again. */
fun NavHostController.returnEpisodeToDetails(season: Int?, episode: Int?) {
    if (season == null || episode == null) return
    runCatching { getBackStackEntry(Screen.Detail.route) }.getOrNull()
        ?.savedStateHandle?.set(DETAIL_RETURN_EPISODE_KEY, intArrayOf(season, episode))
}
