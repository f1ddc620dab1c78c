/*
 * Passes the API key string unchanged to the view model's setter.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun setObrelioApiKey(viewModel: PlaybackSettingsViewModel, apiKey: String) { viewModel.setObrelioApiKey(apiKey) }
