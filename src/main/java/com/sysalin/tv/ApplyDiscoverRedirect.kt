package com.sysalin.tv

import androidx.navigation.NavHostController
import com.sysalin.tv.domain.model.DiscoverLocation
import com.sysalin.tv.ui.navigation.Screen

/**
 * When the Discover location is set to Off while the user is on the
 * Discover page (or one of its nested routes), go back to Home.
 */
internal fun applyDiscoverRedirect(
    discoverLocation: DiscoverLocation?,
    currentRoute: String?,
    navController: NavHostController
) {
    if (discoverLocation == null) return
    val onDiscover =
        currentRoute == Screen.Discover.route ||
            currentRoute?.startsWith("${Screen.Discover.route}/") == true
    if (discoverLocation != DiscoverLocation.OFF || !onDiscover) return
    navController.navigate(Screen.Home.route) {
        popUpTo(navController.graph.startDestinationId) { saveState = false }
        launchSingleTop = true
    }
}
