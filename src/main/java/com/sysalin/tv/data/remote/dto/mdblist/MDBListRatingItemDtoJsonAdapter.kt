/*
 * Reads and writes one rating entry as MDBListRatingItemDto, whose only key, "rating", is a
 * nullable Double. A present key, even a JSON null, clears bit 0 of mask0 and allows the direct
 * constructor. An absent key leaves the bit set, so a cached reflective defaults constructor
 * supplies the declared default.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListRatingItemDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MDBListRatingItemDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "rating"
    )

    /**
     * Accepts any JSON number, so integer ratings are read as Double too.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "rating"
    )

    @Volatile
    private var constructorRef: Constructor<MDBListRatingItemDto>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MDBListRatingItemDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListRatingItemDto {
        var rating: Double? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rating = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so "rating" was read.
        if (mask0 == 0xfffffffe.toInt()) {
            return MDBListRatingItemDto(
                rating = rating
            )
        }
        // Example: {} keeps mask0 at -1, so the set bit 0 makes Kotlin apply rating's default. The
        // constructor is resolved once and cached in constructorRef.
        val localConstructor = constructorRef ?: MDBListRatingItemDto::class.java.getDeclaredConstructor(
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            rating,
            mask0,
            null
        )
    }

    /**
     * A null item throws, and the key "rating" is named on every call.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListRatingItemDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
