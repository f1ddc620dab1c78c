/*
 * Reads and writes TraktCommentUserStatsDto as a JSON object keyed rating, play_count and
 * completed_count, using one nullable Int adapter for every value. fromJson records in a bitmask
 * which keys appeared. It then builds the object with the plain constructor, or, if any key was
 * missing, with a cached reflective constructor that applies the class's own defaults. toJson
 * writes the three keys in a fixed order and rejects a null object.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktCommentUserStatsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktCommentUserStatsDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "rating",
        "play_count",
        "completed_count"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "rating"
    )

    @Volatile
    private var constructorRef: Constructor<TraktCommentUserStatsDto>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TraktCommentUserStatsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktCommentUserStatsDto {
        var rating: Int? = null
        var playCount: Int? = null
        var completedCount: Int? = null
        // All bits start set, and each key found clears its own bit: rating is bit 0, play_count
        // bit 1 and completed_count bit 2. The bit is cleared whatever value the key held, null
        // included.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    rating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    playCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    completedCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its whole value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means the low three bits are all clear, so every key appeared and no
        // constructor default is needed.
        if (mask0 == 0xfffffff8.toInt()) {
            return TraktCommentUserStatsDto(
                rating = rating,
                playCount = playCount,
                completedCount = completedCount
            )
        }
        // Kotlin's defaults constructor takes the values, an Int whose set bits mean "use the
        // default", and a marker passed as null. It is looked up once and kept in the volatile
        // field. Example: if only rating is present, mask0 is 0xfffffffe, so play_count and
        // completed_count take their defaults.
        val localConstructor = constructorRef ?: TraktCommentUserStatsDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            rating,
            playCount,
            completedCount,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktCommentUserStatsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)
        writer.name("play_count")
        nullableIntAdapter.toJson(writer, value_.playCount)
        writer.name("completed_count")
        nullableIntAdapter.toJson(writer, value_.completedCount)
        writer.endObject()
    }
}
