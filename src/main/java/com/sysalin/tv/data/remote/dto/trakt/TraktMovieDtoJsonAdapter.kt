/*
 * Converts JSON movie objects with up to ten known keys, from title through images, to
 * TraktMovieDto and back. Six adapters, one per value type, are each shared by the properties of
 * that type. fromJson fills locals and a bitmask of which keys appeared. It takes the direct
 * constructor when all ten keys appeared and the cached reflective defaults constructor otherwise.
 * Nested ids and images objects go to their own adapters from the same Moshi instance, and toJson
 * emits all ten keys in options order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktMovieDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktMovieDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "year",
        "ids",
        "overview",
        "released",
        "runtime",
        "rating",
        "genres",
        "certification",
        "images"
    )

    /**
     * Used for title, overview, released and certification; released stays a string and is not
     * parsed as a date.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Covers year and runtime; a value that cannot be read as an Int fails the whole read.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "year"
    )

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(
        TraktIdsDto::class.java,
        emptySet(),
        "ids"
    )

    /**
     * rating is read as a Double, so both integer and decimal JSON numbers are accepted.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "rating"
    )

    /**
     * Built from a parameterized List<String> type, so Moshi resolves a collection adapter with
     * string elements; an element that is not a string fails the whole read.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "genres"
    )

    private val nullableTraktImagesDtoAdapter: JsonAdapter<TraktImagesDto?> = moshi.adapter(
        TraktImagesDto::class.java,
        emptySet(),
        "images"
    )

    /**
     * Holds the defaults constructor, cached after the first incomplete object; it is volatile so
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<TraktMovieDto>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TraktMovieDto").append(')')
    }

    /**
     * A JSON null or a non-object at this position fails at beginObject; wrap the adapter with
     * nullSafe() when the movie may be null.
     */
    override fun fromJson(reader: JsonReader): TraktMovieDto {
        var title: String? = null
        var year: Int? = null
        var ids: TraktIdsDto? = null
        var overview: String? = null
        var released: String? = null
        var runtime: Int? = null
        var rating: Double? = null
        var genres: List<String>? = null
        var certification: String? = null
        var images: TraktImagesDto? = null
        // Bits 0 to 9 mirror options indices 0 to 9; a set bit means that key was not seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    year = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ids = nullableTraktIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    released = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    runtime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    rating = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    genres = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    certification = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    images = nullableTraktImagesDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 clears exactly bits 0 to 9, which means all ten keys were present. Example:
        // {"title":"Heat","year":1995} leaves 0xfffffffc; bits 2 to 9 stay set, so ids through
        // images take their null defaults through reflection.
        if (mask0 == 0xfffffc00.toInt()) {
            return TraktMovieDto(
                title = title,
                year = year,
                ids = ids,
                overview = overview,
                released = released,
                runtime = runtime,
                rating = rating,
                genres = genres,
                certification = certification,
                images = images
            )
        }
        // List::class.java stands for List<String> because generic arguments are erased in the
        // constructor signature. The order must follow the primary constructor, then the int mask
        // and the marker.
        val localConstructor = constructorRef ?: TraktMovieDto::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaObjectType,
            TraktIdsDto::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Double::class.javaObjectType,
            List::class.java,
            String::class.java,
            TraktImagesDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The arguments follow the same order as the lookup above; the final null fills the marker
        // parameter.
        return localConstructor.newInstance(
            title,
            year,
            ids,
            overview,
            released,
            runtime,
            rating,
            genres,
            certification,
            images,
            mask0,
            null
        )
    }

    /**
     * A null genres is written through the list adapter as JSON null, not as an empty list.
     * Whether null keys appear at all depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktMovieDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("year")
        nullableIntAdapter.toJson(writer, value_.year)
        writer.name("ids")
        nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("released")
        nullableStringAdapter.toJson(writer, value_.released)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value_.runtime)
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value_.rating)
        writer.name("genres")
        nullableListOfStringAdapter.toJson(writer, value_.genres)
        writer.name("certification")
        nullableStringAdapter.toJson(writer, value_.certification)
        writer.name("images")
        nullableTraktImagesDtoAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
