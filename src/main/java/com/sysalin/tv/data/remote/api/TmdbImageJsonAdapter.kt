/*
 * Converts one entry of a TMDB images reply to TmdbImage and back for Moshi. Every property is
 * optional, so fromJson records each key it meets in a bit mask, and no key is required. It uses
 * the plain constructor when all eight keys appeared. Otherwise it uses a reflective defaults
 * constructor, which it caches after the first lookup. Three delegate adapters, for strings,
 * doubles and ints, are shared across properties of the same type.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbImage>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "file_path",
        "iso_639_1",
        "iso_3166_1",
        "aspect_ratio",
        "width",
        "height",
        "vote_average",
        "vote_count"
    )

    /**
     * This one string adapter serves file_path, iso_639_1 and iso_3166_1.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "filePath"
    )

    /**
     * This boxed Double adapter serves aspect_ratio and vote_average, so a JSON null reads as
     * null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "aspectRatio"
    )

    /**
     * This boxed Int adapter serves width, height and vote_count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "width"
    )

    @Volatile
    private var constructorRef: Constructor<TmdbImage>? = null

    /**
     * Capacity 31 is the exact label length: 21 characters of prefix, 9 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TmdbImage").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbImage {
        var filePath: String? = null
        var iso6391: String? = null
        var iso31661: String? = null
        var aspectRatio: Double? = null
        var width: Int? = null
        var height: Int? = null
        var voteAverage: Double? = null
        var voteCount: Int? = null
        // Bit i stands for constructor parameter i, and a set bit asks for its default. No
        // property here is required, so bits 0 through 7 all map to properties and can all be
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filePath = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe clears bit 0, marking filePath as supplied. Each later branch
                    // clears the next bit, up to bit 7 for voteCount.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    iso6391 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    iso31661 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    aspectRatio = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    voteAverage = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    voteCount = nullableIntAdapter.fromJson(reader)
                    // 0xffffff7f clears bit 7, the last of the eight property bits.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means all eight keys appeared, so no defaults are needed. An empty object {}
        // leaves mask0 at -1 and goes through the defaults constructor with every property null.
        if (mask0 == 0xffffff00.toInt()) {
            return TmdbImage(
                filePath = filePath,
                iso6391 = iso6391,
                iso31661 = iso31661,
                aspectRatio = aspectRatio,
                width = width,
                height = height,
                voteAverage = voteAverage,
                voteCount = voteCount
            )
        }
        // Kotlin's defaults constructor takes the eight properties, then the Int mask, then a
        // marker parameter. Set bits select the declared defaults, which are null here.
        val localConstructor = constructorRef ?: TmdbImage::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Double::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // No required property exists, so no missing-property check is made before the call. The
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            filePath,
            iso6391,
            iso31661,
            aspectRatio,
            width,
            height,
            voteAverage,
            voteCount,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbImage?) {
        // A null value is refused. Callers that may pass null wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file_path")
        nullableStringAdapter.toJson(writer, value_.filePath)
        writer.name("iso_639_1")
        nullableStringAdapter.toJson(writer, value_.iso6391)
        writer.name("iso_3166_1")
        nullableStringAdapter.toJson(writer, value_.iso31661)
        writer.name("aspect_ratio")
        nullableDoubleAdapter.toJson(writer, value_.aspectRatio)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("vote_average")
        nullableDoubleAdapter.toJson(writer, value_.voteAverage)
        writer.name("vote_count")
        // Null properties are passed on as JSON nulls. The writer's serializeNulls setting decides
        // whether they are written or left out.
        nullableIntAdapter.toJson(writer, value_.voteCount)
        writer.endObject()
    }
}
