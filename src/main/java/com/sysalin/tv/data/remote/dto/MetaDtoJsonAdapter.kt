/*
 * Turns a meta JSON object into a MetaDto and back. fromJson walks the object's keys once, matches
 * each against options by index and reads it with the adapter for that property's type; unknown
 * keys are skipped. id, type and name must be present and non-null, and are checked both as they
 * are read and when the object is built. For the 22 optional properties, mask0 records which keys
 * were read. If all were read, the plain constructor is used; otherwise a default-argument
 * constructor, found by reflection once and cached in constructorRef, is used. toJson writes all
 * 25 keys in options order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "name",
        "poster",
        "posterShape",
        "background",
        "logo",
        "description",
        "releaseInfo",
        "released",
        "imdbRating",
        "genres",
        "runtime",
        "status",
        "language",
        "country",
        "director",
        "writer",
        "cast",
        "links",
        "videos",
        "trailers",
        "website",
        "behaviorHints",
        "app_extras"
    )

    /**
     * Serves only the three required keys; any null it returns makes the reading branch throw
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by each optional string property; "poster" only names the property in any lookup
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "poster"
    )

    /**
     * Shared by genres, director, writer and cast; the parameterized type keeps the String element
     * type that a plain List class would lose.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "genres"
    )

    /**
     * Each list adapter is resolved by element type from the same Moshi instance, so the element
     * DTOs' own adapters decide how each entry parses.
     */
    private val nullableListOfMetaLinkDtoAdapter: JsonAdapter<List<MetaLinkDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MetaLinkDto::class.java),
        emptySet(),
        "links"
    )

    private val nullableListOfVideoDtoAdapter: JsonAdapter<List<VideoDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VideoDto::class.java),
        emptySet(),
        "videos"
    )

    private val nullableListOfMetaTrailerDtoAdapter: JsonAdapter<List<MetaTrailerDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MetaTrailerDto::class.java),
        emptySet(),
        "trailers"
    )

    private val nullableMetaBehaviorHintsDtoAdapter: JsonAdapter<MetaBehaviorHintsDto?> = moshi.adapter(
        MetaBehaviorHintsDto::class.java,
        emptySet(),
        "behaviorHints"
    )

    /**
     * The label is the Kotlin property name; the JSON key read and written is "app_extras".
     */
    private val nullableAppExtrasDtoAdapter: JsonAdapter<AppExtrasDto?> = moshi.adapter(
        AppExtrasDto::class.java,
        emptySet(),
        "appExtras"
    )

    /**
     * Filled on first use by the default-argument path; concurrent first calls look up the same
     * constructor, so either write leaves the same value.
     */
    @Volatile
    private var constructorRef: Constructor<MetaDto>? = null

    /**
     * Only a label for printing the adapter; it plays no part in reading or writing.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("MetaDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MetaDto {
        var id: String? = null
        var type: String? = null
        var name: String? = null
        var poster: String? = null
        var posterShape: String? = null
        var background: String? = null
        var logo: String? = null
        var description: String? = null
        var releaseInfo: String? = null
        var released: String? = null
        var imdbRating: String? = null
        var genres: List<String>? = null
        var runtime: String? = null
        var status: String? = null
        var language: String? = null
        var country: String? = null
        var director: List<String>? = null
        var writer: List<String>? = null
        var cast: List<String>? = null
        var links: List<MetaLinkDto>? = null
        var videos: List<VideoDto>? = null
        var trailers: List<MetaTrailerDto>? = null
        var website: String? = null
        var behaviorHints: MetaBehaviorHintsDto? = null
        var appExtras: AppExtrasDto? = null
        // Bits 3 to 24 follow the options index of the optional keys and are cleared as each is
        // read; bits 0 to 2, for id, type and name, are never touched because those properties
        // have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here at once; an absent id is caught only when the
                    // object is built.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    poster = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    posterShape = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    background = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    releaseInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    released = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    imdbRating = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    genres = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    runtime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    director = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    writer = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    cast = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    links = nullableListOfMetaLinkDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    videos = nullableListOfVideoDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    trailers = nullableListOfMetaTrailerDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    behaviorHints = nullableMetaBehaviorHintsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    appExtras = nullableAppExtrasDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                -1 -> {
                    // selectName left the unknown name unread, so the name and its whole value,
                    // even a nested object or array, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every optional key was read: bits 3 to 24 are all cleared, while the untouched bits 0 to
        // 2 and 25 to 31 stay set, which gives 0xfe000007; an optional key present with JSON null
        // still counts as read.
        if (mask0 == 0xfe000007.toInt()) {
            // The required checks are repeated on each path because the loop catches only explicit
            // nulls, not keys that never appeared.
            return MetaDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                poster = poster,
                posterShape = posterShape,
                background = background,
                logo = logo,
                description = description,
                releaseInfo = releaseInfo,
                released = released,
                imdbRating = imdbRating,
                genres = genres,
                runtime = runtime,
                status = status,
                language = language,
                country = country,
                director = director,
                writer = writer,
                cast = cast,
                links = links,
                videos = videos,
                trailers = trailers,
                website = website,
                behaviorHints = behaviorHints,
                appExtras = appExtras
            )
        }
        // Reached when any optional key was missing, e.g. a meta of only id, type and name keeps
        // mask0 at -1, so each of the 22 optional parameters takes its declared default of null.
        val localConstructor = constructorRef ?: MetaDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            String::class.java,
            MetaBehaviorHintsDto::class.java,
            AppExtrasDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The required checks run before the reflective call; mask0 selects which arguments the
        // constructor replaces with defaults, and the final null fills its marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            poster,
            posterShape,
            background,
            logo,
            description,
            releaseInfo,
            released,
            imdbRating,
            genres,
            runtime,
            status,
            language,
            country,
            director,
            writer,
            cast,
            links,
            videos,
            trailers,
            website,
            behaviorHints,
            appExtras,
            mask0,
            null
        )
    }

    /**
     * Throws on a null value; null properties go through their nullable adapters, and the writer's
     * serializeNulls setting decides whether they appear as null or are left out.
     */
    override fun toJson(writer: JsonWriter, value_: MetaDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("poster")
        nullableStringAdapter.toJson(writer, value_.poster)
        writer.name("posterShape")
        nullableStringAdapter.toJson(writer, value_.posterShape)
        writer.name("background")
        nullableStringAdapter.toJson(writer, value_.background)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value_.logo)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("releaseInfo")
        nullableStringAdapter.toJson(writer, value_.releaseInfo)
        writer.name("released")
        nullableStringAdapter.toJson(writer, value_.released)
        writer.name("imdbRating")
        nullableStringAdapter.toJson(writer, value_.imdbRating)
        writer.name("genres")
        nullableListOfStringAdapter.toJson(writer, value_.genres)
        writer.name("runtime")
        nullableStringAdapter.toJson(writer, value_.runtime)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("director")
        nullableListOfStringAdapter.toJson(writer, value_.director)
        writer.name("writer")
        nullableListOfStringAdapter.toJson(writer, value_.writer)
        writer.name("cast")
        nullableListOfStringAdapter.toJson(writer, value_.cast)
        writer.name("links")
        nullableListOfMetaLinkDtoAdapter.toJson(writer, value_.links)
        writer.name("videos")
        nullableListOfVideoDtoAdapter.toJson(writer, value_.videos)
        writer.name("trailers")
        nullableListOfMetaTrailerDtoAdapter.toJson(writer, value_.trailers)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value_.website)
        writer.name("behaviorHints")
        nullableMetaBehaviorHintsDtoAdapter.toJson(writer, value_.behaviorHints)
        // Written under the JSON key rather than the property name appExtras, so the output reads
        // back through this adapter's options.
        writer.name("app_extras")
        nullableAppExtrasDtoAdapter.toJson(writer, value_.appExtras)
        writer.endObject()
    }
}
