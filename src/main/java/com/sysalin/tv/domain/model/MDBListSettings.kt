package com.sysalin.tv.domain.model

/**
 * MDBList settings: the API key and what the key is used for.
 */
data class MDBListSettings(
    val enabled: Boolean = false,
    val apiKey: String = "",
    val trackingEnabled: Boolean = false
) {
    /** Tracking runs only when switched on with a key set. */
    val trackingReady: Boolean get() = enabled && trackingEnabled && apiKey.isNotBlank()
}
