/*
 * Maps a JSON object with a single removed key to MDBListWatchedRemoveResponseDto and back,
 * delegating the nested object to an adapter for MDBListWatchedCountsDto. fromJson ignores every
 * other key and uses a one-bit mask to choose the construction path. toJson requires a non-null
 * value.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedRemoveResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MDBListWatchedRemoveResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("removed")

    private val nullableMDBListWatchedCountsDtoAdapter: JsonAdapter<MDBListWatchedCountsDto?> =
        moshi.adapter(MDBListWatchedCountsDto::class.java, emptySet(), "removed")

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedRemoveResponseDto>? = null

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("MDBListWatchedRemoveResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListWatchedRemoveResponseDto? {
        var removed: MDBListWatchedCountsDto? = null
        // Only bit 0 is used; it is cleared when removed is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    removed = nullableMDBListWatchedCountsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // An empty object {} leaves mask0 at -1, so the reflective constructor gets bit 0 set and
        // removed takes its default. Only a present key gives -2 and the direct call.
        return if (mask0 == -2) {
            MDBListWatchedRemoveResponseDto(
                removed = removed,
            )
        } else {
            val localConstructor: Constructor<MDBListWatchedRemoveResponseDto> = constructorRef ?:
                MDBListWatchedRemoveResponseDto::class.java.getDeclaredConstructor(
                    MDBListWatchedCountsDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter. Because the constructor is cached in
            // constructorRef, the reflective lookup normally happens only once.
            localConstructor.newInstance(removed, mask0, null)
        }
    }

    /**
     * The key is always named, and a null removed value follows the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListWatchedRemoveResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("removed")
        nullableMDBListWatchedCountsDtoAdapter.toJson(writer, value_.removed)
        writer.endObject()
    }
}
