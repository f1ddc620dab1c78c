/*
 * Each route string is the pattern the NavHost registers, with {name} placeholders. Each
 * createRoute fills those placeholders with Uri.encode'd values, so navigate matches the same
 * destination. Stream and Player build their patterns from the argument lists at the bottom of the
 * file. Their createRoute zips those same lists with values in matching order and drops the nulls,
 * so null arguments are left out of the query.
 */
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

    /** Discover opened on one catalog, as a row's See all asks. */
    data object DiscoverCatalog : Screen("discover/{catalogId}/{addonId}/{type}") {
        /**
         * Uri.encode escapes "/", so a value containing a slash stays one path segment. For
         * example, catalogId "top/movies" becomes "top%2Fmovies".
         */
        fun createRoute(catalogId: String, addonId: String, type: String): String =
            "discover/${Uri.encode(catalogId)}/${Uri.encode(addonId)}/${Uri.encode(type)}"
    }
    data object Library : Screen("library")
    data object Settings : Screen("settings")
    data object Account : Screen("account")
    data object SyncCodeGenerate : Screen("sync_code_generate")
    data object SyncCodeClaim : Screen("sync_code_claim")
    data object Profiles : Screen("profiles")
    data object AddonManager : Screen("addon_manager")
    data object CatalogOrder : Screen("catalog_order")
    data object LicensesAttributions : Screen("licenses_attributions")
    data object SupportersContributors : Screen("supporters_contributors")
    data object Calendar : Screen("calendar")
    data object Collections : Screen("collections")

    data object CollectionEditor : Screen("collection_editor/{collectionId}") {
        fun createRoute(collectionId: String): String = "collection_editor/${Uri.encode(collectionId)}"
    }

    data object FolderDetail : Screen("folder/{collectionId}/{folderId}") {
        fun createRoute(collectionId: String, folderId: String): String =
            "folder/${Uri.encode(collectionId)}/${Uri.encode(folderId)}"
    }

    data object AioPlayHome : Screen("aioplay_home")

    data object AioPlayDetails : Screen("aioplay_details/{itemType}/{itemId}") {
        fun createRoute(itemType: String, itemId: String): String =
            "aioplay_details/${Uri.encode(itemType)}/${Uri.encode(itemId)}"
    }

    /** A title's details; [addonBaseUrl] names the add-on whose catalog listed it, when known. */
    data object Detail : Screen("detail/{itemId}/{itemType}?addonBaseUrl={addonBaseUrl}") {
        fun createRoute(itemId: String, itemType: String, addonBaseUrl: String? = null): String =
            "detail/${Uri.encode(itemId)}/${Uri.encode(itemType)}" +
                addonBaseUrl?.takeIf { it.isNotBlank() }?.let { "?addonBaseUrl=${Uri.encode(it)}" }.orEmpty()
    }

    /** A person's page; [personId] is their TMDB id. */
    data object CastDetail : Screen("cast/{personId}") {
        /**
         * An Int id needs no encoding.
         */
        fun createRoute(personId: Int): String = "cast/$personId"
    }

    /** The titles of a TMDB company or network ([entityKind] is a TmdbEntityKind name), shown under [entityName]. */
    data object TmdbEntityBrowse : Screen("tmdb_browse/{entityKind}/{entityId}?entityName={entityName}") {
        /**
         * entityName is always appended, even when empty; "" yields "entityName=".
         */
        fun createRoute(entityKind: String, entityId: Int, entityName: String): String =
            "tmdb_browse/${Uri.encode(entityKind)}/$entityId?entityName=${Uri.encode(entityName)}"
    }

    /**
     * Every STREAM_QUERY_ARGUMENTS name appears as name={name}, so each one is an optional query
     * argument of the one destination.
     */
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
            // zip pairs names and values by position and stops at the shorter list, so both lists
            // must keep the same order and length. toString turns season 2 into "2". The three
            // Booleans are never null, so they always appear, for example
            // "isSeries=false&isLiveStream=false&isDirectLaunch=false".
            val query = STREAM_QUERY_ARGUMENTS.zip(values)
                .filter { (_, value) -> value != null }
                .joinToString("&") { (name, value) -> "$name=${Uri.encode(value.toString())}" }
            // Because the Booleans are always present, the query after "?" is never empty.
            return "stream/${Uri.encode(videoId)}/${Uri.encode(contentType)}?$query"
        }
    }

    /**
     * The internal player for one stream: its URL (path) and request [headers] (a JSON object),
     * and the title, video and artwork it plays (the player resumes, saves progress and finds the
     * next episode with them).
     */
    data object Player : Screen(
        "player/{streamUrl}?" + PLAYER_QUERY_ARGUMENTS.joinToString("&") { "$it={$it}" }
    ) {
        // An empty headers map becomes null and is left out. Otherwise it is serialized as one
        // JSON object string, such as {"Referer":"x"}, and encoded as a single value.
        // startFromBeginning and isLiveStream are never null, so they are always sent.
        fun createRoute(
            streamUrl: String,
            headers: Map<String, String> = emptyMap(),
            title: String? = null,
            contentId: String? = null,
            contentType: String? = null,
            videoId: String? = null,
            season: Int? = null,
            episode: Int? = null,
            episodeTitle: String? = null,
            year: String? = null,
            poster: String? = null,
            backdrop: String? = null,
            logo: String? = null,
            addonName: String? = null,
            filename: String? = null,
            bingeGroup: String? = null,
            startPositionMs: Long? = null,
            startFromBeginning: Boolean = false,
            isLiveStream: Boolean = false,
        ): String {
            // Same order as PLAYER_QUERY_ARGUMENTS.
            val values = listOf(
                headers.takeIf { it.isNotEmpty() }?.let { org.json.JSONObject(it).toString() },
                title, contentId, contentType, videoId, season, episode, episodeTitle, year, poster,
                backdrop, logo, addonName, filename, bingeGroup, startPositionMs, startFromBeginning,
                isLiveStream
            )
            // Same positional pairing as Stream: the values list must follow
            // PLAYER_QUERY_ARGUMENTS item for item.
            val query = PLAYER_QUERY_ARGUMENTS.zip(values)
                .filter { (_, value) -> value != null }
                .joinToString("&") { (name, value) -> "$name=${Uri.encode(value.toString())}" }
            return "player/${Uri.encode(streamUrl)}?$query"
        }
    }
}

/**
 * These names must match the placeholders the Player destination reads, in the order of the values
 * list in Player.createRoute.
 */
private val PLAYER_QUERY_ARGUMENTS = listOf(
    "headers", "title", "contentId", "contentType", "videoId", "season", "episode", "episodeTitle",
    "year", "poster", "backdrop", "logo", "addonName", "filename", "bingeGroup", "startPositionMs",
    "startFromBeginning", "isLiveStream"
)

/**
 * Internal, so other code in the module can read these names. Their order must match the values
 * list in Stream.createRoute.
 */
internal val STREAM_QUERY_ARGUMENTS = listOf(
    "title", "contentName", "displayName", "poster", "backdrop", "logo", "season", "episode",
    "episodeTitle", "year", "contentId", "parentMetaId", "parentAddonId", "isSeries",
    "isLiveStream", "isDirectLaunch"
)
