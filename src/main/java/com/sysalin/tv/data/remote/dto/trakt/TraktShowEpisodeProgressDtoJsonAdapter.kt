/*
 * Converts TraktShowEpisodeProgressDto to and from JSON with Moshi, mapping the keys number,
 * completed and last_watched_at. fromJson clears one bit of an int mask for each known key it
 * reads and skips unknown keys. When all three keys appeared, it calls the plain constructor;
 * otherwise it uses a cached reflective defaults constructor. toJson writes all three keys in a
 * fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktShowEpisodeProgressDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktShowEpisodeProgressDto>() {

    /**
     * Index n in this list is what selectName returns; it maps to when branch n and mask bit 1 shl
     * n, so the order must stay in sync.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "completed",
        "last_watched_at"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "number")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "completed")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "lastWatchedAt")

    @Volatile
    private var constructorRef: Constructor<TraktShowEpisodeProgressDto>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TraktShowEpisodeProgressDto)".length.let {
            StringBuilder(it).append("GeneratedJsonAdapter(TraktShowEpisodeProgressDto)").toString()
        }
    }

    override fun fromJson(reader: JsonReader): TraktShowEpisodeProgressDto {
        // All bits start set, and reading a key clears its bit, even when the value is JSON null.
        var mask = -1

        var number: Int? = null
        var completed: Boolean? = null
        var lastWatchedAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { number = nullableIntAdapter.fromJson(reader); mask = mask and 1.inv() }
                1 -> { completed = nullableBooleanAdapter.fromJson(reader); mask = mask and 2.inv() }
                2 -> { lastWatchedAt = nullableStringAdapter.fromJson(reader); mask = mask and 4.inv() }
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so skipName must run before
                    // skipValue drops the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with bits 0 to 2 cleared, meaning all three keys appeared. Example:
        // {"number":3} gives mask -2, with bits 1 and 2 still set, so completed and lastWatchedAt
        // take their null defaults through the defaults constructor.
        return if (mask == -8) {
            TraktShowEpisodeProgressDto(
                number = number,
                completed = completed,
                lastWatchedAt = lastWatchedAt
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: TraktShowEpisodeProgressDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The mask tells Kotlin which parameters to replace with defaults; null fills the
            // trailing marker slot.
            localConstructor.newInstance(
                number,
                completed,
                lastWatchedAt,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TraktShowEpisodeProgressDto?) {
        // A null value is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        nullableIntAdapter.toJson(writer, value.number)
        writer.name("completed")
        nullableBooleanAdapter.toJson(writer, value.completed)
        writer.name("last_watched_at")
        nullableStringAdapter.toJson(writer, value.lastWatchedAt)
        writer.endObject()
    }
}
