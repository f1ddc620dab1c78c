/*
 * Checks the add-on DTO to domain mappers. Manifest resources, written as bare names or as maps,
 * become AddonResource values, with missing types and id prefixes filled from the manifest. A
 * catalog's two forms of extras merge into one descriptor.
 */
package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.AddonManifestDto
import com.sysalin.tv.data.remote.dto.CatalogDescriptorDto
import com.sysalin.tv.domain.model.AddonResource
import com.sysalin.tv.domain.model.CatalogDescriptor
import com.sysalin.tv.domain.model.ContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class AddonMapperTest {
    @Test
    fun resourcesFallBackToManifestTypesAndIdPrefixes() {
        val manifest = AddonManifestDto(
            id = "a", name = "A", version = "1", types = listOf("movie"), idPrefixes = listOf("tt"),
            resources = listOf(
                "stream",
                mapOf("name" to "meta"),
                mapOf("name" to "catalog", "types" to listOf("series"), "idPrefixes" to listOf("kitsu:")),
                mapOf("types" to listOf("movie")),
                42
            )
        )
        // stream, a bare name, takes the manifest's types and prefixes; meta takes the types but
        // not the prefixes; catalog keeps its own; the nameless map and 42 are dropped.
        val addon = manifest.toDomain("http://a")
        assertEquals(
            listOf(
                AddonResource("stream", listOf("movie"), listOf("tt")),
                AddonResource("meta", listOf("movie"), null),
                AddonResource("catalog", listOf("series"), listOf("kitsu:"))
            ),
            addon.resources
        )
        // The manifest has no behaviorHints, so it is not configurable.
        assertFalse(addon.isConfigurable)
        // An empty idPrefixes list on the manifest becomes null for the resource, not an empty
        // list.
        assertEquals(
            listOf(AddonResource("stream", listOf("movie"), null)),
            manifest.copy(idPrefixes = emptyList(), resources = listOf("stream")).toDomain("http://a").resources
        )
    }

    @Test
    fun catalogMergesBothExtraFormsAndKeepsItsRawType() {
        val catalog = CatalogDescriptorDto(
            type = "anime", id = "c", name = "C",
            extra = listOf(
                mapOf("name" to "genre", "isRequired" to true, "options" to listOf("Action", 7, "Drama")),
                mapOf("name" to "skip", "isRequired" to false),
                mapOf("options" to listOf("x")),
                "search"
            ),
            extraSupported = listOf("search", "skip"),
            extraRequired = listOf("search", "genre")
        )
        // genre and skip come from the maps, and search is added once although it is both a bare
        // entry and in extraSupported. genre is required through isRequired and search through
        // extraRequired, with neither listed twice. The option 7 is dropped from genres, and the
        // type anime becomes OTHER with rawType kept.
        assertEquals(
            CatalogDescriptor(
                ContentType.OTHER, "c", "C", extra = listOf("genre", "skip", "search"), extraRequired = listOf("genre", "search"),
                genres = listOf("Action", "Drama"), showInHome = true, rawType = "anime"
            ),
            catalog.toDomain()
        )
    }
}
