package com.sysalin.tv.ui.screens.detail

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
    ) {
        MetaDetailsScreen(onNavigateToStreams = { route -> navController.navigate(route) })
    }
}
