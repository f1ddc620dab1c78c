/*
 * Converts MetaReleaseDateCountryDto to and from JSON objects with the keys "iso_3166_1" and
 * "release_dates". When reading, it matches each key by index against a fixed option list and
 * records in a bit mask which defaulted parameters appeared. It then builds the object either
 * through the plain constructor or through a reflective constructor that applies Kotlin defaults.
 * Writing emits both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class MetaReleaseDateCountryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MetaReleaseDateCountryDto>() {
    /**
     * selectName returns the index into this list: 0 for the country code and 1 for the release
     * dates.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iso_3166_1",
            "release_dates")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "iso31661")

    private val nullableListOfMetaReleaseDateDtoAdapter:
            JsonAdapter<List<MetaReleaseDateDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
                    MetaReleaseDateDto::class.java), emptySet(), "releaseDates")

    /**
     * The constructor is looked up on first use and cached; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MetaReleaseDateCountryDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MetaReleaseDateCountryDto)"

    override fun fromJson(reader: JsonReader): MetaReleaseDateCountryDto {
        reader.beginObject()
        var iso31661: String? = null
        var releaseDates: List<MetaReleaseDateDto>? = null
        // A cleared bit marks a parameter that was present in the JSON and must not take its default
        var mask = -1
        while (reader.hasNext()) {
            // An unknown key gives -1, and the key is skipped together with its value.
            when (reader.selectName(options)) {
                // A JSON null for the country code fails here, while a missing key fails later
                // with missingProperty.
                0 -> iso31661 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iso31661",
                        "iso_3166_1", reader)
                1 -> {
                    releaseDates = nullableListOfMetaReleaseDateDtoAdapter.fromJson(reader)
                    // This clears bit 1, the position of releaseDates, so -1 and 0xfffffffd gives
                    // -3.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of -3 means releaseDates appeared, so no default is needed.
        if (mask == 0xfffffffd.toInt()) {
            @Suppress("UNCHECKED_CAST") return MetaReleaseDateCountryDto(
                iso31661 ?: throw Util.missingProperty("iso31661", "iso_3166_1", reader),
                releaseDates
            )
        }
        // Here bit 1 is still set, which tells the constructor to use the default null for
        // releaseDates.
        return (constructorRef ?:
                MetaReleaseDateCountryDto::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also
                { constructorRef = it }).newInstance(
            iso31661 ?: throw Util.missingProperty("iso31661", "iso_3166_1", reader),
            releaseDates,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MetaReleaseDateCountryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iso_3166_1")
        stringAdapter.toJson(writer, value_.iso31661)
        writer.name("release_dates")
        nullableListOfMetaReleaseDateDtoAdapter.toJson(writer, value_.releaseDates)
        writer.endObject()
    }
}
