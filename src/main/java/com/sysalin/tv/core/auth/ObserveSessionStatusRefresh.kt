/*
 * Refreshes the current session after it becomes unauthenticated and closes the startup auth
 * diagnostics according to the refresh result. A refreshed session ends as success. An invalid one
 * is cleared and ends as signed_out. A transient failure ends as failed and leaves the auth state
 * as it is.
 */
package com.sysalin.tv.core.auth

import android.util.Log
import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession

internal suspend fun AuthManager.observeSessionStatusRefresh(
    refreshToken: String,
    diagnostics: AuthDiagnosticsSession? = null,
) {
    // Refresh goes through the serialized path so concurrent refresh callers don't race.
    val outcome = refreshCurrentSessionSerialized(
        refreshToken = refreshToken,
        reason = "Session became unauthenticated",
        diagnostics = diagnostics,
    )
    when (outcome.result) {
        SessionRefreshResult.REFRESHED -> {
            finishStartupAuthDiagnostics(
                status = "success",
                reason = "startup_refresh_token_completed",
            )
        }
        SessionRefreshResult.INVALID_SESSION -> {
            // The invalid session is cleared before the diagnostics close, so the signed_out
            // record comes after the local sign-out.
            clearInvalidRemoteSession(outcome.error)
            finishStartupAuthDiagnostics(
                status = "signed_out",
                reason = "startup_refresh_token_invalid",
                endpoint = "/auth/v1/token?grant_type=refresh_token",
                httpStatus = outcome.error?.authHttpStatus(),
                error = outcome.error,
            )
        }
        SessionRefreshResult.TRANSIENT_FAILURE -> {
            Log.w("AuthManager", "Session refresh failed transiently; keeping current auth state")
            // When outcome.error is null, httpStatus is passed as null too.
            finishStartupAuthDiagnostics(
                status = "failed",
                reason = "startup_refresh_token_transient_failure",
                endpoint = "/auth/v1/token?grant_type=refresh_token",
                httpStatus = outcome.error?.authHttpStatus(),
                error = outcome.error,
            )
        }
    }
}
