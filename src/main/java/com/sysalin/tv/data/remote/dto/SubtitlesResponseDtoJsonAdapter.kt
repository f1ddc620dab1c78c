/*
 * Turns a subtitles reply into SubtitlesResponseDto and back, with each element handled by Moshi's
 * adapter for SubtitleDto. The only key, "subtitles", clears bit 0 of mask0. If the key was seen,
 * the plain constructor runs; otherwise a cached defaults constructor supplies the declared empty
 * list.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubtitlesResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubtitlesResponseDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "subtitles"
    )

    private val listOfSubtitleDtoAdapter: JsonAdapter<List<SubtitleDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SubtitleDto::class.java),
        emptySet(),
        "subtitles"
    )

    @Volatile
    private var constructorRef: Constructor<SubtitlesResponseDto>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SubtitlesResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SubtitlesResponseDto {
        var subtitles: List<SubtitleDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A "subtitles" key that is present but null throws instead of becoming the
                    // empty default.
                    subtitles = listOfSubtitleDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitles", "subtitles", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Keys other than "subtitles" are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so the key was read. subtitles!! holds because the
        // bit is cleared only after a non-null list is stored.
        if (mask0 == 0xfffffffe.toInt()) {
            return SubtitlesResponseDto(
                subtitles = subtitles!!
            )
        }
        // Example: {} keeps mask0 at -1, and the set bit 0 makes Kotlin use emptyList(). The
        // constructor is found once and then reused through the volatile field.
        val localConstructor = constructorRef ?: SubtitlesResponseDto::class.java.getDeclaredConstructor(
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            subtitles,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubtitlesResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subtitles")
        listOfSubtitleDtoAdapter.toJson(writer, value_.subtitles)
        writer.endObject()
    }
}
