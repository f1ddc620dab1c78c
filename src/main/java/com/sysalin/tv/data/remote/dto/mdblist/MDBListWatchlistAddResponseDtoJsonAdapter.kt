/*
 * Converts between JSON objects with "added", "existing" and "not_found" keys and
 * MDBListWatchlistAddResponseDto. One MDBListWatchlistCountsDto adapter serves all three values.
 * fromJson records the keys it sees as cleared bits in a mask. If all three keys appeared, it
 * calls the three-argument constructor. Otherwise it uses a cached reflective constructor that
 * fills the missing ones from defaults. toJson writes the three keys in option order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistAddResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchlistAddResponseDto>() {

    /**
     * The positions 0, 1 and 2 in this list are the indexes the when branches in fromJson match
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("added", "existing", "not_found")

    /**
     * All three properties share this single adapter because they have the same type. The "added"
     * name is used only in its error messages.
     */
    private val nullableMDBListWatchlistCountsDtoAdapter: JsonAdapter<MDBListWatchlistCountsDto?> =
        moshi.adapter(MDBListWatchlistCountsDto::class.java, emptySet(), "added")

    override fun toString(): String = "GeneratedJsonAdapter(MDBListWatchlistAddResponseDto)"

    override fun fromJson(reader: JsonReader): MDBListWatchlistAddResponseDto {
        var added: MDBListWatchlistCountsDto? = null
        var existing: MDBListWatchlistCountsDto? = null
        var notFound: MDBListWatchlistCountsDto? = null
        // Bits 0 to 2 track "added", "existing" and "not_found". Each bit is cleared when its key
        // is read, so a bit still set marks a key that was missing.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    added = this.nullableMDBListWatchlistCountsDtoAdapter.fromJson(reader)
                    mask = mask and (1L.toInt().inv())
                }
                1 -> {
                    existing = this.nullableMDBListWatchlistCountsDtoAdapter.fromJson(reader)
                    mask = mask and (1L.shl(1).toInt().inv())
                }
                2 -> {
                    notFound = this.nullableMDBListWatchlistCountsDtoAdapter.fromJson(reader)
                    mask = mask and (1L.shl(2).toInt().inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 is -1 with the low three bits cleared, meaning every key was read. Given only
        // {"added":{...}}, the mask is 0xFFFFFFFE, so existing and notFound take their null
        // defaults through the constructor below.
        if (mask == 0xFFFFFFF8.toInt()) {
            return MDBListWatchlistAddResponseDto(added, existing, notFound)
        }

        // This constructor takes the three values, then the mask and a marker argument. Reflection
        // runs only until a constructor is stored in constructorRef.
        val constructor = constructorRef ?: MDBListWatchlistAddResponseDto::class.java.getDeclaredConstructor(
            MDBListWatchlistCountsDto::class.java,
            MDBListWatchlistCountsDto::class.java,
            MDBListWatchlistCountsDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        return constructor.newInstance(added, existing, notFound, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchlistAddResponseDto?) {
        // Only non-null values are accepted here. Callers that may pass null need the adapter
        // wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("added")
        this.nullableMDBListWatchlistCountsDtoAdapter.toJson(writer, value_.added)
        writer.name("existing")
        this.nullableMDBListWatchlistCountsDtoAdapter.toJson(writer, value_.existing)
        writer.name("not_found")
        this.nullableMDBListWatchlistCountsDtoAdapter.toJson(writer, value_.notFound)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<MDBListWatchlistAddResponseDto>? = null
}
