/*
 * Converts GitHubAssetDto to and from JSON by streaming through Moshi's JsonReader and JsonWriter.
 * fromJson matches each key against a fixed option list and reads its value with a per-type
 * delegate adapter. It also records in a bit mask which defaulted properties were seen. That mask
 * decides whether the plain constructor or Kotlin's defaults constructor builds the result; the
 * latter is found by reflection once and then cached. toJson writes every property under its JSON
 * key in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GitHubAssetDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GitHubAssetDto>() {

    /**
     * selectName returns the position in this list, so the when-branches 0 to 3 in fromJson depend
     * on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "browser_download_url",
        "size",
        "content_type"
    )

    /**
     * Shared by name and browser_download_url; both are non-null, so a JSON null read through it
     * becomes an error in fromJson.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * The boxed Long type lets a JSON null become a null size.
     */
    private val nullableLongAdapter: com.squareup.moshi.JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "size"
    )
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "contentType"
    )

    /**
     * Filled lazily on first use. Concurrent first calls may each look it up, and the last write
     * is kept.
     */
    @Volatile
    private var constructorRef: Constructor<GitHubAssetDto>? = null

    override fun fromJson(reader: JsonReader): GitHubAssetDto {
        var name: String? = null
        var browserDownloadUrl: String? = null
        var size: Long? = null
        var contentType: String? = null
        // All bits start set. Each defaulted parameter whose key appears clears the bit equal to
        // its parameter index: size is bit 2 and contentType is bit 3.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1. A repeated key is read again, and the later value
            // wins.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails at once, naming both the
                    // Kotlin and JSON names.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }

                1 -> {
                    browserDownloadUrl = stringAdapter.fromJson(reader)
                    if (browserDownloadUrl == null) {
                        throw Util.unexpectedNull(
                            "browserDownloadUrl",
                            "browser_download_url",
                            reader
                        )
                    }
                }

                2 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    // Clearing 0x4 marks size as supplied even when the supplied value was null.
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                -1 -> {
                    // Unknown keys are discarded along with their whole value, nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so the primary constructor can be used
        if (mask == -13) {
            // Reached when mask is -1 with 0x4 and 0x8 cleared, which is -13. A missing name or
            // URL still fails here with missingProperty.
            return GitHubAssetDto(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                browserDownloadUrl = browserDownloadUrl ?: throw Util.missingProperty(
                    "browserDownloadUrl",
                    "browser_download_url",
                    reader
                ),
                size = size,
                contentType = contentType
            )
        }

        // This matches the signature Kotlin adds for constructors with defaults: the four
        // properties, then an Int mask, then a marker parameter.
        val constructor = constructorRef ?: GitHubAssetDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Parameters whose mask bit is still set get their defaults. Bits 0 and 1 stay set but
        // have no default to apply, and the trailing null fills the marker slot. Example: with
        // only size present, mask is -5, so contentType gets its default null.
        return constructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            browserDownloadUrl ?: throw Util.missingProperty(
                "browserDownloadUrl",
                "browser_download_url",
                reader
            ),
            size,
            contentType,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GitHubAssetDto?) {
        // A null top-level value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in this fixed order. Null size or content type is passed to the
        // nullable adapters rather than skipped here.
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("browser_download_url")
        stringAdapter.toJson(writer, value.browserDownloadUrl)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value.size)
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GitHubAssetDto)"
}
