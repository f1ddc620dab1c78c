/*
 * Serializable model with one optional name field, which is null when absent.
 */
package com.sysalin.tv.data.simkl

import kotlinx.serialization.Serializable

@Serializable
data class SimklUser(
    val name: String? = null
)
