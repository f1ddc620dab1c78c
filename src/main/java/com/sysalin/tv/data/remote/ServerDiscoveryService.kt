/*
 * Turns an address the user typed into a ServerConfiguration. discover normalizes the address to a
 * base URL, fetches the fixed discovery path on the IO dispatcher with this class's own OkHttp
 * client, and caps the body size before handing the text to parseDocument. Each check that fails
 * throws a DiscoveryException with its Reason, and runCatching returns it as a failed Result.
 * normalizeBaseUrl and parseDocument are pure companion functions, so they need no network.
 */
package com.sysalin.tv.data.remote

import com.sysalin.tv.domain.model.ServerConfiguration
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Finds a self-hosted server from the address the user types, through the discovery document at
 * `<base>/.well-known/sysalin…`.
 */
@Singleton
class ServerDiscoveryService @Inject constructor() {

    /**
     * A host that is too slow or unreachable fails with an IOException after 10 seconds, which
     * discover reports as CONNECTION.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /** Why a discovery failed; [httpStatus] only for [Reason.HTTP]. */
    class DiscoveryException(val reason: Reason, val httpStatus: Int? = null) : Exception(reason.name)

    /**
     * Each value belongs to exactly one check in discover or parseDocument, and its name is also
     * the exception message.
     */
    enum class Reason { INVALID_URL, CONNECTION, HTTP, MISSING_CONFIGURATION, RESPONSE_TOO_LARGE, INVALID_DOCUMENT, VERSION, NOT_SELF_HOSTED, NO_AUTH }

    /** The server the document at [address] describes, or a [DiscoveryException]. */
    suspend fun discover(address: String): Result<ServerConfiguration> = runCatching {
        // A blank address, a scheme other than http(s) or a missing host fails here, before any
        // request is made.
        val base = normalizeBaseUrl(address) ?: throw DiscoveryException(Reason.INVALID_URL)
        // The base never ends in a slash, so joining it to the path never produces a double slash.
        val discoveryUrl = base + DISCOVERY_PATH
        val body = withContext(Dispatchers.IO) {
            try {
                client.newCall(Request.Builder().url(discoveryUrl).build()).execute().use { response ->
                    if (response.code == 404) throw DiscoveryException(Reason.MISSING_CONFIGURATION)
                    if (!response.isSuccessful) throw DiscoveryException(Reason.HTTP, response.code)
                    // request(n) is true once n bytes can be buffered, so asking for one byte past
                    // the cap catches an oversized body after at most 65,537 bytes are read:
                    // 65,536 bytes pass, 65,537 fail.
                    val bytes = response.body.source().let { source ->
                        if (source.request(MAX_DOCUMENT_BYTES + 1)) throw DiscoveryException(Reason.RESPONSE_TOO_LARGE)
                        // request returned false, so the source ran out before the cap and the
                        // buffer holds the whole body.
                        source.buffer.readUtf8()
                    }
                    bytes
                }
            } catch (e: IOException) {
                // Only network I/O lands here; a DiscoveryException is not an IOException, so it
                // passes through unchanged.
                throw DiscoveryException(Reason.CONNECTION)
            }
        }
        parseDocument(body, discoveryUrl)
    }

    internal companion object {
        const val DISCOVERY_PATH = "/.well-known/sysalin.json"
        const val SUPPORTED_VERSION = 1
        const val MAX_DOCUMENT_BYTES = 64L * 1024

        /** http(s) with a host; a bare host is taken as https. Trailing slashes are dropped. */
        fun normalizeBaseUrl(address: String): String? {
            // Spaces and trailing slashes are removed first, so an address with or without a final
            // "/" gives the same base.
            val trimmed = address.trim().trimEnd('/')
            if (trimmed.isEmpty()) return null
            val withScheme = if ("://" in trimmed) trimmed else "https://$trimmed"
            // Malformed text makes URI throw, and that becomes a null result.
            val uri = runCatching { URI(withScheme) }.getOrNull() ?: return null
            if (uri.scheme?.lowercase() !in setOf("http", "https") || uri.host.isNullOrBlank()) return null
            // If the full discovery URL was pasted, everything from "/.well-known/sysalin" on is
            // cut off so the path is not appended twice.
            return withScheme.substringBefore("/.well-known/sysalin")
        }

        /** The document's version, self-hosted flag and sign-in backend (URL and public key). */
        fun parseDocument(body: String, discoveryUrl: String): ServerConfiguration {
            // A body that is not a JSON object fails as INVALID_DOCUMENT.
            val json = try { JSONObject(body) } catch (e: JSONException) { throw DiscoveryException(Reason.INVALID_DOCUMENT) }
            // A missing version reads as -1, so only a version equal to 1 passes.
            if (json.optInt("version", -1) != SUPPORTED_VERSION) throw DiscoveryException(Reason.VERSION)
            if (!json.optBoolean("self_hosted", false)) throw DiscoveryException(Reason.NOT_SELF_HOSTED)
            // optString gives "" for a missing key, and trimming makes a value of only spaces
            // count as missing as well.
            val backendUrl = json.optString("backend_url").trim()
            val anonKey = json.optString("anon_key").trim()
            if (backendUrl.isEmpty() || anonKey.isEmpty()) throw DiscoveryException(Reason.NO_AUTH)
            return ServerConfiguration(backendUrl = backendUrl, anonKey = anonKey, isCustom = true, discoveryUrl = discoveryUrl)
        }
    }
}
