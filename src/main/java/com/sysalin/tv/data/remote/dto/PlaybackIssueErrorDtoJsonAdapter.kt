/*
 * Reads and writes PlaybackIssueErrorDto as a JSON object with seven optional keys. fromJson
 * matches each key to an index through options, decodes it with one of two delegate adapters taken
 * from the given Moshi, and builds the DTO once the object closes. toJson writes the same keys in
 * the same order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlaybackIssueErrorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackIssueErrorDto>() {

    /**
     * selectName returns a position in this list, so the when branches in fromJson must follow the
     * same order; a new field needs both an entry here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "displayMessage",
        "errorCode",
        "errorCodeName",
        "exceptionClass",
        "causeClass",
        "causeMessage",
        "httpStatus",
    )

    /**
     * One adapter serves all five text fields, and a JSON null reads back as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "displayMessage",
    )
    /**
     * javaObjectType requests the boxed Integer adapter, which allows null, for both errorCode and
     * httpStatus.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "errorCode",
    )

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssueErrorDto)"

    override fun fromJson(reader: JsonReader): PlaybackIssueErrorDto {
        // Every field starts null, so a key absent from the JSON leaves its field null.
        var displayMessage: String? = null
        var errorCode: Int? = null
        var errorCodeName: String? = null
        var exceptionClass: String? = null
        var causeClass: String? = null
        var causeMessage: String? = null
        var httpStatus: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so its last occurrence wins.
                0 -> displayMessage = nullableStringAdapter.fromJson(reader)
                1 -> errorCode = nullableIntAdapter.fromJson(reader)
                2 -> errorCodeName = nullableStringAdapter.fromJson(reader)
                3 -> exceptionClass = nullableStringAdapter.fromJson(reader)
                4 -> causeClass = nullableStringAdapter.fromJson(reader)
                5 -> causeMessage = nullableStringAdapter.fromJson(reader)
                6 -> httpStatus = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is dropped together with its value rather than failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return PlaybackIssueErrorDto(
            displayMessage = displayMessage,
            errorCode = errorCode,
            errorCodeName = errorCodeName,
            exceptionClass = exceptionClass,
            causeClass = causeClass,
            causeMessage = causeMessage,
            httpStatus = httpStatus,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaybackIssueErrorDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven names are written in options order; whether a null value is written as null or
        // dropped along with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("displayMessage")
        nullableStringAdapter.toJson(writer, value_.displayMessage)
        writer.name("errorCode")
        nullableIntAdapter.toJson(writer, value_.errorCode)
        writer.name("errorCodeName")
        nullableStringAdapter.toJson(writer, value_.errorCodeName)
        writer.name("exceptionClass")
        nullableStringAdapter.toJson(writer, value_.exceptionClass)
        writer.name("causeClass")
        nullableStringAdapter.toJson(writer, value_.causeClass)
        writer.name("causeMessage")
        nullableStringAdapter.toJson(writer, value_.causeMessage)
        writer.name("httpStatus")
        nullableIntAdapter.toJson(writer, value_.httpStatus)
        writer.endObject()
    }
}
