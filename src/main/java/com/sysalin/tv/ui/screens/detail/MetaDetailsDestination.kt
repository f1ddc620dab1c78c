package com.sysalin.tv.ui.screens.detail

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/** The details screen at [Screen.Detail]; playing opens the streams route it names, a related title its details. */
fun NavGraphBuilder.metaDetailsDestination(navController: NavHostController) {
    composable(Screen.Detail.route) {
        MetaDetailsScreen(
            onNavigateToStreams = { route -> navController.navigate(route) },
            onNavigateToDetail = { id, type -> navController.navigate(Screen.Detail.createRoute(id, type)) }
        )
    }
}
