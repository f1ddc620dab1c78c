package com.sysalin.tv.updater

/**
 * State of the update check, the banner and the APK download. [downloadProgress] is 0..1, or
 * null while the download size is unknown; [upToDate] once a check found nothing newer.
 */
data class UpdateUiState(
    val updateBannerEnabled: Boolean = true,
    val isChecking: Boolean = false,
    val upToDate: Boolean = false,
    val update: UpdateInfo? = null,
    val updateAvailable: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Float? = null,
    val downloadedApkPath: String? = null,
    val showBanner: Boolean = false,
    val showUnknownSourcesDialog: Boolean = false,
    val error: String? = null,
    val feedbackMessage: String? = null,
)
