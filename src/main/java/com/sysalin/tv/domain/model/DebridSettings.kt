package com.sysalin.tv.domain.model

/**
 * The debrid providers' settings: which API keys are set, whether the cloud library shows, and
 * how streams resolved through a provider are ordered and shown.
 */
data class DebridSettings(
    val torboxApiKey: String = "",
    val premiumizeApiKey: String = "",
    val realDebridApiKey: String = "",
    val cloudLibraryEnabled: Boolean = false,
    /** How many of a stream list's debrid streams are resolved ahead (instant playback); 0 is off. */
    val instantPlaybackStreamCount: Int = 0,
    val streamPreferences: DebridStreamPreferences = DebridStreamPreferences()
)

/**
 * How debrid streams are sorted, whether uncached ones are listed, and the templates their names
 * and descriptions are made from (blank keeps the add-on's own; see DebridStreamTemplateEngine).
 */
data class DebridStreamPreferences(
    val sortMode: String = "default",
    val showUncached: Boolean = true,
    val nameTemplate: String = "",
    val descriptionTemplate: String = ""
)
