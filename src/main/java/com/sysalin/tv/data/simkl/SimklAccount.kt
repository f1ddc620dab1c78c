package com.sysalin.tv.data.simkl

import kotlinx.serialization.Serializable

/**
 * The Simkl account of the signed-in user; every field may be absent.
 */
@Serializable
data class SimklAccount(
    val id: Long? = null,
    val timezone: String? = null,
    val type: String? = null
)
