package com.sysalin.tv.ui.screens.account

import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession

/**
 * Finishes the diagnostics session as terminal with status cancelled and reason qr_login_cleared,
 * passing null as the third argument.
 */
internal suspend fun clearQrLoginSessionDiagnostics(
    diagnostics: AuthDiagnosticsSession,
) {
    diagnostics.finishTerminal(
        status = "cancelled",
        reason = "qr_login_cleared",
        null,
    )
}
