package com.sysalin.tv.updater

/**
 * The newest release found on GitHub: its tag, the APK asset to download and its release notes
 * (null when it has none).
 */
data class UpdateInfo(
    val tag: String,
    val assetName: String,
    val assetUrl: String,
    val releaseNotes: String? = null,
)
