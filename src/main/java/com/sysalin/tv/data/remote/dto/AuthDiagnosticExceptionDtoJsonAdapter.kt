/*
 * Reads and writes AuthDiagnosticExceptionDto as a JSON object with Moshi. fromJson matches field
 * names against options in any order and hands each value to a per-type adapter obtained at
 * construction. Once the object closes, it builds the DTO through the primary constructor. Because
 * the class declares no defaults, no bit mask or reflection is needed. toJson writes the four
 * properties in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticExceptionDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthDiagnosticExceptionDto>() {

    /**
     * The indices that selectName returns follow this order and must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "className",
        "message",
        "causeChain",
        "stackTrace",
    )

    /**
     * Shared by className and stackTrace.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "className",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "causeChain",
    )

    /**
     * The capacity 48 equals the 21 + 26 + 1 characters of the result.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticExceptionDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticExceptionDto {
        var className: String? = null
        var message: String? = null
        var causeChain: List<String>? = null
        var stackTrace: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for className, causeChain or stackTrace throws unexpectedNull right
                // away, while leaving one of them out throws missingProperty after the object
                // ends.
                0 -> className = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("className", "className", reader)
                // message may be absent or null, and both cases leave it null without an error.
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> causeChain = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("causeChain", "causeChain", reader)
                3 -> stackTrace = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("stackTrace", "stackTrace", reader)
            }
        }
        reader.endObject()
        return AuthDiagnosticExceptionDto(
            className = className ?: throw Util.missingProperty("className", "className", reader),
            message = message,
            causeChain = causeChain ?: throw Util.missingProperty("causeChain", "causeChain", reader),
            stackTrace = stackTrace ?: throw Util.missingProperty("stackTrace", "stackTrace", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticExceptionDto?) {
        // Null values are refused; wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("className")
        stringAdapter.toJson(writer, value_.className)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("causeChain")
        listOfStringAdapter.toJson(writer, value_.causeChain)
        writer.name("stackTrace")
        stringAdapter.toJson(writer, value_.stackTrace)
        writer.endObject()
    }
}
