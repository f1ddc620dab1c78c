/*
 * Reads and writes MetaPreviewDto as a JSON object with fourteen keys, routing each key by its
 * options index to one of four delegate adapters: string, nullable string, List<String> and
 * List<MetaLinkDto>. The keys id, type and name must be present and non-null. The other eleven are
 * optional, and a bit mask tracks which of them were read. After the object closes, the mask
 * chooses between the direct constructor and a reflective defaults constructor cached in
 * constructorRef. toJson writes all fourteen keys in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaPreviewDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaPreviewDto>() {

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
        "links"
    )

    /**
     * Serves the three required keys. Its fromJson can still return null for a JSON null, which
     * the branches in fromJson turn into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "poster"
    )

    /**
     * Types.newParameterizedType builds the List<String> type at runtime, because a plain Class
     * literal cannot carry the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "genres"
    )

    /**
     * Each element of links is decoded by whatever adapter this Moshi instance resolves for
     * MetaLinkDto.
     */
    private val nullableListOfMetaLinkDtoAdapter: JsonAdapter<List<MetaLinkDto>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MetaLinkDto::class.java),
        emptySet(),
        "links"
    )

    /**
     * Cached after the first lookup. Concurrent threads may both look it up and store equal
     * values.
     */
    @Volatile
    private var constructorRef: Constructor<MetaPreviewDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MetaPreviewDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MetaPreviewDto {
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
        var links: List<MetaLinkDto>? = null
        // Bits 0 to 13 follow the option order, but only bits 3 to 13 are ever cleared. The
        // required keys are checked by their null state instead of by the mask.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "id": null fails here with unexpectedNull, while an absent id
                    // fails only after the loop, with missingProperty.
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
                    links = nullableListOfMetaLinkDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffc007 has bits 3 to 13 cleared and all other bits set, meaning all eleven optional
        // keys were read. For example, an item with only id, type, name and poster ends with mask
        // 0xfffffff7 and takes the defaults constructor below.
        if (mask0 == 0xffffc007.toInt()) {
            return MetaPreviewDto(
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
                links = links
            )
        }
        // The parameter types follow MetaPreviewDto's property order, then the int mask and the
        // marker, and the newInstance arguments must keep that same order. Because most slots are
        // String, reordering two string properties would not make this lookup fail; the values
        // would silently land in the wrong fields.
        val localConstructor = constructorRef ?: MetaPreviewDto::class.java.getDeclaredConstructor(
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
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The required checks are repeated because this path runs whenever any optional key is
        // absent, so a missing id is still reported as missingProperty.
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
            links,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected here; writing a nullable MetaPreviewDto needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MetaPreviewDto?) {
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
        // A null poster goes through the writer's nullValue. Moshi's JsonWriter drops both the
        // name and the value unless serializeNulls is on, so optional keys can disappear from the
        // output.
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
        // Genres are written as a JSON array of strings, or handled like any other null when
        // absent.
        nullableListOfStringAdapter.toJson(writer, value_.genres)
        writer.name("runtime")
        nullableStringAdapter.toJson(writer, value_.runtime)
        writer.name("links")
        nullableListOfMetaLinkDtoAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
