/*
 * Builds one report from a finished AuthDiagnosticsSession and posts it through
 * AuthDiagnosticReportApi. submit takes the session's terminal outcome and recorded responses,
 * adds package and Build details of the device and the backend host found by hostOf, then sends
 * the request. A session with no terminal outcome yields no report. A failure of the send call is
 * logged, with only the terminal section serialized by Moshi, and becomes a null id.
 */
package com.sysalin.tv.data.repository

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import com.squareup.moshi.Moshi
import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession
import com.sysalin.tv.data.remote.api.AuthDiagnosticReportApi
import com.sysalin.tv.data.remote.dto.AuthDiagnosticAppDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticDeviceDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticEnvironmentDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticEventDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticFlowDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticReportRequestDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticResponseDto
import com.sysalin.tv.data.remote.dto.AuthDiagnosticTerminalDto
import com.sysalin.tv.domain.model.ServerConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URI
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** The web page a TV sign-in's QR code leads to (BuildConfig.TV_LOGIN_WEB_BASE_URL). */
private const val TV_LOGIN_WEB_BASE_URL = "https://app.example/tv-login"

/**
 * Sends the record of an auth flow that did not succeed (the startup refresh, a QR sign-in) to the
 * reports server: the app, device and server, each response seen, and the outcome.
 */
@Singleton
class AuthDiagnosticReportRepository @Inject constructor(
    private val api: AuthDiagnosticReportApi,
    private val moshi: Moshi,
    @ApplicationContext private val context: Context,
) {
    /** The report's id, or null when it could not be sent (a report never fails its flow). */
    suspend fun submit(
        session: AuthDiagnosticsSession,
        flowType: String,
        serverConfiguration: ServerConfiguration? = null,
        qrTraceId: Long? = null,
    ): String? {
        // A session that has not yet recorded its terminal outcome is not reported, and submit
        // returns null before it touches the package manager or the network.
        val terminal = session.terminal ?: return null
        // One clock read serves both endedAtMs and elapsedMs, so they always agree; for example,
        // started at 1000 and ended at 4500 gives elapsedMs 3500.
        val endedAtMs = System.currentTimeMillis()
        // Flags 0 asks only for basic package info. A null versionName is sent as an empty string,
        // and PackageInfoCompat reads the long version code on every API level.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Without a server configuration the backend URL is empty, and hostOf then returns null
        // for the host fields built from it.
        val backendUrl = serverConfiguration?.backendUrl.orEmpty()
        // Each submit gets a fresh random flow id. terminal.error is cut at its first colon, so
        // "Timeout: socket closed" is sent as "Timeout". Each recorded response becomes one
        // http_response event, timed relative to the session start.
        val request = AuthDiagnosticReportRequestDto(
            schemaVersion = 1,
            startedAtMs = session.startedAtMs,
            endedAtMs = endedAtMs,
            elapsedMs = endedAtMs - session.startedAtMs,
            app = AuthDiagnosticAppDto(context.packageName, packageInfo.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(packageInfo), debugBuild = false),
            device = AuthDiagnosticDeviceDto(
                Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
                Build.SUPPORTED_ABIS.toList(),
            ),
            environment = AuthDiagnosticEnvironmentDto(
                supabaseUrl = backendUrl,
                supabaseHost = hostOf(backendUrl),
                tvLoginWebBaseUrl = TV_LOGIN_WEB_BASE_URL,
                tvLoginHost = hostOf(backendUrl),
                tvLoginWebHost = hostOf(TV_LOGIN_WEB_BASE_URL),
                reportsBaseUrlConfigured = true,
            ),
            flow = AuthDiagnosticFlowDto(flowType, UUID.randomUUID().toString(), qrTraceId),
            terminal = AuthDiagnosticTerminalDto(terminal.status, terminal.reason, terminal.endpoint, terminal.httpStatus, terminal.error?.substringBefore(':')),
            timeline = session.responses.map { record ->
                AuthDiagnosticEventDto(
                    type = "http_response",
                    timeMs = record.atMs,
                    elapsedMs = record.atMs - session.startedAtMs,
                    endpoint = record.endpoint,
                    method = record.method,
                    url = record.url,
                    response = AuthDiagnosticResponseDto(record.status, record.headers, record.body),
                )
            },
            exceptions = emptyList(),
            rawLogs = emptyList(),
        )
        // reportId is used when the server gives it, else id. A thrown call is caught and logged,
        // and null is returned, so the report never decides the outcome of the flow it describes.
        return runCatching { api.submitReport(request).let { it.reportId ?: it.id } }
            .onFailure { Log.w("AuthDiagnosticReport", "Report not sent: ${moshi.adapter(AuthDiagnosticTerminalDto::class.java).toJson(request.terminal)}", it) }
            .getOrNull()
    }

    /**
     * Malformed input that makes URI throw gives null. A string without a scheme parses as a bare
     * path with no host, so it also gives null.
     */
    private fun hostOf(url: String): String? = runCatching { URI(url).host }.getOrNull()
}
