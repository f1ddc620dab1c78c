/*
 * Describes one catalog of an add-on: its type, id and name, its extras and paging.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * type, id and name are required; extra is untyped, so Moshi yields its entries as maps, lists,
 * strings, doubles or booleans.
 */
@JsonClass(generateAdapter = true)
data class CatalogDescriptorDto(
    @Json(name = "type") val type: String,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "extra") val extra: List<Any>? = null,
    @Json(name = "pageSize") val pageSize: Int? = null,
    @Json(name = "showInHome") val showInHome: Boolean? = null,
    @Json(name = "extraSupported") val extraSupported: List<String>? = null,
    @Json(name = "extraRequired") val extraRequired: List<String>? = null
)
