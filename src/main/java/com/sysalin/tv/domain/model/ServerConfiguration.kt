package com.sysalin.tv.domain.model

import java.net.URI

/**
 * The backend (Supabase) the app talks to: the official server, or a self-hosted one found
 * through its discovery document (`<base>/.well-known/sysalin…`), in which case [discoveryUrl]
 * names that document.
 */
data class ServerConfiguration(
    val backendUrl: String,
    val anonKey: String,
    val isCustom: Boolean,
    val discoveryUrl: String? = null,
) {
    /** True when the backend is reached over HTTPS. */
    val isSecure: Boolean
        get() = backendUrl.trim().startsWith("https://", ignoreCase = true)

    /**
     * False for hosts that only a local network reaches: localhost, `.local`/`.lan`/`.home.arpa`
     * names, single-label names and loopback, private or link-local address literals. An
     * unparsable URL counts as public, the case that asks for the most care.
     */
    val isPublicHost: Boolean
        get() {
            val host = runCatching { URI(backendUrl.trim()).host }.getOrNull()
                ?.trim('[', ']')
                ?.lowercase()
                ?: return true
            if (host == "localhost" || host.endsWith(".localhost")) return false
            if (host.endsWith(".local") || host.endsWith(".lan") || host.endsWith(".home.arpa")) return false
            if (':' in host) {
                // IPv6 literal: loopback, unique-local (fc00::/7) or link-local (fe80::/10).
                return !(host == "::1" || host.startsWith("fc") || host.startsWith("fd") || host.startsWith("fe8") ||
                    host.startsWith("fe9") || host.startsWith("fea") || host.startsWith("feb"))
            }
            val octets = host.split('.').map { it.toIntOrNull() }
            if (octets.size == 4 && octets.all { it != null && it in 0..255 }) {
                val (a, b) = octets.map { it!! }
                return !(a == 10 || a == 127 || (a == 172 && b in 16..31) || (a == 192 && b == 168) ||
                    (a == 169 && b == 254) || (a == 100 && b in 64..127))
            }
            return '.' in host
        }
}
