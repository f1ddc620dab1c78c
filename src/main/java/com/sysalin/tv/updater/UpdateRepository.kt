package com.sysalin.tv.updater

import com.sysalin.tv.core.di.GITHUB_BASE_URL_PROPERTY
import com.sysalin.tv.data.remote.api.GitHubReleaseApi
import javax.inject.Inject
import javax.inject.Singleton

private const val GITHUB_OWNER = "example-owner"
private const val GITHUB_REPO = "SysalinTV-Custom"
private const val GITHUB_WEB_URL = "https://github.com"

/**
 * Reads the app's latest release from GitHub.
 */
@Singleton
class UpdateRepository @Inject constructor(
    private val api: GitHubReleaseApi,
) {
    /** This build's repository page on GitHub (on the release stand-in when github.baseUrl names one). */
    val repositoryPageUrl: String
        get() = "${(System.getProperty(GITHUB_BASE_URL_PROPERTY) ?: GITHUB_WEB_URL).trimEnd('/')}/$GITHUB_OWNER/$GITHUB_REPO"

    /**
     * The latest release with its first APK asset. Fails on an HTTP error, a release without a tag
     * or one without an APK.
     */
    suspend fun getLatestUpdate(): Result<UpdateInfo> = runCatching {
        val response = api.getLatestRelease(GITHUB_OWNER, GITHUB_REPO)
        check(response.isSuccessful) { "Update check failed (HTTP ${response.code()})" }
        val release = checkNotNull(response.body()) { "Update check returned no release" }
        val tag = checkNotNull(release.tagName?.takeIf { it.isNotBlank() }) { "The latest release has no tag" }
        val apk = checkNotNull(release.assets.firstOrNull { it.name.endsWith(".apk", ignoreCase = true) }) {
            "The latest release has no APK"
        }
        UpdateInfo(tag = tag, assetName = apk.name, assetUrl = apk.browserDownloadUrl, releaseNotes = release.body?.takeIf { it.isNotBlank() })
    }
}
