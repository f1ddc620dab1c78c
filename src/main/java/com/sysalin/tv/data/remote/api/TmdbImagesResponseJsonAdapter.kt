/*
 * Converts TmdbImagesResponse to and from JSON with Moshi, mapping the id and the three image
 * lists by their JSON keys. fromJson walks the object once and hands each known key to a per-type
 * adapter, recording in mask0 which properties it saw. When all four keys were seen, it calls the
 * primary constructor directly; otherwise it uses a reflective constructor that fills in defaults,
 * looked up once and kept in constructorRef. toJson writes all four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbImagesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbImagesResponse>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "backdrops",
        "posters",
        "logos"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id"
    )

    /**
     * One list adapter serves backdrops, posters and logos because they share the element type;
     * the "backdrops" label only names the field if Moshi cannot find an adapter.
     */
    private val nullableListOfTmdbImageAdapter: JsonAdapter<List<TmdbImage>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbImage::class.java),
        emptySet(),
        "backdrops"
    )

    /**
     * Holds the defaults constructor after the first lookup; a race between threads at most
     * repeats the lookup, and each thread stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbImagesResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmdbImagesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbImagesResponse {
        var id: Int? = null
        var backdrops: List<TmdbImage>? = null
        var posters: List<TmdbImage>? = null
        var logos: List<TmdbImage>? = null
        // All bits start set, and each key read clears its own bit (id bit 0, backdrops 1, posters
        // 2, logos 3), even when the JSON value is null; a bit still set later tells the defaults
        // constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    backdrops = nullableListOfTmdbImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    posters = nullableListOfTmdbImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    logos = nullableListOfTmdbImageAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all clear, so every property came from the JSON.
        // Example: with only "backdrops" and "logos", mask0 is -1 and ~0x2 and ~0x8 = 0xfffffff5,
        // so the reflective path runs with bits 0 and 2 set, and id and posters take their default
        // null.
        if (mask0 == 0xfffffff0.toInt()) {
            return TmdbImagesResponse(
                id = id,
                backdrops = backdrops,
                posters = posters,
                logos = logos
            )
        }
        // The parameter types mirror the four properties, then the Int mask and the marker type;
        // adding a property to the data class changes this signature.
        val localConstructor = constructorRef ?: TmdbImagesResponse::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            id,
            backdrops,
            posters,
            logos,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbImagesResponse?) {
        // A null value is rejected outright; wrapping the adapter with nullSafe writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("backdrops")
        nullableListOfTmdbImageAdapter.toJson(writer, value_.backdrops)
        writer.name("posters")
        nullableListOfTmdbImageAdapter.toJson(writer, value_.posters)
        writer.name("logos")
        nullableListOfTmdbImageAdapter.toJson(writer, value_.logos)
        writer.endObject()
    }
}
