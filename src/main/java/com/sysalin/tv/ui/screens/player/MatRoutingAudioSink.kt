package com.sysalin.tv.ui.screens.player

/**
 * A sink that packs TrueHD into MAT frames for passthrough (PlayerSettings.matPassthroughEnabled).
 * None is installed in this build, so the player never reports MAT output.
 */
internal interface MatRoutingAudioSink {
    fun isMatActive(): Boolean
}
