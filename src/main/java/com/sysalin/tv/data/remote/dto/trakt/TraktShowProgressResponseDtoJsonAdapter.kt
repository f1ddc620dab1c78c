/*
 * Converts TraktShowProgressResponseDto to and from JSON with Moshi, for the keys aired, completed
 * and seasons. fromJson reads the keys in any order into locals and records in a bit mask which
 * keys it saw. It then builds the object with the plain constructor when all three keys were
 * present, or through Kotlin's defaults constructor when any was missing. Two shared delegate
 * adapters read and write the values, and toJson writes the three keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowProgressResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktShowProgressResponseDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "aired",
        "completed",
        "seasons"
    )

    /**
     * The same adapter serves both aired and completed, for reading and for writing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "aired"
    )

    private val nullableListOfTraktShowSeasonProgressDtoAdapter: JsonAdapter<List<TraktShowSeasonProgressDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TraktShowSeasonProgressDto::class.java),
        emptySet(),
        "seasons"
    )

    /**
     * The constructor is cached after the first lookup, so the reflective search normally runs
     * once per adapter. The field is volatile so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TraktShowProgressResponseDto>? = null

    /**
     * The capacity 50 is exactly the length of the text: 21 characters for the prefix, 28 for the
     * class name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("TraktShowProgressResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktShowProgressResponseDto {
        var aired: Int? = null
        var completed: Int? = null
        var seasons: List<TraktShowSeasonProgressDto>? = null
        // The mask starts with every bit set, and reading a key clears its bit (bit n for option
        // n). A key whose value is JSON null still clears its bit. If a key repeats, its last
        // value is kept.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    aired = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    completed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    seasons = nullableListOfTraktShowSeasonProgressDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // For a key outside options, selectName returns -1 without consuming the name,
                    // so the name and then its value are skipped. Unknown keys are therefore
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so all three keys were present. For example,
        // {"aired":10} leaves mask0 at 0xfffffffe and falls through to the defaults constructor.
        if (mask0 == 0xfffffff8.toInt()) {
            return TraktShowProgressResponseDto(
                aired = aired,
                completed = completed,
                seasons = seasons
            )
        }
        // Kotlin's defaults constructor takes the three values, the Int mask and a marker. Each
        // parameter whose mask bit is still set receives its declared default in place of the null
        // passed here.
        val localConstructor = constructorRef ?: TraktShowProgressResponseDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            aired,
            completed,
            seasons,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktShowProgressResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aired")
        nullableIntAdapter.toJson(writer, value_.aired)
        writer.name("completed")
        nullableIntAdapter.toJson(writer, value_.completed)
        writer.name("seasons")
        nullableListOfTraktShowSeasonProgressDtoAdapter.toJson(writer, value_.seasons)
        writer.endObject()
    }
}
