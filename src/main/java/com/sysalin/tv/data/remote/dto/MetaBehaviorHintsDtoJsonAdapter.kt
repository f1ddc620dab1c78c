/*
 * Reads and writes MetaBehaviorHintsDto with Moshi, using a nullable String adapter and a boxed
 * Boolean adapter. fromJson clears one bit of mask0 for each recognised key and skips the rest.
 * When both keys were seen, it calls the primary constructor; otherwise it calls the cached
 * defaults constructor. Because both fields default to null and accept JSON null, an absent key
 * and a null key produce the same object.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaBehaviorHintsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaBehaviorHintsDto>() {
    /**
     * Indices 0 and 1 here map to the when branches and to bits 0x1 and 0x2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("defaultVideoId",
        "hasScheduledVideos")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "defaultVideoId")

    /**
     * The boxed Boolean type lets a JSON null be stored as null instead of raising an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasScheduledVideos")

    @Volatile
    private var constructorRef: Constructor<MetaBehaviorHintsDto>? = null

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("MetaBehaviorHintsDto").append(')')
        }

    override fun fromJson(reader: JsonReader): MetaBehaviorHintsDto {
        var defaultVideoId: String? = null
        var hasScheduledVideos: Boolean? = null
        // Example: with only defaultVideoId present, -1 and ~0x01 = 0xFFFFFFFE, so bit 1 stays set
        // and hasScheduledVideos takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    defaultVideoId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    hasScheduledVideos = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, otherwise fall back to the defaults constructor
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return MetaBehaviorHintsDto(
                defaultVideoId = defaultVideoId,
                hasScheduledVideos = hasScheduledVideos
            )
        } else {
            // Looked up once and cached; the Int parameter carries the defaults mask, and the
            // marker parameter is passed as null below.
            val localConstructor = this.constructorRef ?:
                    MetaBehaviorHintsDto::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                defaultVideoId,
                hasScheduledVideos,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value_`: MetaBehaviorHintsDto?): Unit {
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("defaultVideoId")
        nullableStringAdapter.toJson(writer, `value_`.defaultVideoId)
        writer.name("hasScheduledVideos")
        nullableBooleanAdapter.toJson(writer, `value_`.hasScheduledVideos)
        writer.endObject()
    }
}
