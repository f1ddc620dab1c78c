package com.sysalin.tv.core.plugin

/**
 * Runs the code of JS scraper plugins. Built by `di.PluginModule`, one per app.
 */
class PluginRuntime
