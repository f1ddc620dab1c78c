/*
 * Passes the chosen audio output channel setting to the view model; callable only from coroutines.
 */
package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.data.local.AudioOutputChannels

internal suspend fun applyAudioOutputChannels(viewModel: PlaybackSettingsViewModel, channels: AudioOutputChannels) = viewModel.setAudioOutputChannels(channels)
