/*
 * Serializable payload that carries a member's tier name together with its entitlement strings.
 */
package com.sysalin.tv.data.remote.supabase

import kotlinx.serialization.Serializable

@Serializable
internal data class MemberAccessResponse(
    val tier: String,
    val entitlements: List<String>
)
