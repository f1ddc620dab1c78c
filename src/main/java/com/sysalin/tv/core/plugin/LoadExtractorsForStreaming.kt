/*
 * Makes the same loader call for the streaming path, to make sure extractors for these dex ids are
 * loaded.
 */
package com.sysalin.tv.core.plugin

internal fun PluginManager.loadExtractorsForStreaming(allDexIds: List<String>) {
    externalExtensionLoader.ensureExtractorsLoaded(allDexIds)
}
