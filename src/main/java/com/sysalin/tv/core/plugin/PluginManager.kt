package com.sysalin.tv.core.plugin

import com.sysalin.tv.core.auth.AuthManager
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionLoader
import com.sysalin.tv.core.plugin.cloudstream.ExternalExtensionRunner
import com.sysalin.tv.core.plugin.cloudstream.ExternalRepoParser
import com.sysalin.tv.core.sync.PluginSyncService
import com.sysalin.tv.data.local.PluginDataStore

/**
 * Local plugins: JS scrapers run by [runtime] and CloudStream-style extensions. Built by
 * `di.PluginModule`, one per app.
 */
class PluginManager(
    private val dataStore: PluginDataStore,
    private val runtime: PluginRuntime,
    private val pluginSyncService: PluginSyncService,
    private val authManager: AuthManager,
    private val externalRepoParser: ExternalRepoParser,
    private val externalExtensionLoader: ExternalExtensionLoader,
    private val externalExtensionRunner: ExternalExtensionRunner,
)
