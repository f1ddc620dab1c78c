/*
 * Converts IntroDbSegmentsResponse to and from a JSON object keyed imdb_id, season, episode,
 * intro, recap and outro. Reading decodes each known key with a delegate adapter taken from the
 * Moshi instance and clears that key's bit in a mask. If all six keys appeared, the plain
 * constructor runs; otherwise a defaults constructor found by reflection, cached after the first
 * lookup, receives the mask. Writing emits all six keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class IntroDbSegmentsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntroDbSegmentsResponse>() {
    /**
     * selectName returns indices in this order, so branch 0 is imdb_id and branch 5 is outro;
     * reordering this list breaks the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imdb_id",
        "season",
        "episode",
        "intro",
        "recap",
        "outro")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imdbId")

    /**
     * The boxed Integer type lets JSON null decode to null; this one adapter serves both season
     * and episode, as the segment adapter below serves intro, recap and outro.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "season")

    private val nullableIntroDbSegmentAdapter: JsonAdapter<IntroDbSegment?> =
        moshi.adapter(IntroDbSegment::class.java, emptySet(), "intro")

    /**
     * Volatile so other threads see the cached constructor; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IntroDbSegmentsResponse>? = null

    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("IntroDbSegmentsResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): IntroDbSegmentsResponse {
        var imdbId: String? = null
        var season: Int? = null
        var episode: Int? = null
        var intro: IntroDbSegment? = null
        var recap: IntroDbSegment? = null
        var outro: IntroDbSegment? = null
        // Starts with all bits set, and each key read clears its own bit (imdb_id 0x1 through
        // outro 0x20), even when its value is null; a repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // On -1 the name is still unread, so skipName must run before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // imdbId
                    imdbId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    // season
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2.inv())
                }
                2 -> {
                    // episode
                    episode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4.inv())
                }
                3 -> {
                    // intro
                    intro = nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8.inv())
                }
                4 -> {
                    // recap
                    recap = nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    // outro
                    outro = nullableIntroDbSegmentAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20.inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFC0 is -1 with the six low bits cleared, meaning every key was present; with only
        // intro present the mask is 0xFFFFFFF7 and falls through.
        if (mask0 == 0xFFFFFFC0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return IntroDbSegmentsResponse(imdbId, season, episode, intro, recap, outro)
        }
        // The constructor is matched by exact parameter types, with a trailing Int for the mask
        // and a marker parameter, so changing the properties means changing this list.
        val localConstructor: Constructor<IntroDbSegmentsResponse> = this.constructorRef ?:
        IntroDbSegmentsResponse::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, IntroDbSegment::class.java,
            IntroDbSegment::class.java, IntroDbSegment::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Bits still set in the mask make the constructor use the declared default, null here, for
        // those fields.
        return localConstructor.newInstance(imdbId, season, episode, intro, recap, outro, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: IntroDbSegmentsResponse?) {
        // A null top-level value throws rather than being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named; whether they appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("imdb_id")
        nullableStringAdapter.toJson(writer, value_.imdbId)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("intro")
        nullableIntroDbSegmentAdapter.toJson(writer, value_.intro)
        writer.name("recap")
        nullableIntroDbSegmentAdapter.toJson(writer, value_.recap)
        writer.name("outro")
        nullableIntroDbSegmentAdapter.toJson(writer, value_.outro)
        writer.endObject()
    }
}
