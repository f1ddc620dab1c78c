/*
 * Reads and writes PlaybackIssueContentDto as a JSON object with six optional keys. Four strings
 * share one nullable string adapter, and season and episode use a boxed Int adapter. fromJson
 * clears one mask bit per key read and builds the object directly only when all six keys appeared;
 * otherwise it goes through the defaults constructor cached in constructorRef. toJson writes all
 * six keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaybackIssueContentDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaybackIssueContentDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "contentId",
        "contentType",
        "videoId",
        "title",
        "season",
        "episode"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentId"
    )

    /**
     * Int::class.javaObjectType selects java.lang.Integer, whose Moshi adapter maps a JSON null to
     * a null season. An adapter for primitive int would throw on null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "season"
    )

    @Volatile
    private var constructorRef: Constructor<PlaybackIssueContentDto>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PlaybackIssueContentDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PlaybackIssueContentDto {
        var contentId: String? = null
        var contentType: String? = null
        var videoId: String? = null
        var title: String? = null
        var season: Int? = null
        var episode: Int? = null
        // Bits 0 to 5 match the six option indices, from contentId at bit 0 to episode at bit 5.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    videoId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // The number must be an integer within Int range. A value such as 1.5 makes
                    // the Int adapter throw instead of rounding.
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    episode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown keys in a report are ignored together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared, meaning every key was present. For
        // example, a report with only contentId and title leaves the mask at 0xfffffff6, so the
        // reflective path fills the other four with their null defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            return PlaybackIssueContentDto(
                contentId = contentId,
                contentType = contentType,
                videoId = videoId,
                title = title,
                season = season,
                episode = episode
            )
        }
        // The two javaObjectType entries match the nullable Int? season and episode parameters,
        // and the primitive int slot carries the mask.
        val localConstructor = constructorRef ?: PlaybackIssueContentDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            contentId,
            contentType,
            videoId,
            title,
            season,
            episode,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected here; a nullable PlaybackIssueContentDto needs nullSafe() before it
     * is written.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssueContentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.name("videoId")
        nullableStringAdapter.toJson(writer, value_.videoId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.endObject()
    }
}
