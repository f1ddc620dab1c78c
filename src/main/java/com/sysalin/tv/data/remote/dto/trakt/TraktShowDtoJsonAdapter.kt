/*
 * Reads and writes the JSON form of TraktShowDto through Moshi, mapping sixteen JSON keys to the
 * data class's properties. fromJson walks the object key by key, matches each key against the
 * options table, and hands the value to one of six shared typed adapters. For every key it sees,
 * it clears one bit of an int mask. Once the object closes, the mask picks the path: the plain
 * constructor when every key was present, otherwise a cached reflective constructor that lets
 * Kotlin fill in defaults for the missing ones. toJson writes all sixteen keys in the same fixed
 * order as the options table.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All child adapters are looked up from the given Moshi once, when this adapter is constructed;
 * after that, fromJson and toJson only reuse them.
 */
class TraktShowDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktShowDto>() {

    /**
     * The position of a key in this list is the value selectName returns. fromJson's when branches
     * and mask bits depend on it: the key at index n clears bit 1 shl n. Reordering or inserting
     * entries means renumbering those branches and masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "year",
        "ids",
        "tagline",
        "overview",
        "first_aired",
        "runtime",
        "network",
        "country",
        "status",
        "rating",
        "genres",
        "certification",
        "languages",
        "original_title",
        "images"
    )

    /**
     * One adapter serves all nine String properties: title, tagline, overview, first_aired,
     * network, country, status, certification and original_title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * Uses the boxed Integer type so that a JSON null becomes a null Int; it is shared by year and
     * runtime.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "year")
    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")
    /**
     * Uses the boxed Double type so that a JSON null rating becomes null instead of failing on a
     * primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "rating")
    /**
     * One List<String> adapter serves both genres and languages.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "genres"
    )
    private val nullableTraktImagesDtoAdapter: JsonAdapter<TraktImagesDto?> = moshi.adapter(TraktImagesDto::class.java, emptySet(), "images")

    @Volatile
    private var constructorRef: Constructor<TraktShowDto>? = null

    /**
     * Sizes the builder to the label's length up front, so the result is exactly the literal
     * label.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TraktShowDto)".length.let {
            StringBuilder(it).append("GeneratedJsonAdapter(TraktShowDto)").toString()
        }
    }

    override fun fromJson(reader: JsonReader): TraktShowDto {
        // Starts with all 32 bits set, and each key read clears its own bit. After the loop, any
        // bit still set among the low 16 marks a property that was absent from the JSON.
        var mask = -1

        var title: String? = null
        var year: Int? = null
        var ids: TraktIdsDto? = null
        var tagline: String? = null
        var overview: String? = null
        var firstAired: String? = null
        var runtime: Int? = null
        var network: String? = null
        var country: String? = null
        var status: String? = null
        var rating: Double? = null
        var genres: List<String>? = null
        var certification: String? = null
        var languages: List<String>? = null
        var originalTitle: String? = null
        var images: TraktImagesDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index of a known key, or -1 without consuming the
            // name.
            when (reader.selectName(options)) {
                // A key given as an explicit JSON null still clears its bit. That property then
                // gets null rather than its constructor default.
                0 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { year = nullableIntAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { ids = nullableTraktIdsDtoAdapter.fromJson(reader); mask = mask and 4.inv() }
                3 -> { tagline = nullableStringAdapter.fromJson(reader); mask = mask and 8.inv() }
                4 -> { overview = nullableStringAdapter.fromJson(reader); mask = mask and 16.inv() }
                5 -> { firstAired = nullableStringAdapter.fromJson(reader); mask = mask and 32.inv() }
                6 -> { runtime = nullableIntAdapter.fromJson(reader); mask = mask and 64.inv() }
                7 -> { network = nullableStringAdapter.fromJson(reader); mask = mask and 128.inv() }
                8 -> { country = nullableStringAdapter.fromJson(reader); mask = mask and 256.inv() }
                9 -> { status = nullableStringAdapter.fromJson(reader); mask = mask and 512.inv() }
                10 -> { rating = nullableDoubleAdapter.fromJson(reader); mask = mask and 1024.inv() }
                11 -> { genres = nullableListOfStringAdapter.fromJson(reader); mask = mask and 2048.inv() }
                12 -> { certification = nullableStringAdapter.fromJson(reader); mask = mask and 4096.inv() }
                13 -> { languages = nullableListOfStringAdapter.fromJson(reader); mask = mask and 8192.inv() }
                14 -> { originalTitle = nullableStringAdapter.fromJson(reader); mask = mask and 16384.inv() }
                15 -> { images = nullableTraktImagesDtoAdapter.fromJson(reader); mask = mask and 32768.inv() }
                -1 -> {
                    // For an unknown key, skipName must consume the name that selectName left in
                    // place before skipValue discards the value, including any nested object or
                    // array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -65536 is 0xFFFF0000, meaning all 16 low bits are cleared and every key appeared.
        // Example: JSON holding only title and year leaves mask = -1 and 1.inv() and 2.inv() = -4,
        // so the else branch runs.
        return if (mask == -65536) {
            TraktShowDto(
                title = title,
                year = year,
                ids = ids,
                tagline = tagline,
                overview = overview,
                firstAired = firstAired,
                runtime = runtime,
                network = network,
                country = country,
                status = status,
                rating = rating,
                genres = genres,
                certification = certification,
                languages = languages,
                originalTitle = originalTitle,
                images = images
            )
        } else {
            // The defaults constructor takes the sixteen properties, then the int mask, then a
            // marker. Kotlin applies a parameter's default wherever its mask bit is still set,
            // ignoring the value passed in that slot.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: TraktShowDto::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                TraktIdsDto::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                List::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                TraktImagesDto::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // In the -4 example, bits 2 to 15 are still set, so ids through images take their
            // defaults while title and year keep their parsed values. null fills the marker slot.
            localConstructor.newInstance(
                title,
                year,
                ids,
                tagline,
                overview,
                firstAired,
                runtime,
                network,
                country,
                status,
                rating,
                genres,
                certification,
                languages,
                originalTitle,
                images,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected here rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: TraktShowDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in options order, and null values go through the nullable adapters.
        // Whether a key with a null value appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value.year)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value.ids)
        writer.name("tagline")
        nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value.overview)
        writer.name("first_aired")
        nullableStringAdapter.toJson(writer, value.firstAired)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value.runtime)
        writer.name("network")
        nullableStringAdapter.toJson(writer, value.network)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value.rating)
        writer.name("genres")
        nullableListOfStringAdapter.toJson(writer, value.genres)
        writer.name("certification")
        nullableStringAdapter.toJson(writer, value.certification)
        writer.name("languages")
        nullableListOfStringAdapter.toJson(writer, value.languages)
        writer.name("original_title")
        nullableStringAdapter.toJson(writer, value.originalTitle)
        writer.name("images")
        nullableTraktImagesDtoAdapter.toJson(writer, value.images)
        writer.endObject()
    }
}
