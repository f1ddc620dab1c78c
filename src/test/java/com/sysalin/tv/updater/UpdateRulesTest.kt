/*
 * Checks UpdateViewModel's rules for checking, the banner, downloading and installing without any
 * network. A fake GitHubReleaseApi answers with whatever release holds at the moment of the call.
 * An OkHttp interceptor answers every download with status apkStatus and the body APK-BYTES. Tests
 * change release and apkStatus between calls, then settle polls uiState while running the main
 * looper until a condition holds. Every view model is made by viewModel, which records it so that
 * clear can cancel its scope after the test.
 */
package com.sysalin.tv.updater

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.GitHubReleaseApi
import com.sysalin.tv.data.remote.dto.GitHubAssetDto
import com.sysalin.tv.data.remote.dto.GitHubContributorDto
import com.sysalin.tv.data.remote.dto.GitHubReleaseDto
import java.io.File
import kotlinx.coroutines.flow.first
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The update check, banner, download and install rules, against a release list and APK served here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private var release = GitHubReleaseDto(tagName = "v1.1.0", assets = listOf(GitHubAssetDto("Sysalin TV.apk", "http://apk.test/app.apk")))
    private var apkStatus = 200

    private val api = object : GitHubReleaseApi {
        override suspend fun getLatestRelease(owner: String, repo: String): retrofit2.Response<GitHubReleaseDto> =
            retrofit2.Response.success(release)
        override suspend fun getContributors(owner: String, repo: String): retrofit2.Response<List<GitHubContributorDto>> =
            retrofit2.Response.success(emptyList())
    }
    /**
     * The interceptor never calls proceed, so no request leaves the test. apkStatus is read when
     * each request is made, so changing it affects the next download.
     */
    private val http = OkHttpClient.Builder().addInterceptor { chain ->
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(apkStatus).message("")
            .body("APK-BYTES".toResponseBody("application/octet-stream".toMediaType())).build()
    }.build()
    /**
     * The same preferences object goes to each view model and is read directly by the tests, so a
     * stored ignored tag is visible to both.
     */
    private val preferences = UpdatePreferences(context)

    private val viewModels = mutableListOf<UpdateViewModel>()

    private fun viewModel() = UpdateViewModel(context, UpdateRepository(api), preferences, ApkDownloader(http)).also { viewModels += it }

    // As the activity's end would: a store write left waiting on the main thread gives way.
    @After fun clear() {
        viewModels.forEach { it.viewModelScope.cancel() }
        // Twenty rounds of idling with 10 ms pauses, about 200 ms in all, give pending main-thread
        // work time to run once the scopes are cancelled.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Each round runs the main looper's queued tasks, then sleeps 10 ms so background work can
     * move on. After 5 seconds, check fails and reports the state it stopped at.
     */
    private fun UpdateViewModel.settle(until: (UpdateUiState) -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!until(uiState.value)) {
            check(System.currentTimeMillis() < end) { "stuck at ${uiState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun anIgnoredReleaseStaysHiddenFromAutomaticChecksButNotFromAManualOne() {
        val vm = viewModel()
        vm.checkForUpdates(force = false, showNoUpdateFeedback = false)
        vm.settle { !it.isChecking && it.updateAvailable }
        assertTrue(vm.uiState.value.showBanner)

        vm.dismissBanner()
        // Dismissing the banner stores the tag as ignored. Waiting for the store makes sure the
        // next automatic check sees it.
        vm.settle { runBlocking { preferences.getIgnoredTag().first() } == "v1.1.0" }
        vm.checkForUpdates(force = false, showNoUpdateFeedback = false)
        vm.settle { !it.isChecking && it.updateAvailable }
        assertFalse(vm.uiState.value.showBanner)

        // force = true is the manual check, which shows the banner even though v1.1.0 is ignored.
        vm.checkForUpdates(force = true, showNoUpdateFeedback = true)
        vm.settle { !it.isChecking && it.updateAvailable }
        assertTrue(vm.uiState.value.showBanner)

        // With the banner off, automatic checks do not run at all.
        vm.setUpdateBannerEnabled(false)
        release = release.copy(tagName = "v9.0.0")
        vm.checkForUpdates(force = false, showNoUpdateFeedback = false)
        vm.settle { true }
        assertEquals("v1.1.0", vm.uiState.value.update?.tag)
    }

    @Test
    fun aReleaseThatIsNotNewerOrHasNoApkReadsAsUpToDateOrAFailure() {
        val vm = viewModel()
        release = release.copy(tagName = "v1.0.0")
        vm.checkForUpdates(force = true, showNoUpdateFeedback = true)
        vm.settle { it.feedbackMessage != null }
        assertEquals(context.getString(R.string.update_latest_version), vm.uiState.value.feedbackMessage)
        assertFalse(vm.uiState.value.showBanner)
        // Clears the message so the next settle waits for a new one rather than ending on this
        // one.
        vm.consumeFeedbackMessage()

        release = GitHubReleaseDto(tagName = "v2.0.0", assets = listOf(GitHubAssetDto("notes.txt", "http://apk.test/notes.txt")))
        vm.checkForUpdates(force = true, showNoUpdateFeedback = true)
        vm.settle { it.feedbackMessage != null }
        assertEquals("The latest release has no APK", vm.uiState.value.feedbackMessage)
        assertNull(vm.uiState.value.update)

        // Requires 10 to rank above 9, which a plain string comparison would not give, and the
        // local -custom suffix not to block the comparison. A tag such as nightly, with no version
        // number, must not count as newer.
        assertTrue(VersionUtils.isRemoteNewer("v1.2.10", "1.2.9-custom"))
        assertFalse(VersionUtils.isRemoteNewer("nightly", "1.0.0"))
    }

    @Test
    fun aDownloadedApkInstallsOnlyOnceInstallsFromThisAppAreAllowed() {
        val vm = viewModel()
        vm.checkForUpdates(force = true, showNoUpdateFeedback = false)
        vm.settle { !it.isChecking && it.updateAvailable }

        // A failed download keeps the banner up with its error.
        apkStatus = 404
        vm.downloadUpdate()
        vm.settle { !it.isDownloading && it.error != null }
        assertTrue(vm.uiState.value.showBanner)
        assertNull(vm.uiState.value.downloadedApkPath)

        apkStatus = 200
        // With install permission refused, the finished download opens the unknown sources dialog
        // instead of installing.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(false)
        vm.downloadUpdate()
        vm.settle { it.showUnknownSourcesDialog }
        // The space in the asset's name becomes an underscore in the cached file name.
        val apk = File(context.cacheDir, "updates/Sysalin_TV.apk")
        assertEquals(apk.absolutePath, vm.uiState.value.downloadedApkPath)
        assertEquals("APK-BYTES", apk.readText())
        vm.openUnknownSourcesSettings()
        // nextStartedActivity takes the oldest recorded intent, so the settings intent is consumed
        // here before the install intent is read below.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(context as Application).nextStartedActivity.action)

        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        vm.installUpdateOrRequestPermission()
        val install = shadowOf(context as Application).nextStartedActivity
        assertFalse(vm.uiState.value.showUnknownSourcesDialog)
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertNotNull(install.data)
    }
}
