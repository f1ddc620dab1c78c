/*
 * Forwards to the view model's disableAfrAndResolution and can be called only from a coroutine or
 * other suspend code.
 */
package com.sysalin.tv.ui.screens.settings

suspend fun disableAfrAndResolution(viewModel: PlaybackSettingsViewModel) { viewModel.disableAfrAndResolution() }
