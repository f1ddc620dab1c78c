/*
 * Moshi JSON adapter for StreamClientResolveParsedDto, covering twelve nullable fields of String,
 * Int and List<String> type. fromJson reads the object in one pass: options maps each key to an
 * index, and the matching branch decodes into a local with one of three shared adapters and clears
 * that index's bit in mask0. When the object closes, a full mask uses the ordinary constructor and
 * any gap routes through the reflected defaults constructor cached in constructorRef. toJson
 * writes the twelve keys back in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamClientResolveParsedDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamClientResolveParsedDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "year",
        "season",
        "episode",
        "resolution",
        "quality",
        "encode",
        "releaseGroup",
        "visualTags",
        "audioTags",
        "audioChannels",
        "languages"
    )

    /**
     * Shared by all six String? properties; year is among them, so a numeric year is read in its
     * string form by Moshi's nextString.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Boxed Int type, so season and episode accept JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "season"
    )

    /**
     * Serves the four tag and language lists; the parameterized type carries the String element
     * type to Moshi.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "visualTags"
    )

    @Volatile
    private var constructorRef: Constructor<StreamClientResolveParsedDto>? = null

    /**
     * 50 is the exact length: 21 for the prefix, 28 for the class name, 1 for the bracket.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("StreamClientResolveParsedDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StreamClientResolveParsedDto {
        var title: String? = null
        var year: String? = null
        var season: Int? = null
        var episode: Int? = null
        var resolution: String? = null
        var quality: String? = null
        var encode: String? = null
        var releaseGroup: String? = null
        var visualTags: List<String>? = null
        var audioTags: List<String>? = null
        var audioChannels: List<String>? = null
        var languages: List<String>? = null
        // Starts with all bits set; bit i stands for the option at index i, from 0 for title to 11
        // for languages.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    year = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    episode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    resolution = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    quality = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    encode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    releaseGroup = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    visualTags = nullableListOfStringAdapter.fromJson(reader)
                    // From index 8 the cleared bit moves into the third hex digit from the right:
                    // 0xfffffeff clears bit 8, value 256.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    audioTags = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    audioChannels = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    languages = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // An unmatched key is not consumed by selectName, so skipName is needed before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 leaves bits 12 to 31 set and all twelve field bits clear, which happens only
        // when every key appeared. A repeated key just overwrites its local and clears the same
        // bit again.
        if (mask0 == 0xfffff000.toInt()) {
            return StreamClientResolveParsedDto(
                title = title,
                year = year,
                season = season,
                episode = episode,
                resolution = resolution,
                quality = quality,
                encode = encode,
                releaseGroup = releaseGroup,
                visualTags = visualTags,
                audioTags = audioTags,
                audioChannels = audioChannels,
                languages = languages
            )
        }
        // Parsed data with only title, year and season leaves mask0 at 0xfffffff8; bits 3 to 11
        // stay set, so the synthetic constructor applies the null defaults for episode through
        // languages.
        val localConstructor = constructorRef ?: StreamClientResolveParsedDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Argument order must match the getDeclaredConstructor types: twelve values, then the
        // mask, then null for the marker parameter.
        return localConstructor.newInstance(
            title,
            year,
            season,
            episode,
            resolution,
            quality,
            encode,
            releaseGroup,
            visualTags,
            audioTags,
            audioChannels,
            languages,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamClientResolveParsedDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still named; the writer's serializeNulls setting decides whether
        // they reach the output.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("year")
        nullableStringAdapter.toJson(writer, value_.year)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("resolution")
        nullableStringAdapter.toJson(writer, value_.resolution)
        writer.name("quality")
        nullableStringAdapter.toJson(writer, value_.quality)
        writer.name("encode")
        nullableStringAdapter.toJson(writer, value_.encode)
        writer.name("releaseGroup")
        nullableStringAdapter.toJson(writer, value_.releaseGroup)
        writer.name("visualTags")
        nullableListOfStringAdapter.toJson(writer, value_.visualTags)
        writer.name("audioTags")
        nullableListOfStringAdapter.toJson(writer, value_.audioTags)
        writer.name("audioChannels")
        nullableListOfStringAdapter.toJson(writer, value_.audioChannels)
        writer.name("languages")
        nullableListOfStringAdapter.toJson(writer, value_.languages)
        writer.endObject()
    }
}
