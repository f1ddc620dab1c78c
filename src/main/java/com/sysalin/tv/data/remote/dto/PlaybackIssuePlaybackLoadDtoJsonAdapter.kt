/*
 * Converts PlaybackIssuePlaybackLoadDto to and from a JSON object using Moshi, keyed by the ten
 * names in options. Three delegate adapters are looked up once from the Moshi instance at
 * construction, and both directions reuse them. fromJson streams the object's entries, dispatches
 * each name by its index in options to the matching delegate, and then builds the DTO. toJson
 * writes the same ten names in the same order. Every property may be null or absent except
 * responseHeaderNames, which must be present and non-null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssuePlaybackLoadDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlaybackLoadDto>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson match on, so reordering this list without renumbering those branches
     * would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("host", "scheme", "dataType", "trackType", "httpMethod", "position", "length", "durationMs", "bytesLoaded", "responseHeaderNames")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "host")

    /**
     * Long::class.javaObjectType asks for the boxed Long type, so a JSON null can be read as a
     * null value instead of requiring a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "position")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "responseHeaderNames")

    /**
     * The capacity 50 is exactly the length of the result: 21 characters for the prefix, 28 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackLoadDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackLoadDto {
        var host: String? = null
        var scheme: String? = null
        var dataType: String? = null
        var trackType: String? = null
        var httpMethod: String? = null
        var position: Long? = null
        var length: Long? = null
        var durationMs: Long? = null
        var bytesLoaded: Long? = null
        var responseHeaderNames: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys are accepted in any order, and if a key repeats, the later value overwrites the
            // earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name returns -1 without being consumed, so both the name and
                    // its value are skipped before the next entry; this lets unknown keys pass
                    // without error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> host = nullableStringAdapter.fromJson(reader)
                1 -> scheme = nullableStringAdapter.fromJson(reader)
                2 -> dataType = nullableStringAdapter.fromJson(reader)
                3 -> trackType = nullableStringAdapter.fromJson(reader)
                4 -> httpMethod = nullableStringAdapter.fromJson(reader)
                5 -> position = nullableLongAdapter.fromJson(reader)
                6 -> length = nullableLongAdapter.fromJson(reader)
                7 -> durationMs = nullableLongAdapter.fromJson(reader)
                8 -> bytesLoaded = nullableLongAdapter.fromJson(reader)
                // An explicit JSON null for this key fails at this point, while a key that is
                // missing altogether is only reported after the whole object has been read.
                9 -> responseHeaderNames = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("responseHeaderNames", "responseHeaderNames", reader)
                else -> Unit
            }
        }
        reader.endObject()
        return PlaybackIssuePlaybackLoadDto(
            host = host,
            scheme = scheme,
            dataType = dataType,
            trackType = trackType,
            httpMethod = httpMethod,
            position = position,
            length = length,
            durationMs = durationMs,
            bytesLoaded = bytesLoaded,
            responseHeaderNames = responseHeaderNames ?: throw Util.missingProperty("responseHeaderNames", "responseHeaderNames", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaybackIssuePlaybackLoadDto?) {
        if (value == null) {
            // Null is rejected here instead of being written as JSON null, so callers that may
            // pass null need the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still handed to their adapters; whether those entries appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.host)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("dataType")
        nullableStringAdapter.toJson(writer, value.dataType)
        writer.name("trackType")
        nullableStringAdapter.toJson(writer, value.trackType)
        writer.name("httpMethod")
        nullableStringAdapter.toJson(writer, value.httpMethod)
        writer.name("position")
        nullableLongAdapter.toJson(writer, value.position)
        writer.name("length")
        nullableLongAdapter.toJson(writer, value.length)
        writer.name("durationMs")
        nullableLongAdapter.toJson(writer, value.durationMs)
        writer.name("bytesLoaded")
        nullableLongAdapter.toJson(writer, value.bytesLoaded)
        writer.name("responseHeaderNames")
        listOfStringAdapter.toJson(writer, value.responseHeaderNames)
        writer.endObject()
    }
}
