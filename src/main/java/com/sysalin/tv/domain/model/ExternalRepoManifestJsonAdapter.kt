/*
 * Converts ExternalRepoManifest to and from a JSON object with Moshi. fromJson reads keys in any
 * order and skips unknown ones. It records in a bitmask which of description and manifestVersion
 * were present, and that mask decides whether to call the constructor directly or through a cached
 * reflective constructor that applies the class's default values. toJson always writes all four
 * keys.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ExternalRepoManifestJsonAdapter(moshi: Moshi) : JsonAdapter<ExternalRepoManifest>() {
    /**
     * The position of each name here is the case number that selectName returns below, so
     * reordering the names would route values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description", "manifestVersion", "pluginLists")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "name")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(), "description")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet<Annotation>(), "manifestVersion")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet<Annotation>(), "pluginLists")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("ExternalRepoManifest").append(')')
        }

    /**
     * Holds the reflective constructor after its first lookup so later calls skip
     * getDeclaredConstructor; volatile makes the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ExternalRepoManifest>? = null

    override fun fromJson(reader: JsonReader): ExternalRepoManifest = reader.run {
        beginObject()
        var name: String? = null
        var description: String? = null
        // Starts at 0 rather than null so the reflective call can pass it as a primitive int when
        // the key is absent, where its still-set mask bit selects the default.
        var manifestVersion: Int? = 0
        var pluginLists: List<String>? = null
        // All bits set means no defaulted parameter was supplied; bit 1 stands for description and
        // bit 2 for manifestVersion.
        var mask0 = -1
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // A JSON null for name fails here at once rather than at the missing-property
                    // check.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // Cleared even for an explicit JSON null, because null is still a supplied
                    // value.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    manifestVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manifestVersion",
                    "manifestVersion", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pluginLists = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pluginLists",
                    "pluginLists", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        @Suppress("UNCHECKED_CAST")
        if (mask0 == 0xfffffff9.toInt()) {
            return@run ExternalRepoManifest(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                manifestVersion = manifestVersion!!,
                pluginLists = pluginLists ?: throw Util.missingProperty("pluginLists",
                    "pluginLists", reader)
            )
        } else {
            // The four property types are followed by the int mask and the marker type, the
            // signature Kotlin gives a constructor with default arguments.
            val localConstructor = this@ExternalRepoManifestJsonAdapter.constructorRef
                ?: ExternalRepoManifest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@ExternalRepoManifestJsonAdapter.constructorRef = it }
            // The trailing null fills the marker slot.
            localConstructor.newInstance(
                name ?: throw Util.missingProperty("name", "name", reader),
                description,
                manifestVersion,
                pluginLists ?: throw Util.missingProperty("pluginLists", "pluginLists", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExternalRepoManifest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("name")
            stringAdapter.toJson(writer, value_.name)
            name("description")
            nullableStringAdapter.toJson(writer, value_.description)
            name("manifestVersion")
            intAdapter.toJson(writer, value_.manifestVersion)
            name("pluginLists")
            listOfStringAdapter.toJson(writer, value_.pluginLists)
            endObject()
        }
    }
}
