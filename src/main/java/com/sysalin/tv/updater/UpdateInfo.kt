package com.sysalin.tv.updater

/**
 * The newest release found on GitHub: its tag and the APK asset to download.
 */
data class UpdateInfo(
    val tag: String,
    val assetName: String,
    val assetUrl: String,
)
