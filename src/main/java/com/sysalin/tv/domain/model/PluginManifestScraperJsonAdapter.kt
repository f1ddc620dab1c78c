/*
 * Reads and writes a PluginManifestScraper as JSON through Moshi, with one adapter per value kind,
 * each fetched once from the Moshi instance. fromJson matches keys through options, requires id,
 * name and filename, and clears a bit of mask0 for each defaulted field it reads. If every
 * defaulted field was present, the data class constructor is called directly; otherwise a
 * reflective call to the Kotlin defaults constructor supplies the rest. toJson writes all seven
 * keys in a fixed order.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PluginManifestScraperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PluginManifestScraper>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "filename",
        "version",
        "description",
        "supportedTypes",
        "enabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "version"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "supportedTypes"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "enabled"
    )

    @Volatile
    private var constructorRef: Constructor<PluginManifestScraper>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PluginManifestScraper").append(')')
    }

    override fun fromJson(reader: JsonReader): PluginManifestScraper {
        var id: String? = null
        var name: String? = null
        var filename: String? = null
        var version: String? = null
        var description: String? = null
        var supportedTypes: List<String>? = null
        // enabled starts as false rather than null so the reflective call can unbox it into the
        // primitive boolean parameter when the key is absent. Its mask bit is still set then, so
        // the default true replaces it.
        var enabled: Boolean? = false
        // Bit i set means parameter i takes its default. version, description, supportedTypes and
        // enabled are parameters 3 to 6, so their branches clear bits 3 to 6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The three required strings clear no bit. A JSON null throws here, and a
                    // missing key throws when the object is built.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename", "filename", reader)
                }
                3 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // supportedTypes accepts an empty array but not null, even though it has a
                    // default.
                    supportedTypes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedTypes", "supportedTypes", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // An unknown key is skipped along with its value. If a key repeats, its last
                    // value wins.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If all four defaulted keys were read, the mask is -1 minus 0x78, which is 0xffffff87.
        // supportedTypes and enabled are then set, so the !! calls hold.
        if (mask0 == 0xffffff87.toInt()) {
            return PluginManifestScraper(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
                version = version,
                description = description,
                supportedTypes = supportedTypes!!,
                enabled = enabled!!
            )
        }
        // The parameter types follow the defaults constructor: the seven fields, then the Int
        // mask, then the marker class.
        val localConstructor = constructorRef ?: PluginManifestScraper::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // For absent keys, version and description default to null, supportedTypes to an empty
        // list and enabled to true. The values passed here for them are ignored.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            filename ?: throw Util.missingProperty("filename", "filename", reader),
            version,
            description,
            supportedTypes,
            enabled,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PluginManifestScraper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null version and description values are passed to the nullable adapter as they are.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("supportedTypes")
        listOfStringAdapter.toJson(writer, value_.supportedTypes)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
