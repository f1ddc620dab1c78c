/*
 * Converts PlaybackIssueReportResponseDto to and from JSON with Moshi. fromJson collects reportId
 * and id into an anonymous holder while a bitmask records which keys appeared. build then calls
 * the plain constructor when both keys appeared, or a cached reflective defaults constructor
 * otherwise. toJson writes both keys.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaybackIssueReportResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueReportResponseDto>() {
    /**
     * selectName returns an index into this list, and the when in read matches on that index, so
     * the two must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reportId", "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "reportId")

    @Volatile
    private var constructorRef: Constructor<PlaybackIssueReportResponseDto>? = null

    /**
     * 52 is the exact length of the result: 21 + 30 + 1 characters.
     */
    override fun toString(): String =
        buildString(52) {
            append("GeneratedJsonAdapter(").append("PlaybackIssueReportResponseDto").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaybackIssueReportResponseDto {
        reader.beginObject()
        return object {
            var reportId: String? = null
            var id: String? = null

            // Each property read clears its bit; unread properties fall back to their defaults.
            var mask0 = -1

            fun read() {
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        0 -> {
                            // A JSON null still clears the bit, so an explicit null replaces any
                            // default.
                            reportId = nullableStringAdapter.fromJson(reader)
                            mask0 = mask0 and 1.inv()
                        }
                        1 -> {
                            id = nullableStringAdapter.fromJson(reader)
                            mask0 = mask0 and 2.inv()
                        }
                        -1 -> {
                            // Unknown keys are dropped along with their whole value.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
            }

            fun build(): PlaybackIssueReportResponseDto {
                reader.endObject()
                // The mask starts at -1, with all bits set. Reading both keys clears the bits
                // worth 1 and 2, which leaves 0xFFFFFFFC. If only id arrived, the mask is
                // 0xFFFFFFFD and the else branch runs.
                return if (mask0 == 0xFFFFFFFC.toInt()) {
                    PlaybackIssueReportResponseDto(
                        reportId = reportId,
                        id = id,
                    )
                } else {
                    // Kotlin's synthetic constructor takes both Strings, an int mask and a marker.
                    // Each bit still set in the mask makes it use the declared default for that
                    // parameter.
                    val localConstructor: Constructor<PlaybackIssueReportResponseDto> =
                        constructorRef ?: PlaybackIssueReportResponseDto::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { constructorRef = it }
                    localConstructor.newInstance(
                        reportId,
                        id,
                        mask0,
                        null,
                    )
                }
            }
        }.also { finished ->
            finished.read()
        }.build()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaybackIssueReportResponseDto?,
    ) {
        if (value == null) {
            // Null is rejected here; wrapping this adapter with nullSafe() lets it write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reportId")
        nullableStringAdapter.toJson(writer, value.reportId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
