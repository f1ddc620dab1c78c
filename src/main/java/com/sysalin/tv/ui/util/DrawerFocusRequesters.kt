/*
 * Keeps one FocusRequester per drawer route in a remembered map. syncRouteMap drops routes that
 * are gone and creates entries for new ones. Surviving routes keep the same requester across
 * recompositions.
 */
package com.sysalin.tv.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.DrawerItem

fun <T> syncRouteMap(
    existing: MutableMap<String, T>,
    routes: List<String>,
    create: () -> T
) {
    val routeSet = routes.toSet()
    // Removes entries for routes no longer listed. Duplicate routes collapse to one entry.
    existing.keys.retainAll(routeSet)
    routes.forEach { route ->
        if (existing[route] == null) {
            existing[route] = create()
        }
    }
}

@Composable
fun rememberDrawerItemFocusRequesters(
    drawerItems: List<DrawerItem>
): Map<String, FocusRequester> {
    val requestersByRoute = remember { mutableMapOf<String, FocusRequester>() }
    val routes = drawerItems.map { it.route }

    // The sync runs on every recomposition and changes the remembered map in place.
    syncRouteMap(requestersByRoute, routes) { FocusRequester() }

    return requestersByRoute
}
