package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/**
 * The link each video played from last ("Reuse the last stream link"), by target ("type:videoId"),
 * in the active profile's "stream_link_cache" store (each a JSON object with the time it played).
 */
@Singleton
class StreamLinkCacheDataStore @Inject constructor(
    private val factory: ProfileDataStoreFactory,
    private val profileManager: ProfileManager,
) {
    private fun store() = factory.get(profileManager.activeProfileId.value, "stream_link_cache")

    /** Keeps [url] (with its request [headers]) as the link [key] plays from, with its add-on, file and binge group. */
    suspend fun save(key: String, url: String, headers: Map<String, String>, addonName: String?, filename: String?, bingeGroup: String?) {
        val json = JSONObject()
            .put("url", url)
            .put("headers", JSONObject(headers))
            .put("addonName", addonName.orEmpty())
            .put("filename", filename)
            .put("bingeGroup", bingeGroup)
            .put("savedAt", System.currentTimeMillis())
        store().edit { it[stringPreferencesKey(key)] = json.toString() }
    }

    /** The stream [key] played from last, kept no longer than [maxAgeMs] ago; null otherwise. */
    suspend fun get(key: String, maxAgeMs: Long): Stream? {
        val json = store().data.first()[stringPreferencesKey(key)]?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
        if (System.currentTimeMillis() - json.optLong("savedAt") > maxAgeMs) return null
        val headers = json.optJSONObject("headers")?.let { h -> h.keys().asSequence().associateWith { h.getString(it) } }.orEmpty()
        return Stream(
            url = json.getString("url"),
            addonName = json.optString("addonName"),
            behaviorHints = StreamBehaviorHints(
                bingeGroup = json.optString("bingeGroup").ifBlank { null },
                proxyHeaders = headers.ifEmpty { null },
                filename = json.optString("filename").ifBlank { null }
            )
        )
    }
}
