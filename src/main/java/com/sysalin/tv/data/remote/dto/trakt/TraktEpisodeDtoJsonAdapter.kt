/*
 * Reads and writes TraktEpisodeDto as a JSON object with eight keys, using shared nullable
 * adapters for Int, String, Double and the nested TraktIdsDto. fromJson walks the object once,
 * storing each known key's value, clearing that key's bit in mask0 and skipping anything else. If
 * all eight keys appeared it calls the constructor directly; otherwise it uses the class's
 * defaults constructor, found by reflection on first need and then cached. toJson writes all eight
 * keys in the same order as the options list.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktEpisodeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktEpisodeDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "season",
        "number",
        "title",
        "ids",
        "overview",
        "first_aired",
        "runtime",
        "rating"
    )

    /**
     * season, number and runtime all share this adapter, which rejects a fractional or
     * out-of-range number with JsonDataException rather than rounding it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "season"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * The nested ids object is parsed by whatever adapter Moshi resolves for TraktIdsDto, so that
     * adapter's rules govern the whole subtree.
     */
    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(
        TraktIdsDto::class.java,
        emptySet(),
        "ids"
    )

    /**
     * A JSON integer such as 8 is accepted here and stored as 8.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "rating"
    )

    @Volatile
    private var constructorRef: Constructor<TraktEpisodeDto>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TraktEpisodeDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktEpisodeDto {
        var season: Int? = null
        var number: Int? = null
        var title: String? = null
        var ids: TraktIdsDto? = null
        var overview: String? = null
        var firstAired: String? = null
        var runtime: Int? = null
        var rating: Double? = null
        // Bits 0 to 7 follow the options order, from season to rating. Each branch below clears
        // its own bit, so mask0 ends up recording exactly which keys were present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    firstAired = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    runtime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    rating = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // An unknown key costs one skipName and one skipValue, and skipValue passes
                    // over a nested object or array whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 has the low eight bits clear, meaning all eight keys were seen; the upper 24
        // bits stay set from the initial -1.
        if (mask0 == 0xffffff00.toInt()) {
            return TraktEpisodeDto(
                season = season,
                number = number,
                title = title,
                ids = ids,
                overview = overview,
                firstAired = firstAired,
                runtime = runtime,
                rating = rating
            )
        }
        // With some keys missing, the mask goes to Kotlin's defaults constructor, whose set bits
        // select the declared default. Example: {"season":1,"title":"X"} clears bits 0 and 2,
        // giving mask0 = 0xfffffffa, so number, ids, overview, first_aired, runtime and rating
        // fall back to null. Two first calls running at once may both look the constructor up, and
        // each stores an equal result in the volatile field.
        val localConstructor = constructorRef ?: TraktEpisodeDto::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            TraktIdsDto::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            season,
            number,
            title,
            ids,
            overview,
            firstAired,
            runtime,
            rating,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktEpisodeDto?) {
        // A null episode is refused; wrap the adapter with nullSafe() to accept one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("first_aired")
        nullableStringAdapter.toJson(writer, value_.firstAired)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value_.runtime)
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
