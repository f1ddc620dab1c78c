package com.sysalin.tv.core.plugin

private fun PluginManager.loadExtractorsForStreaming(allDexIds: List<String>) {
    // Same loader call as the scraper path; every given dex id is requested.
    externalExtensionLoader.ensureExtractorsLoaded(allDexIds)
}
