/*
 * Converts the JSON form of an external repository's plugin entry to and from ExternalPluginEntry
 * using Moshi, with one reusable child adapter per property type. While reading, each optional
 * property found clears its bit in an int mask. If every optional property arrived, the data class
 * is built directly. Otherwise the Kotlin default-argument constructor is looked up once, cached,
 * and passed the mask so that absent properties take their declared defaults.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class ExternalPluginEntryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalPluginEntry>() {
    /**
     * The index of each name here is the branch number returned by selectName in fromJson, so
     * reordering this list requires renumbering those branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "internalName", "description", "version", "apiVersion", "status",
        "authors", "tvTypes", "iconUrl", "url", "fileSize", "repositoryUrl"
    )

    /**
     * Shared by the three required strings (name, internalName and url); a JSON null for any of
     * them is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Shared by version, apiVersion and status; a JSON null for any of them throws unexpectedNull
     * rather than falling back to the default.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "version")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "authors"
        )

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "fileSize")

    /**
     * Duplicate keys overwrite earlier values. Required properties that are absent fail only after
     * the whole object has been read, via missingProperty.
     */
    override fun fromJson(reader: JsonReader): ExternalPluginEntry {
        var name: String? = null
        var internalName: String? = null
        var description: String? = null
        // Zero is only a placeholder for these primitives; when the key is absent its mask bit
        // stays set and the constructor substitutes the declared default of 1.
        var version = 0
        var apiVersion = 0
        var status = 0
        var authors: List<String>? = null
        var tvTypes: List<String>? = null
        var iconUrl: String? = null
        var url: String? = null
        var fileSize: Long? = null
        var repositoryUrl: String? = null
        // Bit n stands for constructor parameter n. Starting at -1 marks every parameter as
        // defaulted until its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values so that the reader
                    // stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> internalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("internalName", "internalName", reader)
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // description is parameter 2, so bit 2 (value 4) is cleared. The later
                    // branches clear 1 shl their own parameter index in the same way.
                    mask = mask and 4.inv()
                }
                3 -> {
                    version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    apiVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiVersion", "apiVersion", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    authors = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    tvTypes = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                // Like name and internalName, url has no default, so it touches no mask bit.
                9 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                10 -> {
                    fileSize = nullableLongAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    repositoryUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
            }
        }
        reader.endObject()

        // The nine optional bits sum to 4+8+16+32+64+128+256+1024+2048 = 3580, and -1 with those
        // bits cleared is -3581.
        if (mask == -3581) {
            // All optional fields were provided
            return ExternalPluginEntry(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                internalName = internalName ?: throw Util.missingProperty("internalName", "internalName", reader),
                description = description,
                version = version,
                apiVersion = apiVersion,
                status = status,
                authors = authors,
                tvTypes = tvTypes,
                iconUrl = iconUrl,
                url = url ?: throw Util.missingProperty("url", "url", reader),
                fileSize = fileSize,
                repositoryUrl = repositoryUrl
            )
        }

        // This constructor takes the twelve properties, then the int mask, then the marker type.
        // Its lookup is cached in constructorRef, so the reflection cost is paid only on the first
        // partial object.
        val constructor = this.constructorRef ?: ExternalPluginEntry::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            List::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Example: if only fileSize is missing, the mask is -3581 or 1024, which is -2557. The
        // constructor then replaces the null in position 10 with the declared default. The
        // trailing null fills the marker parameter.
        return constructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            internalName ?: throw Util.missingProperty("internalName", "internalName", reader),
            description,
            version,
            apiVersion,
            status,
            authors,
            tvTypes,
            iconUrl,
            url ?: throw Util.missingProperty("url", "url", reader),
            fileSize,
            repositoryUrl,
            mask,
            null
        )
    }

    /**
     * Every property is written, in the same order as options, whether or not it holds its default
     * value.
     */
    override fun toJson(writer: JsonWriter, value_: ExternalPluginEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("internalName")
        stringAdapter.toJson(writer, value_.internalName)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("version")
        intAdapter.toJson(writer, value_.version)
        writer.name("apiVersion")
        intAdapter.toJson(writer, value_.apiVersion)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("authors")
        nullableListOfStringAdapter.toJson(writer, value_.authors)
        writer.name("tvTypes")
        nullableListOfStringAdapter.toJson(writer, value_.tvTypes)
        writer.name("iconUrl")
        nullableStringAdapter.toJson(writer, value_.iconUrl)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("fileSize")
        nullableLongAdapter.toJson(writer, value_.fileSize)
        writer.name("repositoryUrl")
        nullableStringAdapter.toJson(writer, value_.repositoryUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExternalPluginEntry)"

    @Volatile
    private var constructorRef: Constructor<ExternalPluginEntry>? = null
}
