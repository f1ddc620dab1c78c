/*
 * Passes a terminal startup status, a reason and an optional endpoint, HTTP status and error
 * unchanged to the given diagnostics session, without using the AuthManager receiver.
 */
package com.sysalin.tv.core.auth

import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession

internal suspend fun AuthManager.finishStartupAuthDiagnosticsTerminal(
    session: AuthDiagnosticsSession,
    status: String,
    reason: String,
    endpoint: String? = null,
    httpStatus: Int? = null,
    error: Throwable? = null,
) {
    session.finishTerminal(
        status = status,
        reason = reason,
        endpoint = endpoint,
        httpStatus = httpStatus,
        error = error,
    )
}
