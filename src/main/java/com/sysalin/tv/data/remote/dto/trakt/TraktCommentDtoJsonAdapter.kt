/*
 * Converts TraktCommentDto to and from JSON with Moshi, using per-type adapters taken from the
 * supplied Moshi when the adapter is built. fromJson matches each key against the options table by
 * index and reads the value into a local. It also records in a bit mask which optional properties
 * appeared. If all eight appeared it calls the primary constructor directly; otherwise it calls
 * Kotlin's default-arguments constructor through reflection, so absent properties take their
 * declared defaults. That constructor is looked up once and cached in constructorRef, and toJson
 * writes the nine keys back in the same fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktCommentDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktCommentDto>() {

    /**
     * Order matters: selectName returns the index of the matched key, and the branches in fromJson
     * map 0 to id through 8 to user.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "created_at",
        "updated_at",
        "comment",
        "spoiler",
        "review",
        "likes",
        "user_stats",
        "user"
    )

    /**
     * A non-null adapter, so a JSON null for id is rejected in fromJson rather than stored; the
     * last argument only names the property in error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by createdAt, updatedAt and comment; the "createdAt" label reflects only the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "createdAt"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "spoiler"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "likes"
    )

    private val nullableTraktCommentUserStatsDtoAdapter: JsonAdapter<TraktCommentUserStatsDto?> = moshi.adapter(
        TraktCommentUserStatsDto::class.java,
        emptySet(),
        "userStats"
    )

    private val nullableTraktCommentUserDtoAdapter: JsonAdapter<TraktCommentUserDto?> = moshi.adapter(
        TraktCommentUserDto::class.java,
        emptySet(),
        "user"
    )

    /**
     * Volatile, so a constructor stored by one thread is seen by others; a race only causes a
     * second, equivalent lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TraktCommentDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktCommentDto)"

    override fun fromJson(reader: JsonReader): TraktCommentDto {
        var id: Long? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var comment: String? = null
        var spoiler: Boolean? = null
        var review: Boolean? = null
        var likes: Int? = null
        var userStats: com.sysalin.tv.data.remote.dto.trakt.TraktCommentUserStatsDto? = null
        var userDto: com.sysalin.tv.data.remote.dto.trakt.TraktCommentUserDto? = null

        // All 32 bits start set, and each optional key read clears its own bit, from bit 1 for
        // createdAt up to bit 8 for user, so a bit still set means "use the default"; bit 0, for
        // id, is never cleared.
        var localMask = -1

        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                    0 -> {
                        // An explicit JSON null for id throws here; an absent id is caught only
                        // after the loop.
                        val unwrapped: Long? = longAdapter.fromJson(this)
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                this
                            )
                        id = unwrapped
                    }
                    1 -> {
                        createdAt = nullableStringAdapter.fromJson(this)
                        // The bit is cleared even when the value is JSON null, so a present null
                        // is passed on as null instead of being replaced by the default.
                        localMask = localMask and 0xFFFFFFFD.toInt()
                    }
                    2 -> {
                        updatedAt = nullableStringAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFFB.toInt()
                    }
                    3 -> {
                        comment = nullableStringAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFF7.toInt()
                    }
                    4 -> {
                        spoiler = nullableBooleanAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFEF.toInt()
                    }
                    5 -> {
                        review = nullableBooleanAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFDF.toInt()
                    }
                    6 -> {
                        likes = nullableIntAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFBF.toInt()
                    }
                    7 -> {
                        userStats = nullableTraktCommentUserStatsDtoAdapter.fromJson(
                            this
                        )
                        localMask = localMask and 0xFFFFFF7F.toInt()
                    }
                    8 -> {
                        userDto = nullableTraktCommentUserDtoAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFEFF.toInt()
                    }
                    else -> Unit
                }
            }
            endObject()

            // 0xFFFFFE01 is -1 with bits 1 to 8 cleared, meaning every optional key appeared and
            // no defaults are needed. For example, with only id and comment present the mask is
            // 0xFFFFFFF7, which fails this test and takes the reflective path.
            if (localMask == 0xFFFFFE01.toInt()) {
                return TraktCommentDto(
                    id = id ?: throw Util.missingProperty(
                        "id", "id", this
                    ),
                    createdAt = createdAt,
                    updatedAt = updatedAt,
                    comment = comment,
                    spoiler = spoiler,
                    review = review,
                    likes = likes,
                    userStats = userStats,
                    user = userDto
                )
            }
            // The parameter list mirrors the synthetic constructor Kotlin emits for default
            // arguments: the nine properties, an Int mask, then the marker.
            val localConstructor: Constructor<TraktCommentDto> =
                this@TraktCommentDtoJsonAdapter.constructorRef
                    ?: TraktCommentDto::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Int::class.javaObjectType,
                        TraktCommentUserStatsDto::class.java,
                        TraktCommentUserDto::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this@TraktCommentDtoJsonAdapter.constructorRef = it }
            // localMask tells the constructor which parameters take defaults; the trailing null
            // fills the marker slot.
            val localObject: TraktCommentDto = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", this),
                createdAt,
                updatedAt,
                comment,
                spoiler,
                review,
                likes,
                userStats,
                userDto,
                localMask,
                null
            )

            localObject
        }
    }

    /**
     * Callers that need null handling wrap this adapter with nullSafe(). Whether null properties
     * show up in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktCommentDto?) {
        (value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")).let { v ->
            writer.run {
                beginObject()
                name("id")
                longAdapter.toJson(this, v.id)
                name("created_at")
                nullableStringAdapter.toJson(this, v.createdAt)
                name("updated_at")
                nullableStringAdapter.toJson(this, v.updatedAt)
                name("comment")
                nullableStringAdapter.toJson(this, v.comment)
                name("spoiler")
                nullableBooleanAdapter.toJson(this, v.spoiler)
                name("review")
                nullableBooleanAdapter.toJson(this, v.review)
                name("likes")
                nullableIntAdapter.toJson(this, v.likes)
                name("user_stats")
                nullableTraktCommentUserStatsDtoAdapter.toJson(
                    this,
                    v.userStats
                )
                name("user")
                nullableTraktCommentUserDtoAdapter.toJson(this, v.user)
                endObject()
            }
        }
    }
}
