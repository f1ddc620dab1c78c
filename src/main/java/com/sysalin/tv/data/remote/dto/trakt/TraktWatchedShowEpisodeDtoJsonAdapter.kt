/*
 * Converts TraktWatchedShowEpisodeDto to and from JSON with Moshi, for the keys number, plays and
 * last_watched_at. fromJson reads the keys in any order and marks each one seen by clearing a mask
 * bit. With all three present it calls the plain constructor. Otherwise the cached defaults
 * constructor puts the declared null defaults in the missing fields. toJson writes the same three
 * JSON names, so its output reads back through fromJson.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktWatchedShowEpisodeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktWatchedShowEpisodeDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "plays",
        "last_watched_at"
    )

    /**
     * This adapter is shared by number and plays.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number"
    )

    /**
     * Reads and writes last_watched_at as a nullable string. The text is not parsed into a date
     * here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "lastWatchedAt"
    )

    /**
     * The defaults constructor is cached after the first reflective lookup. The field is volatile
     * so the stored reference is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<TraktWatchedShowEpisodeDto>? = null

    /**
     * 48 characters exactly: 21 for the prefix, 26 for the class name and 1 for the bracket.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TraktWatchedShowEpisodeDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktWatchedShowEpisodeDto {
        var number: Int? = null
        var plays: Int? = null
        var lastWatchedAt: String? = null
        // Bit 0 stands for number, bit 1 for plays and bit 2 for last_watched_at. Reading a key
        // clears its bit, including when the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    plays = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    lastWatchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Keys outside options, such as extra fields in a reply, are skipped name
                    // first and then value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffff8 only when bits 0 to 2 were cleared. For example, {"plays":2}
        // gives 0xfffffffd, so number and lastWatchedAt fall back to null.
        if (mask0 == 0xfffffff8.toInt()) {
            return TraktWatchedShowEpisodeDto(
                number = number,
                plays = plays,
                lastWatchedAt = lastWatchedAt
            )
        }
        // Takes the three values, then the Int mask and the marker. Parameters whose mask bit is
        // still set get their declared defaults.
        val localConstructor = constructorRef ?: TraktWatchedShowEpisodeDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            number,
            plays,
            lastWatchedAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktWatchedShowEpisodeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("plays")
        nullableIntAdapter.toJson(writer, value_.plays)
        // The JSON key is last_watched_at, not the property name. This matches option 2 so the
        // written output reads back.
        writer.name("last_watched_at")
        nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.endObject()
    }
}
