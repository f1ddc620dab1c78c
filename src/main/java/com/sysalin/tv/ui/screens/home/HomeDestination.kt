package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sysalin.tv.ui.navigation.Screen

/**
 * Home as the shell's start destination: a title opens its detail screen, a continue-watching
 * card resumes it through the stream screen, a collection's folder opens that folder. See all has
 * no screen of its own in the graph, so it opens nothing.
 */
@Composable
fun HomeDestination(navController: NavHostController) {
    HomeScreen(
        onNavigateToDetail = { itemId, itemType, _ -> navController.navigate(Screen.Detail.createRoute(itemId, itemType)) },
        onContinueWatchingClick = { progress ->
            navController.navigate(
                Screen.Stream.createRoute(
                    videoId = progress.videoId,
                    contentType = progress.contentType,
                    title = progress.name,
                    contentName = progress.name,
                    poster = progress.poster,
                    backdrop = progress.backdrop,
                    logo = progress.logo,
                    season = progress.season,
                    episode = progress.episode,
                    episodeTitle = progress.episodeTitle,
                    contentId = progress.contentId,
                    isSeries = progress.contentType.equals("series", ignoreCase = true),
                )
            )
        },
        onNavigateToCatalogSeeAll = { _, _, _ -> },
        onNavigateToFolderDetail = { collectionId, folderId ->
            navController.navigate(Screen.FolderDetail.createRoute(collectionId, folderId))
        },
    )
}
