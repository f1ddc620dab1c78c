/*
 * Registers the three collection routes and turns each screen's callbacks into navigation calls.
 */
package com.sysalin.tv.ui.screens.collection

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/** The collection list, a collection's editor and (from Home's collection rows) a folder's titles. */
fun NavGraphBuilder.collectionDestinations(navController: NavHostController) {
    composable(Screen.Collections.route) {
        CollectionManagementScreen(
            onNavigateToEditor = { id -> navController.navigate(Screen.CollectionEditor.createRoute(id)) }
        )
    }
    // The editor only pops itself, so saving returns to whichever screen opened it.
    composable(Screen.CollectionEditor.route) {
        CollectionEditorScreen(onBack = { navController.popBackStack() })
    }
    // A folder's title opens Detail with the add-on base URL as well as its id and type.
    composable(Screen.FolderDetail.route) {
        FolderDetailScreen(
            onNavigateToDetail = { id, type, addonBaseUrl -> navController.navigate(Screen.Detail.createRoute(id, type, addonBaseUrl)) }
        )
    }
}
