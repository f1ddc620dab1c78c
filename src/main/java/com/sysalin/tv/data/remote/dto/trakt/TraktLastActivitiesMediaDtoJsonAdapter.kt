/*
 * Reads and writes TraktLastActivitiesMediaDto as a JSON object with seven time keys, watched_at
 * through hidden_at, all handled by one nullable String adapter. The times stay as raw strings;
 * nothing here parses or compares them. fromJson stores each known key's value, clears its bit in
 * mask0 and skips other keys. It then calls the plain constructor if all seven keys appeared, or a
 * cached reflective defaults constructor if not. toJson writes the seven keys back under their
 * snake_case names in options order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktLastActivitiesMediaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktLastActivitiesMediaDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "watched_at",
        "collected_at",
        "rated_at",
        "watchlisted_at",
        "commented_at",
        "paused_at",
        "hidden_at"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "watchedAt"
    )

    @Volatile
    private var constructorRef: Constructor<TraktLastActivitiesMediaDto>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("TraktLastActivitiesMediaDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktLastActivitiesMediaDto {
        var watchedAt: String? = null
        var collectedAt: String? = null
        var ratedAt: String? = null
        var watchlistedAt: String? = null
        var commentedAt: String? = null
        var pausedAt: String? = null
        var hiddenAt: String? = null
        // Bits 0 to 6 map to watched_at, collected_at, rated_at, watchlisted_at, commented_at,
        // paused_at and hidden_at. A key clears its bit even when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    watchedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    collectedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ratedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    watchlistedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    commentedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    pausedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    hiddenAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // selectName does not consume an unknown name, so the name is skipped
                    // explicitly before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has the low seven bits clear, which happens only when all seven keys were
        // read.
        if (mask0 == 0xffffff80.toInt()) {
            return TraktLastActivitiesMediaDto(
                watchedAt = watchedAt,
                collectedAt = collectedAt,
                ratedAt = ratedAt,
                watchlistedAt = watchlistedAt,
                commentedAt = commentedAt,
                pausedAt = pausedAt,
                hiddenAt = hiddenAt
            )
        }
        // Seven String parameters, then the Int mask and a marker passed as null, match Kotlin's
        // defaults constructor. Example: an object with only watched_at and paused_at clears bits
        // 0 and 5, so mask0 = 0xffffffde and the other five times default to null. Two first calls
        // running at once may both look the constructor up, and each stores an equal one in the
        // volatile field.
        val localConstructor = constructorRef ?: TraktLastActivitiesMediaDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            watchedAt,
            collectedAt,
            ratedAt,
            watchlistedAt,
            commentedAt,
            pausedAt,
            hiddenAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktLastActivitiesMediaDto?) {
        // A null object is refused; the adapter must be wrapped with nullSafe() to write one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key names here must stay in step with the options list, or a written object would
        // not read back into the same fields.
        writer.name("watched_at")
        nullableStringAdapter.toJson(writer, value_.watchedAt)
        writer.name("collected_at")
        nullableStringAdapter.toJson(writer, value_.collectedAt)
        writer.name("rated_at")
        nullableStringAdapter.toJson(writer, value_.ratedAt)
        writer.name("watchlisted_at")
        nullableStringAdapter.toJson(writer, value_.watchlistedAt)
        writer.name("commented_at")
        nullableStringAdapter.toJson(writer, value_.commentedAt)
        writer.name("paused_at")
        nullableStringAdapter.toJson(writer, value_.pausedAt)
        writer.name("hidden_at")
        nullableStringAdapter.toJson(writer, value_.hiddenAt)
        writer.endObject()
    }
}
