/*
 * Reads and writes a stream reply's JSON as StreamResponseDto. fromJson walks the object and sends
 * "streams" to a list adapter and "cacheMaxAge" to a nullable Long adapter. It records the keys it
 * met in a bitmask. The mask picks either the plain constructor or Kotlin's defaults constructor,
 * which is cached once found. toJson writes both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamResponseDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "streams",
        "cacheMaxAge"
    )

    private val listOfStreamDtoAdapter: JsonAdapter<List<StreamDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, StreamDto::class.java),
        emptySet(),
        "streams"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "cacheMaxAge"
    )

    @Volatile
    private var constructorRef: Constructor<StreamResponseDto>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("StreamResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StreamResponseDto {
        var streams: List<StreamDto>? = null
        var cacheMaxAge: Long? = null
        // All bits start set, and reading a key clears its bit (bit 0 for streams, bit 1 for
        // cacheMaxAge), so a bit left set marks an absent key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here; only an absent key falls back to the
                    // empty-list default.
                    streams = listOfStreamDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streams", "streams", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cacheMaxAge = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both keys were present, so no default applies. streams!! holds because
        // bit 0 is cleared only after a non-null list has been stored.
        if (mask0 == 0xfffffffc.toInt()) {
            return StreamResponseDto(
                streams = streams!!,
                cacheMaxAge = cacheMaxAge
            )
        }
        // Example: {"streams":[]} leaves mask0 at 0xfffffffe, and the set bit 1 makes the defaults
        // constructor give cacheMaxAge its default null. The lookup is not locked, so concurrent
        // first calls may each resolve the constructor.
        val localConstructor = constructorRef ?: StreamResponseDto::class.java.getDeclaredConstructor(
            List::class.java,
            Long::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            streams,
            cacheMaxAge,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streams")
        listOfStreamDtoAdapter.toJson(writer, value_.streams)
        writer.name("cacheMaxAge")
        nullableLongAdapter.toJson(writer, value_.cacheMaxAge)
        writer.endObject()
    }
}
