package com.sysalin.tv.core.auth

import java.io.IOException
import okhttp3.Headers

/** A successful JSON answer of the account server: its HTTP status and body. */
data class AuthHttpResponse(
    val status: Int,
    val body: String,
)

/** The account server refused a request: the endpoint, its HTTP status and the body it sent. */
class AuthHttpException(
    val endpoint: String,
    val status: Int,
    val body: String,
) : IOException("Auth request to $endpoint failed with HTTP $status")

private val SECRET_HEADERS = setOf("authorization", "apikey", "cookie", "set-cookie")

/** The response headers for a diagnostic record, lower-case names, credentials hidden. */
internal fun Headers.toDiagnosticMap(): Map<String, String> =
    names().associate { name ->
        val key = name.lowercase()
        key to if (key in SECRET_HEADERS) "<redacted>" else values(name).joinToString(", ")
    }

/** The HTTP status the account server refused with, null for any other failure. */
internal fun Throwable.authHttpStatus(): Int? = (this as? AuthHttpException)?.status

/** How a refresh of the session's tokens ended. */
enum class SessionRefreshResult {
    REFRESHED,
    /** The server refused the refresh token: the session has ended there. */
    INVALID_SESSION,
    /** No answer, or a server fault: the tokens may still be good. */
    TRANSIENT_FAILURE,
}

/** A refresh's [result] and the failure behind it, if any. */
data class SessionRefreshOutcome(val result: SessionRefreshResult, val error: Throwable? = null)
