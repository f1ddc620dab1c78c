/*
 * Asks the extension loader to make sure extractors for these dex ids are loaded.
 */
package com.sysalin.tv.core.plugin

internal fun PluginManager.loadExtractorsForScrapers(allDexIds: List<String>) {
    externalExtensionLoader.ensureExtractorsLoaded(allDexIds)
}
