package com.sysalin.tv.aioplay

import androidx.navigation.NavHostController
import kotlinx.coroutines.delay

// Keeps the playback session alive; once a heartbeat fails, ends it and returns home.
internal suspend fun runPlaybackHeartbeat(
    sessionId: String,
    viewModel: AioPlayViewModel,
    navController: NavHostController
) {
    // A blank id sends no heartbeat and no finish.
    if (sessionId.isBlank()) return
    // The first beat comes 30 seconds after start, then one every 30 seconds until a beat fails.
    delay(30_000)
    while (viewModel.heartbeatPlayback(sessionId).isSuccess) {
        delay(30_000)
    }
    viewModel.finishPlayback(sessionId)
    navController.popBackStack("aioplay_home", inclusive = false)
}
