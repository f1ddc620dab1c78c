/*
 * Reads and writes TraktIdsDto, the set of ids for one item, as a JSON object keyed trakt, slug,
 * imdb, tmdb and tvdb. The trakt id goes through a Long adapter, slug and imdb through a String
 * adapter, and tmdb and tvdb through an Int adapter. fromJson marks each key it finds in mask0. It
 * uses the plain constructor only when all five keys appeared, and otherwise the cached reflective
 * defaults constructor.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktIdsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktIdsDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "trakt",
        "slug",
        "imdb",
        "tmdb",
        "tvdb"
    )

    /**
     * trakt is read as a Long, so values above the Int range parse. tmdb and tvdb use the Int
     * adapter below and fail with JsonDataException on a number beyond the Int range.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "trakt"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "slug"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "tmdb"
    )

    @Volatile
    private var constructorRef: Constructor<TraktIdsDto>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TraktIdsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktIdsDto {
        var trakt: Long? = null
        var slug: String? = null
        var imdb: String? = null
        var tmdb: Int? = null
        var tvdb: Int? = null
        // Bits 0 to 4 are trakt, slug, imdb, tmdb and tvdb. For an ids object holding only trakt
        // and slug, mask0 ends at 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    trakt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    slug = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    imdb = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    tmdb = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    tvdb = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 has the low five bits clear: all five keys were seen, even if some held null.
        if (mask0 == 0xffffffe0.toInt()) {
            return TraktIdsDto(
                trakt = trakt,
                slug = slug,
                imdb = imdb,
                tmdb = tmdb,
                tvdb = tvdb
            )
        }
        // With a key missing, the class's defaults constructor receives the mask, and its set bits
        // pick the defaults. For example, 0xfffffffc leaves bits 2 to 4 set, so imdb, tmdb and
        // tvdb take their null defaults. The constructor is cached in the volatile field after the
        // first lookup.
        val localConstructor = constructorRef ?: TraktIdsDto::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            trakt,
            slug,
            imdb,
            tmdb,
            tvdb,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktIdsDto?) {
        // Throws for a null ids object; wrap the adapter with nullSafe() where the value may be
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trakt")
        nullableLongAdapter.toJson(writer, value_.trakt)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("imdb")
        nullableStringAdapter.toJson(writer, value_.imdb)
        writer.name("tmdb")
        nullableIntAdapter.toJson(writer, value_.tmdb)
        writer.name("tvdb")
        nullableIntAdapter.toJson(writer, value_.tvdb)
        writer.endObject()
    }
}
