/*
 * Converts TmdbPersonCreditsResponse to and from JSON with Moshi; cast and crew share one list
 * adapter for TmdbRecommendationResult. fromJson records in mask0 which of the three keys it met.
 * It calls the primary constructor when all were present, or else a reflective constructor that
 * applies defaults for the rest, kept in constructorRef after the first lookup. toJson writes id,
 * cast and crew in that order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbPersonCreditsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbPersonCreditsResponse>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "cast",
        "crew"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id"
    )

    /**
     * Serves both cast and crew; the "cast" label matters only in lookup error messages.
     */
    private val nullableListOfTmdbRecommendationResultAdapter: JsonAdapter<List<TmdbRecommendationResult>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbRecommendationResult::class.java),
        emptySet(),
        "cast"
    )

    /**
     * Caches the defaults constructor; concurrent first calls may each look it up, and each stores
     * an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbPersonCreditsResponse>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("TmdbPersonCreditsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbPersonCreditsResponse {
        var id: Int? = null
        var cast: List<TmdbRecommendationResult>? = null
        var crew: List<TmdbRecommendationResult>? = null
        // Bits 0, 1 and 2 stand for id, cast and crew; each starts set and is cleared when its key
        // is read, even if the value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cast = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    crew = nullableListOfTmdbRecommendationResultAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means all three low bits are clear. Example: with only "cast" present, mask0
        // is -1 and ~0x2 = 0xfffffffd, so the reflective path runs with bits 0 and 2 set, and id
        // and crew take their default null.
        if (mask0 == 0xfffffff8.toInt()) {
            return TmdbPersonCreditsResponse(
                id = id,
                cast = cast,
                crew = crew
            )
        }
        // The parameter types mirror the three properties in declaration order, then the Int mask
        // and the marker type; they must change whenever the data class's constructor does.
        val localConstructor = constructorRef ?: TmdbPersonCreditsResponse::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The final null fills the marker slot, which carries no value.
        return localConstructor.newInstance(
            id,
            cast,
            crew,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbPersonCreditsResponse?) {
        // Rejects a null value instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("cast")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.cast)
        writer.name("crew")
        nullableListOfTmdbRecommendationResultAdapter.toJson(writer, value_.crew)
        writer.endObject()
    }
}
