package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.AddonManifestDto
import com.sysalin.tv.data.remote.dto.CatalogDescriptorDto
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.ContentType

/**
 * A manifest fetched from [baseUrl] as an installed add-on. The manifest's resources are either
 * plain names ("stream") or objects ({"name", "types", "idPrefixes"}); a plain name inherits the
 * manifest's types and id prefixes.
 */
fun AddonManifestDto.toDomain(baseUrl: String): Addon = Addon(
    id = id,
    name = name,
    version = version,
    baseUrl = baseUrl,
    description = description,
    logo = logo,
    background = background,
    catalogs = catalogs.map { it.toDomain() },
    types = types,
    resources = resources.mapNotNull { it.toAddonResource(types, idPrefixes) },
    idPrefixes = idPrefixes,
    isConfigurable = behaviorHints?.configurable == true
)

/**
 * A manifest catalog. Extras are given either as objects ({"name", "isRequired", "options"}) or
 * through the older extraSupported / extraRequired lists; the "genre" extra's options become
 * [CatalogDescriptor.genres].
 */
fun CatalogDescriptorDto.toDomain(): CatalogDescriptor {
    val extraObjects = extra.orEmpty().filterIsInstance<Map<*, *>>()
    val extraNames = extraObjects.mapNotNull { it["name"] as? String } + extraSupported.orEmpty()
    val requiredNames = extraObjects.filter { it["isRequired"] == true }.mapNotNull { it["name"] as? String } +
        extraRequired.orEmpty()
    val genres = extraObjects.firstOrNull { it["name"] == "genre" }
        ?.let { it["options"] as? List<*> }
        ?.filterIsInstance<String>()
        .orEmpty()
    return CatalogDescriptor(
        type = ContentType.fromApiValue(type),
        id = id,
        name = name,
        extra = extraNames.distinct(),
        extraRequired = requiredNames.distinct(),
        genres = genres,
        pageSize = pageSize,
        showInHome = showInHome ?: true,
        rawType = type
    )
}

private fun Any?.toAddonResource(defaultTypes: List<String>, defaultIdPrefixes: List<String>): AddonResource? =
    when (this) {
        is String -> AddonResource(name = this, types = defaultTypes, idPrefixes = defaultIdPrefixes.ifEmpty { null })
        is Map<*, *> -> (this["name"] as? String)?.let { name ->
            AddonResource(
                name = name,
                types = (this["types"] as? List<*>)?.filterIsInstance<String>() ?: defaultTypes,
                idPrefixes = (this["idPrefixes"] as? List<*>)?.filterIsInstance<String>()
            )
        }
        else -> null
    }
