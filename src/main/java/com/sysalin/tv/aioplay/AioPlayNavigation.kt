package com.sysalin.tv.aioplay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/**
 * The AioPlay destinations of the app's graph: the home ("aioplay_home") and an item's details,
 * which shares the home's view model (account, catalogs, current playback), so it only opens from
 * the home. Playback goes to the app's player route.
 */
fun NavGraphBuilder.aioPlayGraph(navController: NavHostController) {
    composable(Screen.AioPlayHome.route) { AioPlayRoot(navController) }
    composable(Screen.AioPlayDetails.route) { entry ->
        AioPlayDetailsScreen(
            itemType = entry.arguments?.getString("itemType").orEmpty(),
            itemId = entry.arguments?.getString("itemId").orEmpty(),
            navController = navController,
            viewModel = homeViewModel(navController, entry)
        )
    }
}

@Composable
private fun homeViewModel(navController: NavHostController, entry: NavBackStackEntry): AioPlayViewModel {
    val homeEntry = remember(entry) { navController.getBackStackEntry(Screen.AioPlayHome.route) }
    return hiltViewModel(homeEntry)
}
