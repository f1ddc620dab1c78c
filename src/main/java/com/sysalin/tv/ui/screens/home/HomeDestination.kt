package com.sysalin.tv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.sysalin.tv.ui.navigation.Screen

/**
 * Home as the shell's start destination: a title opens its detail screen, a continue-watching
 * card resumes it through the stream screen, a collection's folder opens that folder, and a row's
 * See all opens Discover on that catalog.
 */
@Composable
fun HomeDestination(navController: NavHostController) {
    HomeScreen(
        onNavigateToDetail = { itemId, itemType, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(itemId, itemType, addonBaseUrl)) },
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
        onNavigateToCatalogSeeAll = { catalogId, addonId, type ->
            navController.navigate(Screen.DiscoverCatalog.createRoute(catalogId, addonId, type))
        },
        onNavigateToFolderDetail = { collectionId, folderId ->
            navController.navigate(Screen.FolderDetail.createRoute(collectionId, folderId))
        },
    )
}
