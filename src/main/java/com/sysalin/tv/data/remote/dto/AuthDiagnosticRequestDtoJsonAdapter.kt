/*
 * Reads and writes AuthDiagnosticRequestDto as {"headers": {...}, "body": ...}. fromJson requires
 * "headers" to be present and non-null. It keeps "body" as given, or null, and skips any other
 * key. Since no default values are involved, it builds the object directly, with no mask. toJson
 * writes both keys back in that order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthDiagnosticRequestDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "headers",
        "body"
    )

    /**
     * Built from a parameterized Map<String, String> type, because a plain class cannot carry the
     * key and value types.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "headers"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body"
    )

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticRequestDto").append(')')
    }

    /**
     * A repeated key overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): AuthDiagnosticRequestDto {
        var headers: Map<String, String>? = null
        var body: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails at once here; an absent key is caught only after the
                    // object ends.
                    headers = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headers", "headers", reader)
                }
                1 -> {
                    body = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // headers can still be null here only if the key never appeared, e.g. {"body":"x"} throws
        // a missing-property error.
        return AuthDiagnosticRequestDto(
            headers = headers ?: throw Util.missingProperty("headers", "headers", reader),
            body = body
        )
    }

    /**
     * Throws on a null value; writing one needs a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headers")
        mapOfStringStringAdapter.toJson(writer, value_.headers)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
