package com.sysalin.tv.data.local

/**
 * The signed-in AioPlay account as [AioPlaySessionStore] keeps it.
 */
data class AioPlayStoredSession(
    val token: String,
    val username: String,
    val displayName: String,
    val role: String,
)
