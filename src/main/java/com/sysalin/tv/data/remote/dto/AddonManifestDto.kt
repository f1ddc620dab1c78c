/*
 * Holds an add-on's JSON manifest: id, name and version must be present, and every other property
 * has a default, empty for lists and null otherwise.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * resources is typed List<Any>, so each entry keeps whatever form the JSON reader produced, such
 * as a string or a map; "_timestamp" is read into timestamp.
 */
@JsonClass(generateAdapter = true)
data class AddonManifestDto(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "version") val version: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "background") val background: String? = null,
    @Json(name = "catalogs") val catalogs: List<CatalogDescriptorDto> = emptyList(),
    @Json(name = "resources") val resources: List<Any> = emptyList(),
    @Json(name = "types") val types: List<String> = emptyList(),
    @Json(name = "idPrefixes") val idPrefixes: List<String> = emptyList(),
    @Json(name = "behaviorHints") val behaviorHints: AddonBehaviorHintsDto? = null,
    @Json(name = "stremioAddonsConfig") val stremioAddonsConfig: StremioAddonsConfigDto? = null,
    @Json(name = "language") val language: String? = null,
    @Json(name = "configVersion") val configVersion: Long? = null,
    @Json(name = "_timestamp") val timestamp: Long? = null
)
