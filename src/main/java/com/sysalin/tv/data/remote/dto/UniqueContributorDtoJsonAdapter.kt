/*
 * Converts a single contributor JSON object to UniqueContributorDto and back, reading strings
 * through one nullable String adapter and numbers through one nullable Int adapter. fromJson
 * clears one mask bit per key it meets, with bit n standing for option index n. If all seven keys
 * appeared, it calls the primary constructor. Otherwise it calls the reflective default-arguments
 * constructor, which is looked up once and cached in constructorRef, so that the absent fields get
 * their defaults. toJson writes every field back under the same key names.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UniqueContributorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UniqueContributorDto>() {
    /**
     * The order here fixes the index that selectName returns, which in turn picks both the branch
     * and the mask bit (1 shl index) below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "avatar",
        "profile",
        "mobile",
        "tv",
        "web",
        "total",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    /**
     * javaObjectType selects boxed Integer, so a JSON null decodes to null instead of failing as a
     * primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "mobile",
    )

    @Volatile
    private var constructorRef: Constructor<UniqueContributorDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UniqueContributorDto)"

    override fun fromJson(reader: JsonReader): UniqueContributorDto {
        reader.beginObject()

        var name: String? = null
        var avatar: String? = null
        var profile: String? = null
        var mobile: Int? = null
        var tv: Int? = null
        var web: Int? = null
        var total: Int? = null
        // Bits still set mark fields absent from the JSON; those take their default values.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a null value still clears its bit, so that field ends up null
                // rather than taking its default.
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    profile = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    mobile = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    tv = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    web = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    total = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                -1 -> {
                    // Unknown keys and their whole values are skipped, nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Clearing the low seven bits of -1 gives -128, which happens only when every one of the
        // seven keys was present.
        return if (mask == -128) {
            UniqueContributorDto(
                name = name,
                avatar = avatar,
                profile = profile,
                mobile = mobile,
                tv = tv,
                web = web,
                total = total,
            )
        } else {
            // For example, JSON with only name and total gives -1 & ~1 & ~0x40 = -66. The bits for
            // avatar, profile, mobile, tv and web stay set, so the synthetic constructor applies
            // the defaults for those five.
            val localConstructorRef = constructorRef
                ?: UniqueContributorDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }

            // The arguments follow the declared parameter order, then the mask, then null in place
            // of the constructor marker.
            localConstructorRef.newInstance(
                name,
                avatar,
                profile,
                mobile,
                tv,
                web,
                total,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UniqueContributorDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven keys are written in declaration order. Whether null-valued fields appear in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)

        writer.name("profile")
        nullableStringAdapter.toJson(writer, value_.profile)

        writer.name("mobile")
        nullableIntAdapter.toJson(writer, value_.mobile)

        writer.name("tv")
        nullableIntAdapter.toJson(writer, value_.tv)

        writer.name("web")
        nullableIntAdapter.toJson(writer, value_.web)

        writer.name("total")
        nullableIntAdapter.toJson(writer, value_.total)

        writer.endObject()
    }
}
