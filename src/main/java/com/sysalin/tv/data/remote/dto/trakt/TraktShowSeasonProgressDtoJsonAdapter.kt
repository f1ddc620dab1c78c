/*
 * Converts TraktShowSeasonProgressDto to and from JSON with Moshi, for the keys number, title,
 * aired, completed and episodes. fromJson collects the values in any order and clears one mask bit
 * per key it reads. It then uses the plain constructor if all five keys came, and otherwise
 * Kotlin's defaults constructor, found by reflection and cached. The nested episode list is handed
 * to a List adapter obtained from the same Moshi instance. toJson writes the five keys back in
 * declaration order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowSeasonProgressDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktShowSeasonProgressDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "title",
        "aired",
        "completed",
        "episodes"
    )

    /**
     * This one adapter reads and writes all three Int? keys: number, aired and completed.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "number"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Each element of the episodes array is decoded by Moshi's adapter for
     * TraktShowEpisodeProgressDto, wrapped here as a nullable List.
     */
    private val nullableListOfTraktShowEpisodeProgressDtoAdapter: JsonAdapter<List<TraktShowEpisodeProgressDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TraktShowEpisodeProgressDto::class.java),
        emptySet(),
        "episodes"
    )

    /**
     * The constructor is looked up reflectively once and kept. The field is volatile so a
     * constructor stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<TraktShowSeasonProgressDto>? = null

    /**
     * 48 is the exact text length: 21 for the prefix, 26 for the class name and 1 for the bracket.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TraktShowSeasonProgressDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktShowSeasonProgressDto {
        var number: Int? = null
        var title: String? = null
        var aired: Int? = null
        var completed: Int? = null
        var episodes: List<TraktShowEpisodeProgressDto>? = null
        // Bits 0 to 4 stand for number, title, aired, completed and episodes, in options order. A
        // present key clears its bit even when its value is null. A duplicated key keeps its last
        // value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    aired = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    completed = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    episodes = nullableListOfTraktShowEpisodeProgressDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // An unmatched key is not consumed by selectName, so its name is skipped first
                    // and then its value, whatever shape the value has.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits clear, meaning every key was seen. For example,
        // {"number":1,"title":"S1"} leaves 0xfffffffc, so aired, completed and episodes take their
        // null defaults through the path below.
        if (mask0 == 0xffffffe0.toInt()) {
            return TraktShowSeasonProgressDto(
                number = number,
                title = title,
                aired = aired,
                completed = completed,
                episodes = episodes
            )
        }
        // The parameter list mirrors the data class: five values, then the Int mask and the
        // marker. The defaults constructor fills every parameter whose bit is still set.
        val localConstructor = constructorRef ?: TraktShowSeasonProgressDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            number,
            title,
            aired,
            completed,
            episodes,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktShowSeasonProgressDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written even when a value is null. Whether a null is written or left
        // out follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("aired")
        nullableIntAdapter.toJson(writer, value_.aired)
        writer.name("completed")
        nullableIntAdapter.toJson(writer, value_.completed)
        writer.name("episodes")
        nullableListOfTraktShowEpisodeProgressDtoAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
