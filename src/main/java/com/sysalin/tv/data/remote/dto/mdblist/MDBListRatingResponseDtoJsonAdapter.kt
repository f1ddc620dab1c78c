/*
 * Converts a ratings reply to MDBListRatingResponseDto and back, with each element read by Moshi's
 * adapter for MDBListRatingItemDto. The only key, "ratings", holds a nullable list. Its presence,
 * null or not, clears bit 0 of mask0, and that bit alone selects either the direct constructor or
 * a cached reflective defaults constructor.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListRatingResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MDBListRatingResponseDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ratings"
    )

    /**
     * Nullable, so "ratings": null is kept as null instead of throwing.
     */
    private val nullableListOfMDBListRatingItemDtoAdapter: JsonAdapter<List<MDBListRatingItemDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MDBListRatingItemDto::class.java),
        emptySet(),
        "ratings"
    )

    @Volatile
    private var constructorRef: Constructor<MDBListRatingResponseDto>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("MDBListRatingResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListRatingResponseDto {
        var ratings: List<MDBListRatingItemDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ratings = nullableListOfMDBListRatingItemDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means the key was present, so the value read, possibly null, is passed on as
        // it is.
        if (mask0 == 0xfffffffe.toInt()) {
            return MDBListRatingResponseDto(
                ratings = ratings
            )
        }
        // Example: {} keeps mask0 at -1, and the set bit 0 makes Kotlin substitute the declared
        // default for ratings. So an absent key and a null key can give different results.
        val localConstructor = constructorRef ?: MDBListRatingResponseDto::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            ratings,
            mask0,
            null
        )
    }

    /**
     * A null response throws, and a null ratings list is handed to the list adapter as null.
     */
    override fun toJson(writer: JsonWriter, value_: MDBListRatingResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ratings")
        nullableListOfMDBListRatingItemDtoAdapter.toJson(writer, value_.ratings)
        writer.endObject()
    }
}
