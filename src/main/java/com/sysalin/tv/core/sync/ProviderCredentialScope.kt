/*
 * Holds a user id and a profile id together as one value with data-class equality.
 */
package com.sysalin.tv.core.sync

internal data class ProviderCredentialScope(
    val userId: String,
    val profileId: Int
)
