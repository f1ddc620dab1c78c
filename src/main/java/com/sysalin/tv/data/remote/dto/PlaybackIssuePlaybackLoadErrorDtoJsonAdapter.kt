/*
 * Reads and writes PlaybackIssuePlaybackLoadErrorDto as a JSON object through Moshi. Four delegate
 * adapters, for nullable strings, nullable ints, booleans and nullable longs, are obtained once at
 * construction and shared by both directions. fromJson collects each known key into a local,
 * ignores unknown keys and then builds the DTO. toJson writes all nine names in the order of
 * options. Only wasCanceled is required.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssuePlaybackLoadErrorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlaybackLoadErrorDto>() {
    /**
     * The index of each name is the case number in the when of fromJson, so the list and the
     * branches must be changed together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("host", "dataType", "trackType", "exceptionClass", "message", "httpStatus", "wasCanceled", "bytesLoaded", "durationMs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "host")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "httpStatus")

    /**
     * In Kotlin, Boolean::class.java is the primitive boolean class, unlike the javaObjectType
     * lookups used for the nullable int and long adapters.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "wasCanceled")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "bytesLoaded")

    /**
     * 55 equals the length of the result: 21 prefix characters, 33 for the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackLoadErrorDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackLoadErrorDto {
        var host: String? = null
        var dataType: String? = null
        var trackType: String? = null
        var exceptionClass: String? = null
        var message: String? = null
        var httpStatus: Int? = null
        // This is held as a nullable Boolean so that an absent key can be told apart from false
        // and reported after the loop.
        var wasCanceled: Boolean? = null
        var bytesLoaded: Long? = null
        var durationMs: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Because selectName leaves an unmatched name unconsumed, unknown keys are
                    // skipped name and value together.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> host = nullableStringAdapter.fromJson(reader)
                1 -> dataType = nullableStringAdapter.fromJson(reader)
                2 -> trackType = nullableStringAdapter.fromJson(reader)
                3 -> exceptionClass = nullableStringAdapter.fromJson(reader)
                4 -> message = nullableStringAdapter.fromJson(reader)
                5 -> httpStatus = nullableIntAdapter.fromJson(reader)
                // A JSON null here throws instead of defaulting to false.
                6 -> wasCanceled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wasCanceled", "wasCanceled", reader)
                7 -> bytesLoaded = nullableLongAdapter.fromJson(reader)
                8 -> durationMs = nullableLongAdapter.fromJson(reader)
                else -> Unit
            }
        }
        reader.endObject()
        // Building the DTO throws if wasCanceled never appeared, for example for an object holding
        // only host and message; every other property simply stays null.
        return PlaybackIssuePlaybackLoadErrorDto(
            host = host,
            dataType = dataType,
            trackType = trackType,
            exceptionClass = exceptionClass,
            message = message,
            httpStatus = httpStatus,
            wasCanceled = wasCanceled ?: throw Util.missingProperty("wasCanceled", "wasCanceled", reader),
            bytesLoaded = bytesLoaded,
            durationMs = durationMs,
        )
    }

    override fun toJson(writer: JsonWriter, value: PlaybackIssuePlaybackLoadErrorDto?) {
        // Null is refused instead of being written as JSON null; wrap this adapter with nullSafe
        // to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.host)
        writer.name("dataType")
        nullableStringAdapter.toJson(writer, value.dataType)
        writer.name("trackType")
        nullableStringAdapter.toJson(writer, value.trackType)
        writer.name("exceptionClass")
        nullableStringAdapter.toJson(writer, value.exceptionClass)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("httpStatus")
        nullableIntAdapter.toJson(writer, value.httpStatus)
        writer.name("wasCanceled")
        booleanAdapter.toJson(writer, value.wasCanceled)
        writer.name("bytesLoaded")
        nullableLongAdapter.toJson(writer, value.bytesLoaded)
        writer.name("durationMs")
        nullableLongAdapter.toJson(writer, value.durationMs)
        writer.endObject()
    }
}
