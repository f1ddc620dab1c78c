package com.sysalin.tv.ui.screens.player

/**
 * A sink that sends TrueHD out as MAT frames for passthrough (PlayerSettings.matPassthroughEnabled):
 * the player's PlaybackSpeedAwareAudioSink, whose output is told it takes TrueHD where it takes MAT.
 */
internal interface MatRoutingAudioSink {
    fun isMatActive(): Boolean
}
