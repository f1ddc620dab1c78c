/*
 * Reads and writes a response object with the optional keys reportId and id. While reading, a
 * bitmask records which keys appeared. If both appeared, the plain constructor is used. Otherwise
 * a reflective constructor that accepts the mask is called, so Kotlin's default values fill the
 * missing fields. Writing always emits both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDiagnosticReportResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthDiagnosticReportResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reportId", "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "reportId")

    @Volatile
    private var constructorRef: Constructor<AuthDiagnosticReportResponseDto>? = null

    /**
     * The capacity of 53 is 21 for the prefix, 31 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticReportResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticReportResponseDto {
        var reportId: String? = null
        var id: String? = null
        // All bits start set; reading reportId clears bit 0 and reading id clears bit 1.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the required fields elsewhere, an explicit null is accepted here and
                    // still counts as present.
                    reportId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with its two lowest bits cleared, meaning both keys were read. With
        // only "id" present, mask0 is 0xFFFFFFFD and the reflective branch runs.
        return if (mask0 == 0xFFFFFFFC.toInt()) {
            AuthDiagnosticReportResponseDto(
                reportId = reportId,
                id = id
            )
        } else {
            // The constructor lookup is cached in the volatile field; if two threads race, each
            // just repeats the same lookup and stores an equal result.
            val localConstructor: Constructor<AuthDiagnosticReportResponseDto> =
                this.constructorRef ?:
                    AuthDiagnosticReportResponseDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell the constructor which parameters take their defaults; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                reportId,
                id,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticReportResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportId")
        nullableStringAdapter.toJson(writer, value_.reportId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
