/*
 * Converts MetaTrailerDto to and from a JSON object using Moshi's streaming reader and writer. One
 * shared nullable string adapter handles all five fields. Reading accepts keys in any order and
 * skips unknown ones. Writing emits the five names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaTrailerDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MetaTrailerDto>() {
    /**
     * selectName returns a key's index in this list, so the order must match when branches 0 to 4.
     * Any key not listed here yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "type", "name", "ytId", "lang")

    /**
     * One adapter instance serves every field because all five properties are String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "source")

    override fun toString(): String = "GeneratedJsonAdapter(MetaTrailerDto)"

    override fun fromJson(reader: JsonReader): MetaTrailerDto {
        reader.beginObject()
        var source: String? = null
        var type: String? = null
        var name: String? = null
        var ytId: String? = null
        var lang: String? = null
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier local, so the last occurrence in the
            // object wins.
            when (reader.selectName(options)) {
                0 -> source = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> ytId = nullableStringAdapter.fromJson(reader)
                4 -> lang = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Construction waits until the whole object is consumed, because keys may arrive in any
        // order.
        reader.endObject()
        return MetaTrailerDto(
            source = source,
            type = type,
            name = name,
            ytId = ytId,
            lang = lang,
        )
    }

    override fun toJson(writer: JsonWriter, value: MetaTrailerDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("ytId")
        nullableStringAdapter.toJson(writer, value.ytId)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value.lang)
        writer.endObject()
    }
}
