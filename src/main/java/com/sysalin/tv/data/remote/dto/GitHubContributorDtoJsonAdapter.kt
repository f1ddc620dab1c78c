/*
 * Converts GitHubContributorDto to and from JSON through Moshi's streaming JsonReader and
 * JsonWriter. Every property is nullable with a default, so fromJson never rejects a missing or
 * null value. It records each key it meets as a cleared bit in a mask. When all five keys appear,
 * the primary constructor is called directly; otherwise a reflectively found defaults constructor,
 * cached after first use, fills the gaps. toJson emits all five keys in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GitHubContributorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubContributorDto>() {

    /**
     * This order gives the indices 0 to 4 used in fromJson, which are also the bit positions
     * cleared in mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "login",
        "avatar_url",
        "html_url",
        "contributions",
        "type"
    )

    /**
     * One string adapter serves login, avatar_url, html_url and type.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "login"
    )
    /**
     * The boxed Int type lets contributions hold null.
     */
    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "contributions"
    )

    /**
     * Cached after the first lookup; a race on first use only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GitHubContributorDto>? = null

    override fun fromJson(reader: JsonReader): GitHubContributorDto {
        var login: String? = null
        var avatarUrl: String? = null
        var htmlUrl: String? = null
        var contributions: Int? = null
        var type: String? = null
        // Starts with every bit set. Key i clears bit i, so bits 0 to 4 record which of the five
        // keys appeared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    login = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for a JSON null, so an explicit null and an absent
                    // key both end as null, by way of different constructors.
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    htmlUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    contributions = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                -1 -> {
                    // Keys outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties were present, so the primary constructor can be used
        if (mask == -32) {
            // Mask is -32 only after bits 0x1 through 0x10 are cleared, since -1 minus 31 is -32.
            // There are no required fields, so nothing can be missing.
            return GitHubContributorDto(
                login = login,
                avatarUrl = avatarUrl,
                htmlUrl = htmlUrl,
                contributions = contributions,
                type = type
            )
        }

        // The five property types, followed by the Int mask and the marker parameter that Kotlin
        // adds to constructors with defaults.
        val constructor = constructorRef ?: GitHubContributorDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Example: a body with only login and contributions leaves mask at -1 & ~1 & ~8 = -10, so
        // avatarUrl, htmlUrl and type take their null defaults.
        return constructor.newInstance(
            login,
            avatarUrl,
            htmlUrl,
            contributions,
            type,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GitHubContributorDto?) {
        // A null top-level value throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in the same order as options, including keys whose value is null.
        writer.beginObject()
        writer.name("login")
        nullableStringAdapter.toJson(writer, value.login)
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("html_url")
        nullableStringAdapter.toJson(writer, value.htmlUrl)
        writer.name("contributions")
        nullableIntAdapter.toJson(writer, value.contributions)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GitHubContributorDto)"
}
