/*
 * Immutable value holding one player-loading diagnostic event; message, progress and detail are
 * nullable.
 */
package com.sysalin.tv.ui.screens.player

data class PlayerLoadingDiagnosticEvent(
    val timeMs: Long,
    val elapsedMs: Long,
    val phase: String,
    val message: String?,
    val progress: Float?,
    val detail: String?
)
