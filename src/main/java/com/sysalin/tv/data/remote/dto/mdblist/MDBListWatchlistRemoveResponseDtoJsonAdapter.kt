/*
 * Reads and writes the remove response JSON, with keys removed and not_found, as
 * MDBListWatchlistRemoveResponseDto. fromJson reads each known key through one shared counts
 * adapter and skips unknown keys. A two-bit mask tracks which keys were read. If both were read,
 * the data class constructor is called directly; otherwise a defaults constructor is found by
 * reflection, cached once and invoked with the mask.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistRemoveResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchlistRemoveResponseDto>() {
    /**
     * The order of these names fixes the branch indexes used in fromJson: 0 is removed and 1 is
     * not_found.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("removed", "not_found")

    private val nullableMDBListWatchlistCountsDtoAdapter:
        JsonAdapter<MDBListWatchlistCountsDto?> =
        moshi.adapter(
            MDBListWatchlistCountsDto::class.java,
            emptySet(),
            "removed",
        )

    @Volatile
    private var constructorRef: Constructor<MDBListWatchlistRemoveResponseDto>? = null

    /**
     * The capacity of 55 is 21 characters of prefix, 33 of type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("MDBListWatchlistRemoveResponseDto")
            .append(')')
    }

    override fun fromJson(`reader`: JsonReader): MDBListWatchlistRemoveResponseDto {
        var removed: MDBListWatchlistCountsDto? = null
        var notFound: MDBListWatchlistCountsDto? = null
        // Starts with all bits set. Reading removed clears bit 0 and reading not_found clears bit
        // 1. A repeated key overwrites the earlier value, and its bit is already clear.
        var mask0 = -1
        `reader`.beginObject()
        while (`reader`.hasNext()) {
            when (`reader`.selectName(options)) {
                0 -> {
                    removed = nullableMDBListWatchlistCountsDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    notFound = nullableMDBListWatchlistCountsDtoAdapter.fromJson(`reader`)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    `reader`.skipName()
                    `reader`.skipValue()
                }
            }
        }
        `reader`.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared. For example, a body with only removed
        // leaves mask0 at 0xfffffffe, so this check fails and the defaults constructor sets
        // notFound to null.
        if (mask0 == 0xfffffffc.toInt()) {
            return MDBListWatchlistRemoveResponseDto(
                removed = removed,
                notFound = notFound,
            )
        }
        val localConstructor = this.constructorRef
        val result =
            if (localConstructor == null) {
                val localConstructor0 =
                    MDBListWatchlistRemoveResponseDto::class.java.getDeclaredConstructor(
                            MDBListWatchlistCountsDto::class.java,
                            MDBListWatchlistCountsDto::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                this.constructorRef = localConstructor0
                localConstructor0
            } else {
                localConstructor
        }
        return result.newInstance(
            removed,
            notFound,
            /* mask1 = */ mask0,
            /* DefaultConstructorMarker = */ null
        )
    }

    /**
     * A null value is rejected here, but null fields are still passed to the nested adapter.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListWatchlistRemoveResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("removed")
        nullableMDBListWatchlistCountsDtoAdapter.toJson(writer, value_.removed)
        writer.name("not_found")
        nullableMDBListWatchlistCountsDtoAdapter.toJson(writer, value_.notFound)
        writer.endObject()
    }
}
