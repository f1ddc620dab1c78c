/*
 * Holds one provider credential under a single named field and turns it into a one-key JSON object
 * with the value trimmed.
 */
package com.sysalin.tv.core.sync

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class ProviderCredentialValue(
    val provider: String,
    val field: String,
    val value: String
) {
    fun credentialJson(): JsonObject = buildJsonObject { put(field, value.trim()) }
}
