package com.sysalin.tv.ui.screens.search

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/** Search, and Discover as its own screen; a title opens its details. See all has no screen yet. */
fun NavGraphBuilder.searchDestinations(navController: NavHostController) {
    composable(Screen.Search.route) {
        SearchScreen(
            onNavigateToDetail = { id, type, _ -> navController.navigate(Screen.Detail.createRoute(id, type)) },
            onNavigateToSeeAll = { _, _, _ -> }
        )
    }
    composable(Screen.Discover.route) {
        DiscoverScreen(
            onNavigateToDetail = { id, type, _ -> navController.navigate(Screen.Detail.createRoute(id, type)) }
        )
    }
}
