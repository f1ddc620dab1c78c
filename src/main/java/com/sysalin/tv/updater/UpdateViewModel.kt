/*
 * Holds the screen state for checking, downloading and installing app updates, and changes it only
 * by copying into one shared MutableStateFlow. A check fetches the latest release through
 * UpdateRepository and records the check time. UpdateBannerPolicy then decides whether the banner
 * shows, using the stored ignored tag. The user then calls downloadUpdate, which saves the asset
 * under the cache directory and moves straight on to installUpdateOrRequestPermission. If the app
 * may not install packages, that step shows the unknown-sources dialog, whose action is
 * openUnknownSourcesSettings.
 */
package com.sysalin.tv.updater

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysalin.tv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class UpdateViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val updateRepository: UpdateRepository,
    private val updatePreferences: UpdatePreferences,
    private val apkDownloader: ApkDownloader
) : ViewModel() {

    /**
     * This is the single source of truth. Every method changes it with update, which applies each
     * copy atomically, so coroutines running at the same time do not overwrite each other's
     * fields.
     */
    private val _uiState = MutableStateFlow(UpdateUiState())
    val uiState: StateFlow<UpdateUiState> = _uiState.asStateFlow()

    /** The page of this build's source code (About). */
    val repositoryPageUrl: String get() = updateRepository.repositoryPageUrl

    /**
     * The stored banner setting is read only once, here. Until this finishes, updateBannerEnabled
     * keeps whatever default UpdateUiState gives it, and a non-forced check made before then is
     * judged against that default.
     */
    init {
        viewModelScope.launch {
            val enabled = updatePreferences.getUpdateBannerEnabled().first()
            _uiState.update { it.copy(updateBannerEnabled = enabled) }
        }
    }

    fun checkForUpdates(force: Boolean, showNoUpdateFeedback: Boolean) {
        // Automatic checks are skipped while the banner is turned off. A forced check always runs.
        if (!force && !_uiState.value.updateBannerEnabled) return

        viewModelScope.launch {
            // Any banner, dialog, error or message from the previous check is cleared before the
            // network call.
            _uiState.update {
                it.copy(
                    isChecking = true,
                    showBanner = false,
                    showUnknownSourcesDialog = false,
                    error = null,
                    feedbackMessage = null
                )
            }

            val ignoredTag = updatePreferences.getIgnoredTag().first()
            val result = updateRepository.getLatestUpdate()
            // The check time is recorded whether the fetch succeeds or fails.
            updatePreferences.setLastCheckAtMs(System.currentTimeMillis())

            result.onSuccess { info ->
                val available = VersionUtils.isRemoteNewer(info.tag, "1.0.0-custom-aioplay")
                val shouldShowBanner = UpdateBannerPolicy.shouldShow(
                    updateAvailable = available,
                    isManualCheck = force,
                    updateBannerEnabled = _uiState.value.updateBannerEnabled,
                    ignoredTag = ignoredTag,
                    updateTag = info.tag
                )

                _uiState.update { state ->
                    state.copy(
                        isChecking = false,
                        upToDate = !available,
                        update = if (available) info else null,
                        updateAvailable = available,
                        isDownloading = false,
                        downloadProgress = null,
                        // A previously downloaded APK is only reused for the same release tag
                        downloadedApkPath = if (available && state.update?.tag == info.tag) {
                            state.downloadedApkPath
                        } else {
                            null
                        },
                        showBanner = shouldShowBanner,
                        showUnknownSourcesDialog = false,
                        error = null,
                        feedbackMessage = if (showNoUpdateFeedback && !available) {
                            context.getString(R.string.update_latest_version)
                        } else {
                            null
                        }
                    )
                }
            }.onFailure { err ->
                val failureFeedback = if (showNoUpdateFeedback) {
                    err.message ?: context.getString(R.string.update_error_check_failed)
                } else {
                    null
                }
                _uiState.update {
                    it.copy(
                        isChecking = false,
                        upToDate = false,
                        update = null,
                        updateAvailable = false,
                        isDownloading = false,
                        downloadProgress = null,
                        downloadedApkPath = null,
                        showBanner = false,
                        showUnknownSourcesDialog = false,
                        error = null,
                        feedbackMessage = failureFeedback
                    )
                }
            }
        }
    }

    fun dismissBanner() {
        // The tag is read before the state changes. It is stored as ignored and passed to
        // UpdateBannerPolicy on later checks.
        val tag = _uiState.value.update?.tag
        _uiState.update {
            it.copy(
                showBanner = false,
                showUnknownSourcesDialog = false,
                error = null
            )
        }
        if (tag != null) {
            viewModelScope.launch { updatePreferences.setIgnoredTag(tag) }
        }
    }

    fun dismissUnknownSourcesDialog() {
        _uiState.update { it.copy(showUnknownSourcesDialog = false) }
    }

    fun consumeFeedbackMessage() {
        _uiState.update { it.copy(feedbackMessage = null) }
    }

    fun setUpdateBannerEnabled(enabled: Boolean) {
        val value = enabled
        val bannerVisibilityChanged = _uiState.value.updateBannerEnabled != value

        // Turning the banner off hides the banner and dialog at once. Turning it on leaves them as
        // they are and does not show anything.
        _uiState.update { state ->
            state.copy(
                showBanner = if (value) state.showBanner else false,
                showUnknownSourcesDialog = if (value) state.showUnknownSourcesDialog else false,
                updateBannerEnabled = value
            )
        }

        // The in-memory state changes first, and the stored value follows asynchronously.
        viewModelScope.launch {
            updatePreferences.setUpdateBannerEnabled(value)
        }
    }

    fun downloadUpdate() {
        // Nothing happens when there is no known update to download.
        val info = _uiState.value.update ?: return

        viewModelScope.launch {
            _uiState.update { it.copy(isDownloading = true, downloadProgress = 0f, error = null) }

            val updatesDir = File(context.cacheDir, "updates")
            // Replace characters that are unsafe in file names
            val safeAssetName = info.assetName.replace(Regex("[^a-zA-Z0-9._-]"), "_")
            val outputFile = File(updatesDir, safeAssetName)

            // The download runs on the IO dispatcher. The progress callback updates state from
            // that thread, which update allows.
            val downloadResult = withContext(Dispatchers.IO) {
                apkDownloader.download(
                    url = info.assetUrl,
                    outputFile = outputFile
                ) { downloadedBytes, totalBytes ->
                    val progress = if (totalBytes != null && totalBytes > 0L) {
                        (downloadedBytes.toFloat() / totalBytes.toFloat()).coerceIn(0f, 1f)
                    } else {
                        null
                    }
                    _uiState.update { it.copy(downloadProgress = progress) }
                }
            }

            downloadResult.onSuccess { apkFile ->
                _uiState.update {
                    it.copy(
                        isDownloading = false,
                        downloadProgress = null,
                        downloadedApkPath = apkFile.absolutePath,
                        error = null
                    )
                }
                // Installation starts as soon as the download finishes, with no further user
                // action.
                installUpdateOrRequestPermission()
            }.onFailure { err ->
                _uiState.update {
                    // The banner is shown again with the error so that the user can retry.
                    it.copy(
                        isDownloading = false,
                        downloadProgress = null,
                        downloadedApkPath = null,
                        showBanner = true,
                        error = err.message ?: context.getString(R.string.update_error_download_failed)
                    )
                }
            }
        }
    }

    fun installUpdateOrRequestPermission() {
        // Nothing happens unless a download has finished and its path is stored.
        val path = _uiState.value.downloadedApkPath ?: return
        val file = File(path)
        // The cached file can disappear between download and install, so it is checked here.
        if (!file.exists()) {
            _uiState.update { it.copy(showBanner = true, error = context.getString(R.string.update_error_apk_missing)) }
            return
        }

        // Without install permission, the dialog is shown instead. The user then reaches the
        // system setting through openUnknownSourcesSettings.
        if (ApkInstaller.canRequestPackageInstalls(context)) {
            _uiState.update { it.copy(showUnknownSourcesDialog = false) }
            ApkInstaller.launchInstall(context, file)
        } else {
            _uiState.update {
                it.copy(
                    showBanner = true,
                    showUnknownSourcesDialog = true
                )
            }
        }
    }

    fun openUnknownSourcesSettings() {
        val intent = ApkInstaller.buildUnknownSourcesSettingsIntent(context)
        // If no settings intent is available, the call does nothing.
        if (intent != null) {
            context.startActivity(intent)
        }
    }
}
