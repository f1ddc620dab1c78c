package com.sysalin.tv.core.auth.diagnostics

import android.util.Log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** JSON fields whose values never reach a diagnostic record or a log line. */
private val SECRET_FIELD = Regex(
    "(\"[A-Za-z_]*(?:token|password|secret|code_verifier)[A-Za-z_]*\"\\s*:\\s*)\"[^\"]*\"",
    RegexOption.IGNORE_CASE
)

/** [body] with the values of token, password and secret fields replaced; null when blank. */
fun authDiagnosticFilteredBody(body: String?): String? {
    if (body.isNullOrBlank()) return null
    return SECRET_FIELD.replace(body) { "${it.groupValues[1]}\"<redacted>\"" }
}

/**
 * The record of one auth flow (startup refresh, QR sign-in): each HTTP response it saw and the
 * one terminal outcome that ends it. The first terminal outcome wins; later ones are ignored.
 */
class AuthDiagnosticsSession {
    /** When the flow began, in wall-clock milliseconds. */
    val startedAtMs: Long = System.currentTimeMillis()

    data class ResponseRecord(
        val endpoint: String,
        val method: String,
        val url: String,
        val status: Int,
        val success: Boolean,
        val headers: Map<String, String>,
        val body: String?,
        val contentType: String?,
        val atMs: Long = System.currentTimeMillis(),
    )

    data class Terminal(
        val status: String,
        val reason: String,
        val endpoint: String?,
        val httpStatus: Int?,
        val error: String?,
    )

    private val mutex = Mutex()
    private val _responses = mutableListOf<ResponseRecord>()

    val responses: List<ResponseRecord>
        get() = synchronized(_responses) { _responses.toList() }

    @Volatile
    var terminal: Terminal? = null
        private set

    fun recordResponse(
        endpoint: String,
        method: String,
        url: String,
        status: Int,
        success: Boolean,
        headers: Map<String, String>,
        bodyText: String,
        contentType: String?,
    ) {
        val record = ResponseRecord(
            endpoint = endpoint,
            method = method,
            url = url.substringBefore('?'),
            status = status,
            success = success,
            headers = headers,
            body = authDiagnosticFilteredBody(bodyText),
            contentType = contentType,
        )
        synchronized(_responses) { _responses += record }
    }

    suspend fun finishTerminal(
        status: String,
        reason: String,
        endpoint: String? = null,
        httpStatus: Int? = null,
        error: Throwable? = null,
    ) {
        mutex.withLock {
            if (terminal != null) return
            val errorText = error?.let { e ->
                e::class.java.simpleName + (e.message?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: "")
            }
            terminal = Terminal(status, reason, endpoint, httpStatus, errorText)
            Log.i(
                TAG,
                "auth diagnostics status=$status reason=$reason endpoint=$endpoint " +
                    "http=$httpStatus responses=${responses.size} error=$errorText"
            )
        }
    }

    private companion object {
        const val TAG = "AuthDiagnostics"
    }
}
