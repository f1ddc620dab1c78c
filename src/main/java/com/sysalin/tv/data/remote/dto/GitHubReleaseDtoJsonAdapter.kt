/*
 * Converts GitHubReleaseDto to and from JSON with Moshi, handing each field to a child adapter
 * built once in the constructor. fromJson matches keys against options by index and clears one bit
 * of mask0 for each key it reads. The final mask decides between the primary constructor and
 * Kotlin's defaults constructor, which is found by reflection and cached in constructorRef. toJson
 * writes all seven keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GitHubReleaseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubReleaseDto>() {
    /**
     * The order of keys here fixes the indices that selectName returns, so it must stay in step
     * with the when branches and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag_name",
        "name",
        "body",
        "draft",
        "prerelease",
        "html_url",
        "assets")

    /**
     * One String adapter is shared by tag_name, name, body and html_url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "tagName")

    /**
     * This is a primitive boolean adapter, so a JSON null for draft or prerelease comes back as
     * null, and fromJson turns that into an unexpectedNull error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "draft")

    private val listOfGitHubAssetDtoAdapter: JsonAdapter<List<GitHubAssetDto>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GitHubAssetDto::class.java),
            emptySet(), "assets")

    /**
     * Caches the defaults constructor after its first lookup; being volatile, it is seen by other
     * threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GitHubReleaseDto>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("GitHubReleaseDto").append(')')
        }

    override fun fromJson(reader: JsonReader): GitHubReleaseDto {
        var tagName: String? = null
        var name: String? = null
        var body: String? = null
        // These start as false rather than null so the reflective call can still unbox them into
        // primitive parameters when the key is absent.
        var draft: Boolean? = false
        var prerelease: Boolean? = false
        var htmlUrl: String? = null
        var assets: List<GitHubAssetDto>? = null
        // Starts with all 32 bits set; bit n is cleared when option n is read, so a bit still set
        // tells the defaults constructor to use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tagName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    // An explicit JSON null here fails instead of falling back to the default.
                    draft = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("draft",
                    "draft", reader)

                    mask0 = mask0 and (0x00000008.inv())
                }
                4 -> {
                    prerelease = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "prerelease", "prerelease", reader)

                    mask0 = mask0 and (0x00000010.inv())
                }
                5 -> {
                    htmlUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020.inv())
                }
                6 -> {
                    // If the key is absent, this stays null and the defaults constructor supplies
                    // an empty list; an explicit JSON null throws.
                    assets = listOfGitHubAssetDtoAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("assets", "assets", reader)

                    mask0 = mask0 and (0x00000040.inv())
                }
                -1 -> {
                    // Unknown keys are consumed whole so the reader stays positioned at the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, otherwise fall back to the defaults constructor
        if (mask0 == 0xFFFFFF80.toInt()) {
            // When all seven keys are read, bits 0 through 6 are cleared, leaving 0xFFFFFF80, so
            // every non-null variable holds a parsed value.
            @Suppress("UNCHECKED_CAST")
            return GitHubReleaseDto(
                tagName = tagName,
                name = name,
                body = body,
                draft = draft!!,
                prerelease = prerelease!!,
                htmlUrl = htmlUrl,
                assets = assets as List<GitHubAssetDto>
            )
        } else {
            // Example: JSON with only tag_name and assets gives -1 and ~0x01 and ~0x40 =
            // 0xFFFFFFBE, so name, body, draft, prerelease and html_url keep their bits and take
            // their declared defaults.
            val localConstructor = this.constructorRef ?:
                    GitHubReleaseDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the DefaultConstructorMarker parameter.
            return localConstructor.newInstance(
                tagName,
                name,
                body,
                draft,
                prerelease,
                htmlUrl,
                assets,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GitHubReleaseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value_.tagName)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("draft")
        booleanAdapter.toJson(writer, value_.draft)
        writer.name("prerelease")
        booleanAdapter.toJson(writer, value_.prerelease)
        writer.name("html_url")
        nullableStringAdapter.toJson(writer, value_.htmlUrl)
        writer.name("assets")
        listOfGitHubAssetDtoAdapter.toJson(writer, value_.assets)
        writer.endObject()
    }
}
