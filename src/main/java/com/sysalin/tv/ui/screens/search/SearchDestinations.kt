/*
 * Registers three navigation destinations: Search, Discover, and Discover opened on a single
 * catalog. Every screen sends a chosen title to the Detail route built from its id, type and
 * add-on base URL. Search's See all navigates to the catalog route, and that route's arguments are
 * read back here and handed to DiscoverScreen.
 */
package com.sysalin.tv.ui.screens.search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/**
 * Search, and Discover as its own screen; a title opens its details. A row's See all opens
 * Discover on that row's catalog.
 */
fun NavGraphBuilder.searchDestinations(navController: NavHostController) {
    composable(Screen.Search.route) {
        SearchScreen(
            onNavigateToDetail = { id, type, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(id, type, addonBaseUrl)) },
            onNavigateToSeeAll = { catalogId, addonId, type ->
                navController.navigate(Screen.DiscoverCatalog.createRoute(catalogId, addonId, type))
            }
        )
    }
    composable(Screen.Discover.route) {
        DiscoverScreen(
            onNavigateToDetail = { id, type, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(id, type, addonBaseUrl)) }
        )
    }
    // A missing argument becomes an empty string, so on this route DiscoverScreen always receives
    // a non-null Triple, even if one of its parts is empty.
    composable(Screen.DiscoverCatalog.route) { entry ->
        val arguments = entry.arguments
        DiscoverScreen(
            onNavigateToDetail = { id, type, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(id, type, addonBaseUrl)) },
            seeAllCatalog = Triple(
                arguments?.getString("catalogId").orEmpty(),
                arguments?.getString("addonId").orEmpty(),
                arguments?.getString("type").orEmpty()
            )
        )
    }
}
