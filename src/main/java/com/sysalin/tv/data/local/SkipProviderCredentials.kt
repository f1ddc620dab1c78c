package com.sysalin.tv.data.local

/**
 * The API keys of the skip-segment providers that need one; blank when not set.
 */
data class SkipProviderCredentials(
    val introDbAppApiKey: String = "",
    val theIntroDbApiKey: String = "",
    val publicMetaDbApiKey: String = "",
)
