/*
 * Maps ProgressiveStreamEnvelopeDto to and from JSON. fromJson reads the event string, the
 * complete flag and a list of StreamDto, skips any other key and records each key it sees in a
 * mask. With all three keys present it calls the primary constructor; otherwise the reflective
 * defaults constructor, cached in constructorRef, sets the absent ones to null. toJson writes
 * event, complete and streams in that order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProgressiveStreamEnvelopeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgressiveStreamEnvelopeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "event",
        "complete",
        "streams"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "event")

    /**
     * A boxed Boolean type lets a JSON null for complete stay null instead of failing or becoming
     * false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "complete")

    /**
     * The element type StreamDto is kept, so each entry in the streams array decodes through that
     * type's own adapter.
     */
    private val nullableListOfStreamDtoAdapter: JsonAdapter<List<StreamDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, StreamDto::class.java),
            emptySet(),
            "streams"
        )

    @Volatile
    private var constructorRef: Constructor<ProgressiveStreamEnvelopeDto>? = null

    /**
     * 50 is the exact length of the result: 21 characters of prefix, 28 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ProgressiveStreamEnvelopeDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ProgressiveStreamEnvelopeDto {
        var event: String? = null
        var complete: Boolean? = null
        var streams: List<StreamDto>? = null

        // Reading key n clears bit n, whatever the value is, so bits still set afterwards mark
        // keys that were absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    event = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    complete = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    streams = nullableListOfStreamDtoAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0, 1 and 2 cleared, which means all three keys appeared. For example,
        // a body with only event and streams leaves bit 1 set, giving a mask of -6, so complete
        // falls back to its default.
        if (mask == -8) {
            return ProgressiveStreamEnvelopeDto(
                event = event,
                complete = complete,
                streams = streams
            )
        }

        // These parameter types must match the defaults constructor exactly, meaning the three
        // fields, the int mask and the marker, or the lookup throws NoSuchMethodException.
        val constructor = constructorRef ?: ProgressiveStreamEnvelopeDto::class.java.getDeclaredConstructor(
            String::class.java,
            Boolean::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return constructor.newInstance(
            event,
            complete,
            streams,
            mask,
            null
        )
    }

    /**
     * A null value throws rather than writing JSON null; null fields inside the object are passed
     * to the nullable adapters.
     */
    override fun toJson(writer: JsonWriter, value_: ProgressiveStreamEnvelopeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("event")
        nullableStringAdapter.toJson(writer, value_.event)

        writer.name("complete")
        nullableBooleanAdapter.toJson(writer, value_.complete)

        writer.name("streams")
        nullableListOfStreamDtoAdapter.toJson(writer, value_.streams)

        writer.endObject()
    }
}
