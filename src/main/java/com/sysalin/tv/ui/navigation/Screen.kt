package com.sysalin.tv.ui.navigation

import android.net.Uri

/**
 * The app's navigation routes. Arguments travel in the route: path segments for the required
 * ones, query parameters (left out when null) for the rest, each value URI-encoded.
 */
sealed class Screen(val route: String) {
    data object Home : Screen("home")
    data object Search : Screen("search")
    data object Discover : Screen("discover")
    data object Library : Screen("library")
    data object Settings : Screen("settings")
    data object AddonManager : Screen("addon_manager")
    data object CatalogOrder : Screen("catalog_order")

    data object Detail : Screen("detail/{itemId}/{itemType}") {
        fun createRoute(itemId: String, itemType: String): String =
            "detail/${Uri.encode(itemId)}/${Uri.encode(itemType)}"
    }

    data object Stream : Screen(
        "stream/{videoId}/{contentType}?" +
            STREAM_QUERY_ARGUMENTS.joinToString("&") { "$it={$it}" }
    ) {
        fun createRoute(
            videoId: String,
            contentType: String,
            title: String? = null,
            contentName: String? = null,
            displayName: String? = null,
            poster: String? = null,
            backdrop: String? = null,
            logo: String? = null,
            season: Int? = null,
            episode: Int? = null,
            episodeTitle: String? = null,
            year: String? = null,
            contentId: String? = null,
            parentMetaId: String? = null,
            parentAddonId: String? = null,
            isSeries: Boolean = false,
            isLiveStream: Boolean = false,
            isDirectLaunch: Boolean = false,
        ): String {
            // Same order as STREAM_QUERY_ARGUMENTS.
            val values = listOf(
                title, contentName, displayName, poster, backdrop, logo, season, episode,
                episodeTitle, year, contentId, parentMetaId, parentAddonId, isSeries,
                isLiveStream, isDirectLaunch
            )
            val query = STREAM_QUERY_ARGUMENTS.zip(values)
                .filter { (_, value) -> value != null }
                .joinToString("&") { (name, value) -> "$name=${Uri.encode(value.toString())}" }
            return "stream/${Uri.encode(videoId)}/${Uri.encode(contentType)}?$query"
        }
    }
}

private val STREAM_QUERY_ARGUMENTS = listOf(
    "title", "contentName", "displayName", "poster", "backdrop", "logo", "season", "episode",
    "episodeTitle", "year", "contentId", "parentMetaId", "parentAddonId", "isSeries",
    "isLiveStream", "isDirectLaunch"
)
