/*
 * Converts PlaybackIssueDeviceDto to and from a JSON object with seven required fields. Reading
 * matches each key to an index in a fixed name table and hands the value to one of three child
 * adapters, which are looked up once from the Moshi instance and shared across fields. The DTO is
 * built only after the object closes. Writing emits all seven keys in one fixed order, and neither
 * direction accepts null.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssueDeviceDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueDeviceDto>() {
    /**
     * The position of each name is the index selectName returns, and the branches 0 to 6 in
     * fromJson depend on it, so reordering or inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "manufacturer",
        "brand",
        "model",
        "product",
        "androidRelease",
        "sdkInt",
        "supportedAbis",
    )

    /**
     * The same String adapter serves manufacturer, brand, model, product and androidRelease; the
     * name passed here only labels this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "manufacturer",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "sdkInt",
    )

    /**
     * List<String> loses its element type at runtime, so the parameterized type is built
     * explicitly to get an adapter for strings inside lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "supportedAbis",
    )

    /**
     * Capacity 44 is exactly the result length: 21 characters for "GeneratedJsonAdapter(", 22 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PlaybackIssueDeviceDto").append(')')
    }

    /**
     * Every local starts null so an absent key can be told apart from a present one. An explicit
     * JSON null throws unexpectedNull at once, while a key that never appears throws
     * missingProperty after the object ends. If a key repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssueDeviceDto {
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var product: String? = null
        var androidRelease: String? = null
        var sdkInt: Int? = null
        var supportedAbis: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> manufacturer = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                1 -> brand = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("brand", "brand", reader)
                2 -> model = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> product = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("product", "product", reader)
                4 -> androidRelease = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("androidRelease", "androidRelease", reader)
                5 -> sdkInt = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sdkInt", "sdkInt", reader)
                6 -> supportedAbis = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("supportedAbis", "supportedAbis", reader)
                -1 -> {
                    // Unknown keys (index -1) are skipped along with their values, so extra fields
                    // in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The checks run in argument order, so when several fields are missing, the error names
        // the first one, such as manufacturer before brand.
        return PlaybackIssueDeviceDto(
            manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader),
            androidRelease = androidRelease ?: throw Util.missingProperty(
                "androidRelease",
                "androidRelease",
                reader,
            ),
            sdkInt = sdkInt ?: throw Util.missingProperty("sdkInt", "sdkInt", reader),
            supportedAbis = supportedAbis ?: throw Util.missingProperty(
                "supportedAbis",
                "supportedAbis",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PlaybackIssueDeviceDto?,
    ) {
        // A null DTO is refused here; callers that need a JSON null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, but reading does not rely on
        // key order.
        writer.beginObject()
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("product")
        stringAdapter.toJson(writer, value_.product)
        writer.name("androidRelease")
        stringAdapter.toJson(writer, value_.androidRelease)
        writer.name("sdkInt")
        intAdapter.toJson(writer, value_.sdkInt)
        writer.name("supportedAbis")
        listOfStringAdapter.toJson(writer, value_.supportedAbis)
        writer.endObject()
    }
}
