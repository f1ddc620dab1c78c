package com.sysalin.tv.domain.model

/**
 * One catalog an add-on's manifest declares. [rawType] keeps the manifest's type string.
 */
data class CatalogDescriptor(
    val type: ContentType,
    val id: String,
    val name: String,
    val extra: List<String> = emptyList(),
    val extraRequired: List<String> = emptyList(),
    val genres: List<String> = emptyList(),
    val pageSize: Int? = null,
    val showInHome: Boolean = true,
    val rawType: String = type.apiValue
) {
    /** The type string to send back to the add-on. */
    val apiType: String get() = rawType.ifBlank { type.apiValue }
}
