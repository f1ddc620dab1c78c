/*
 * Names one resource an add-on offers and the content types it covers.
 */
package com.sysalin.tv.domain.model

data class AddonResource(
    val name: String,
    val types: List<String>,
    val idPrefixes: List<String>?
)
