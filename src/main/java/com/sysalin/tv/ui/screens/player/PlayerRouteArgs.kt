package com.sysalin.tv.ui.screens.player

import androidx.lifecycle.SavedStateHandle
import org.json.JSONObject

/**
 * What the player route carries (ui.navigation.Screen.Player): the stream to play with its request
 * headers, and the title, episode and artwork it belongs to.
 */
data class PlayerRouteArgs(
    val streamUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val title: String = "",
    val contentId: String? = null,
    val contentType: String? = null,
    val videoId: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val episodeTitle: String? = null,
    val year: String? = null,
    val poster: String? = null,
    val backdrop: String? = null,
    val logo: String? = null,
    val addonName: String? = null,
    val filename: String? = null,
    val bingeGroup: String? = null,
    val startPositionMs: Long? = null,
    val startFromBeginning: Boolean = false,
    val isLiveStream: Boolean = false
) {
    companion object {
        /** Route arguments arrive as strings; a blank one counts as absent. */
        fun from(handle: SavedStateHandle): PlayerRouteArgs {
            fun string(key: String): String? = handle.get<Any?>(key)?.toString()?.takeIf { it.isNotBlank() }
            return PlayerRouteArgs(
                streamUrl = string("streamUrl").orEmpty(),
                headers = string("headers")?.let(::parseHeaders).orEmpty(),
                title = string("title").orEmpty(),
                contentId = string("contentId"),
                contentType = string("contentType"),
                videoId = string("videoId"),
                season = string("season")?.toIntOrNull(),
                episode = string("episode")?.toIntOrNull(),
                episodeTitle = string("episodeTitle"),
                year = string("year"),
                poster = string("poster"),
                backdrop = string("backdrop"),
                logo = string("logo"),
                addonName = string("addonName"),
                filename = string("filename"),
                bingeGroup = string("bingeGroup"),
                startPositionMs = string("startPositionMs")?.toLongOrNull(),
                startFromBeginning = string("startFromBeginning")?.toBoolean() == true,
                isLiveStream = string("isLiveStream")?.toBoolean() == true
            )
        }

        /** Headers travel as a JSON object of strings; anything else gives none. */
        private fun parseHeaders(json: String): Map<String, String> = runCatching {
            val o = JSONObject(json)
            o.keys().asSequence().associateWith { o.getString(it) }
        }.getOrDefault(emptyMap())
    }
}
