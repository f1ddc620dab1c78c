/*
 * Registers the calendar screen under its route and turns an episode click into a Detail route
 * built from the show id, type and add-on base URL, ignoring both numeric arguments.
 */
package com.sysalin.tv.ui.screens.calendar

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.sysalin.tv.ui.navigation.Screen

/** The calendar; an episode opens its series' details. */
fun NavGraphBuilder.calendarDestination(navController: NavHostController) {
    composable(Screen.Calendar.route) {
        CalendarScreen(
            onNavigateToDetail = { showId, type, addonBaseUrl, _, _ ->
                navController.navigate(Screen.Detail.createRoute(showId, type, addonBaseUrl))
            }
        )
    }
}
