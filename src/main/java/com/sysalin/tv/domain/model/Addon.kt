package com.sysalin.tv.domain.model

/**
 * An installed add-on: its manifest as fetched from [baseUrl] (the manifest URL less
 * "/manifest.json") and whether the user has it switched on. [displayName] is the user's own
 * name for it, else the manifest's [name].
 */
data class Addon(
    val id: String,
    val name: String,
    val version: String,
    val baseUrl: String,
    val displayName: String = name,
    val description: String? = null,
    val logo: String? = null,
    val background: String? = null,
    val catalogs: List<CatalogDescriptor> = emptyList(),
    val types: List<String> = emptyList(),
    val resources: List<AddonResource> = emptyList(),
    val idPrefixes: List<String> = emptyList(),
    val isConfigurable: Boolean = false,
    val isEnabled: Boolean = true
)

/**
 * Keeps the original order and returns an empty list when none are enabled.
 */
fun List<Addon>.enabledAddons(): List<Addon> = filter { it.isEnabled }
