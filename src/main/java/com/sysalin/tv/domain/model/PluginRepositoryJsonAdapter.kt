/*
 * Reads and writes a PluginRepository as JSON through Moshi. id, name and url are required
 * strings, and enabled is the only field with a default. fromJson clears bit 3 of mask0 if enabled
 * was read; the data class constructor is used then, and otherwise a cached reflective defaults
 * constructor fills in enabled.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PluginRepositoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PluginRepository>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "url",
        "enabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "enabled"
    )

    @Volatile
    private var constructorRef: Constructor<PluginRepository>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PluginRepository").append(')')
    }

    override fun fromJson(reader: JsonReader): PluginRepository {
        var id: String? = null
        var name: String? = null
        var url: String? = null
        // enabled starts as false so the reflective call can unbox it when the key is absent. With
        // bit 3 still set, that value is replaced by the default true.
        var enabled: Boolean? = false
        // enabled is parameter 3, so reading it turns -1 into 0xfffffff7. The other bits stay set,
        // since their fields have no defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                3 -> {
                    // A JSON null for enabled throws rather than falling back to the default.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    // An unknown key and its value are skipped. For a repeated key, the last value
                    // wins.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only an explicit enabled key takes this path, so enabled is non-null and the !! holds.
        if (mask0 == 0xfffffff7.toInt()) {
            return PluginRepository(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader),
                enabled = enabled!!
            )
        }
        val localConstructor = constructorRef ?: PluginRepository::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Missing required strings throw before the call. The mask tells the constructor to use
        // the default for enabled, and the last null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            enabled,
            mask0,
            null
        )
    }

    /**
     * A null value throws here; the adapter has to be wrapped with nullSafe to write null.
     */
    override fun toJson(writer: JsonWriter, value_: PluginRepository?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
