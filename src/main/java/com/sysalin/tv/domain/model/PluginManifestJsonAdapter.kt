/*
 * Reads and writes a PluginManifest as JSON through Moshi, using field adapters fetched once from
 * the Moshi instance when the adapter is built. fromJson matches each key through options and
 * records in mask0 which optional keys appeared. If both optional keys appeared, the data class
 * constructor is called directly; otherwise a reflective call to the Kotlin defaults constructor
 * fills in what is missing.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PluginManifestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PluginManifest>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "version",
        "scrapers"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "version"
    )

    private val listOfPluginManifestScraperAdapter: JsonAdapter<List<PluginManifestScraper>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PluginManifestScraper::class.java),
        emptySet(),
        "scrapers"
    )

    @Volatile
    private var constructorRef: Constructor<PluginManifest>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PluginManifest").append(')')
    }

    override fun fromJson(reader: JsonReader): PluginManifest {
        var name: String? = null
        var version: String? = null
        var scrapers: List<PluginManifestScraper>? = null
        // All 32 bits start set, and a set bit i means parameter i takes its default. version is
        // parameter 1 and scrapers is parameter 2, so their branches clear bits 1 and 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // name has no default, so it clears no bit. An explicit JSON null throws here,
                    // while an absent key throws only after the loop.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    scrapers = listOfPluginManifestScraperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scrapers", "scrapers", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // selectName gives -1 for a key outside options. Skipping both the name and
                    // its value keeps the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both optional keys were read, the mask is -1 with bits 1 and 2 cleared, which is
        // 0xfffffff9. scrapers is then non-null, so the !! holds.
        if (mask0 == 0xfffffff9.toInt()) {
            return PluginManifest(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                version = version,
                scrapers = scrapers!!
            )
        }
        val localConstructor = constructorRef ?: PluginManifest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // For an absent key the bit stays set, so the constructor ignores the null passed for it
        // and uses the default, such as an empty scrapers list. The last null fills the marker
        // parameter.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            version,
            scrapers,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PluginManifest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in a fixed order, each through the same adapter that reads it.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("scrapers")
        listOfPluginManifestScraperAdapter.toJson(writer, value_.scrapers)
        writer.endObject()
    }
}
