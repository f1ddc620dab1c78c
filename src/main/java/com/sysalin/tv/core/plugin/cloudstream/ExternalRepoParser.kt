package com.sysalin.tv.core.plugin.cloudstream

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sysalin.tv.domain.model.ExternalPluginEntry
import com.sysalin.tv.domain.model.ExternalRepoManifest
import javax.inject.Inject
import javax.inject.Singleton

/** Reads external (CloudStream-style) repositories: a manifest naming plugin lists, each list its extensions. */
@Singleton
class ExternalRepoParser @Inject constructor(
    private val moshi: Moshi,
) {
    /** The external repository manifest in [json]; null when it is none (it names no plugin lists). */
    fun parseManifest(json: String): ExternalRepoManifest? =
        runCatching { moshi.adapter(ExternalRepoManifest::class.java).fromJson(json) }.getOrNull()
            ?.takeIf { it.pluginLists.isNotEmpty() }

    /** The extensions of one plugin list; none when it cannot be read. */
    fun parsePluginList(json: String): List<ExternalPluginEntry> = runCatching {
        moshi.adapter<List<ExternalPluginEntry>>(Types.newParameterizedType(List::class.java, ExternalPluginEntry::class.java))
            .fromJson(json)
    }.getOrNull().orEmpty()
}
