/*
 * Carries a single input string for a source metadata request.
 */
package com.sysalin.tv.core.server

data class TraktSourceMetadataRequest(
    val input: String
)
