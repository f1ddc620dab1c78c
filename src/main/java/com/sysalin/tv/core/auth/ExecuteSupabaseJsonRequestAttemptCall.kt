/*
 * Runs one Supabase auth HTTP attempt synchronously through OkHttp and reads the whole body as
 * text. It records the response in the optional diagnostics session and logs a filtered snippet
 * with the elapsed time. A non-successful status throws AuthHttpException with the status and
 * body, and a successful one returns them as AuthHttpResponse.
 */
package com.sysalin.tv.core.auth

import android.os.SystemClock
import android.util.Log
import com.sysalin.tv.core.auth.diagnostics.AuthDiagnosticsSession
import com.sysalin.tv.core.auth.diagnostics.authDiagnosticFilteredBody
import com.sysalin.tv.core.logging.bodySnippetForLog
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun executeSupabaseJsonRequestAttemptCall(
    client: OkHttpClient,
    request: Request,
    session: AuthDiagnosticsSession?,
    endpoint: String,
    method: String,
    url: String,
    requestId: Long,
    attemptLabel: String,
    requestStartedAtMs: Long,
): AuthHttpResponse {
    // execute() blocks the calling thread, and use closes the response after the body has been
    // read, even when the exception below is thrown.
    return client.newCall(request).execute().use { response ->
        val responseBody = response.body
        val contentType = responseBody?.contentType()?.toString()
        // A missing body becomes an empty string, so recording and logging still run.
        val bodyText = responseBody?.string().orEmpty()
        session?.recordResponse(
            endpoint = endpoint,
            method = method,
            url = url,
            status = response.code,
            success = response.isSuccessful,
            headers = response.headers.toDiagnosticMap(),
            bodyText = bodyText,
            contentType = contentType,
        )
        Log.d(
            "AuthManager",
            "auth response #$requestId attempt=$attemptLabel endpoint=$endpoint http=${response.code} " +
                "success=${response.isSuccessful} bodyBytes=${bodyText.length} " +
                "elapsedMs=${SystemClock.elapsedRealtime() - requestStartedAtMs} " +
                "body=${bodySnippetForLog(authDiagnosticFilteredBody(bodyText).orEmpty())}",
        )
        // The check comes after recording and logging, so failed attempts are still captured.
        if (!response.isSuccessful) {
            throw AuthHttpException(
                endpoint = endpoint,
                status = response.code,
                body = bodyText,
            )
        }
        AuthHttpResponse(
            status = response.code,
            body = bodyText,
        )
    }
}
