package com.sysalin.tv.ui.screens.stream

import com.sysalin.tv.data.local.PlayerSettings

import kotlinx.coroutines.flow.update

/**
 * Prepares direct debrid streams for the current list of all streams. Each prepared
 * stream replaces its original in the addon groups, and the flat and filtered stream
 * lists are rebuilt from them.
 */
internal suspend fun StreamScreenViewModel.directDebridPreparation(
    playerSettings: PlayerSettings,
    installedAddonOrder: List<String>,
) {
    // The callback runs once for each prepared stream; every call applies its own atomic state
    // update.
    directDebridStreamPreparer.prepare(
        streams = _uiState.value.allStreams,
        season = season,
        episode = episode,
        playerSettings = playerSettings,
        installedAddonOrder = installedAddonOrder.toSet(),
    ) { original, prepared ->
        _uiState.update { current ->
            val updatedAddonStreams = directDebridStreamPreparer
                .replacePreparedStream(current.addonStreams, original, prepared)
            // If the original stream is no longer in the groups, the replacement changes nothing,
            // and returning the same state avoids emitting a new value.
            if (updatedAddonStreams == current.addonStreams) {
                current
            } else {
                val allStreams = updatedAddonStreams.flatMap { it.streams }
                // Rebuilding keeps the active addon filter; a null filter shows every stream.
                val selectedAddon = current.selectedAddonFilter
                current.copy(
                    addonStreams = updatedAddonStreams,
                    allStreams = allStreams,
                    filteredStreams = selectedAddon?.let { addon ->
                        allStreams.filter { it.addonName == addon }
                    } ?: allStreams,
                )
            }
        }
    }
}
