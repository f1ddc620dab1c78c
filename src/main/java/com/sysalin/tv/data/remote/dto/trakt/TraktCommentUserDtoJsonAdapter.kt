/*
 * Converts TraktCommentUserDto to and from JSON with Moshi. Keys are matched by index, and reading
 * each of the six properties clears one bit in a mask. If any key is missing, construction goes
 * through the cached default-arguments constructor. No property is required, so an empty JSON
 * object yields an instance whose properties are all null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktCommentUserDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktCommentUserDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "username",
        "name",
        "private",
        "vip",
        "vip_ep",
        "ids"
    )

    /**
     * Reused for both username and name; the label names only the first, and only for error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "username"
    )

    /**
     * Reused for private, vip and vip_ep.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isPrivate"
    )

    private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> = moshi.adapter(
        TraktIdsDto::class.java,
        emptySet(),
        "ids"
    )

    @Volatile
    private var constructorRef: Constructor<TraktCommentUserDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TraktCommentUserDto)"

    override fun fromJson(reader: JsonReader): TraktCommentUserDto {
        var username: String? = null
        var name: String? = null
        var isPrivate: Boolean? = null
        var vip: Boolean? = null
        var vipEp: Boolean? = null
        var ids: TraktIdsDto? = null

        // Bit i is cleared when option i is read, from bit 0 for username to bit 5 for ids; bits 6
        // and above are never touched.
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
                        // JSON null is accepted because every property is nullable, and it still
                        // counts as present for the mask.
                        username = nullableStringAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFFE.toInt()
                    }
                    1 -> {
                        name = nullableStringAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFFD.toInt()
                    }
                    2 -> {
                        isPrivate = nullableBooleanAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFFB.toInt()
                    }
                    3 -> {
                        vip = nullableBooleanAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFF7.toInt()
                    }
                    4 -> {
                        vipEp = nullableBooleanAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFEF.toInt()
                    }
                    5 -> {
                        ids = nullableTraktIdsDtoAdapter.fromJson(this)
                        localMask = localMask and 0xFFFFFFDF.toInt()
                    }
                    else -> Unit
                }
            }
            endObject()

            // 0xFFFFFFC0 is -1 with the low six bits cleared, so every key was present. For
            // example, JSON holding only username leaves 0xFFFFFFFE, and the reflective path gives
            // the other five their null defaults.
            if (localMask == 0xFFFFFFC0.toInt()) {
                return TraktCommentUserDto(
                    username = username,
                    name = name,
                    isPrivate = isPrivate,
                    vip = vip,
                    vipEp = vipEp,
                    ids = ids
                )
            }
            // Six property types followed by the mask and the marker, matching the synthetic
            // constructor; the lookup runs once and is stored in constructorRef.
            val localConstructor: Constructor<TraktCommentUserDto> =
                this@TraktCommentUserDtoJsonAdapter.constructorRef
                    ?: TraktCommentUserDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        TraktIdsDto::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this@TraktCommentUserDtoJsonAdapter.constructorRef = it }
            // The mask travels as a boxed Int; the final null fills the DefaultConstructorMarker
            // slot.
            val localObject: TraktCommentUserDto = localConstructor.newInstance(
                username,
                name,
                isPrivate,
                vip,
                vipEp,
                ids,
                localMask,
                null
            )

            localObject
        }
    }

    /**
     * Writes all six names in declaration order; whether null properties appear depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktCommentUserDto?) {
        (value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")).let { v ->
            writer.run {
                beginObject()
                name("username")
                nullableStringAdapter.toJson(this, v.username)
                name("name")
                nullableStringAdapter.toJson(this, v.name)
                name("private")
                nullableBooleanAdapter.toJson(this, v.isPrivate)
                name("vip")
                nullableBooleanAdapter.toJson(this, v.vip)
                name("vip_ep")
                nullableBooleanAdapter.toJson(this, v.vipEp)
                name("ids")
                nullableTraktIdsDtoAdapter.toJson(this, v.ids)
                endObject()
            }
        }
    }
}
