package com.sysalin.tv.domain.repository

/** Sync codes: a code the signed-in account makes, with which another device signs in to it. */
interface SyncRepository {
    /** A new code of the signed-in account; claiming it needs [pin]. */
    suspend fun generateSyncCode(pin: String): Result<String>

    /** Signs this device in to the account that made [code], with its [pin]. */
    suspend fun claimSyncCode(code: String, pin: String): Result<Unit>
}
