/*
 * Converts AuthDiagnosticDeviceDto to and from JSON with Moshi. Reading matches each key against a
 * fixed option table, hands the value to a shared string, int or list adapter, and skips unknown
 * keys. Once the object closes, any field still unset raises an error. Writing emits all seven
 * keys in one fixed order. The nested adapters are fetched from the supplied Moshi once, at
 * construction, and reused on every call.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticDeviceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthDiagnosticDeviceDto>() {
    /**
     * The position of each name is the index that selectName returns and that fromJson's when
     * branches expect, from 0 for manufacturer to 6 for supportedAbis, so the two must be
     * reordered together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "manufacturer",
            "brand",
            "model",
            "product",
            "androidRelease",
            "sdkInt",
            "supportedAbis"
        )

    /**
     * A single adapter serves all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "manufacturer")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "sdkInt")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "supportedAbis")

    /**
     * The capacity of 45 matches the result's exact length: 21 characters for
     * "GeneratedJsonAdapter(", 23 for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("AuthDiagnosticDeviceDto").append(')')
        }

    /**
     * Each local stays null until its key is read, which is how absent keys are detected
     * afterwards; if a key repeats, the later value overwrites the earlier one.
     */
    public override fun fromJson(reader: JsonReader): AuthDiagnosticDeviceDto {
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var product: String? = null
        var androidRelease: String? = null
        var sdkInt: Int? = null
        var supportedAbis: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull, which is kept separate from the
                    // missingProperty error for a key that never appears.
                    manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
                        "manufacturer", reader)
                }
                1 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand", reader)
                2 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product", "product", reader)
                4 -> androidRelease = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("androidRelease",
                    "androidRelease", reader)
                5 -> sdkInt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkInt", "sdkInt", reader)
                6 -> supportedAbis = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedAbis",
                    "supportedAbis", reader)
                -1 -> {
                    // Both the name and its value must be consumed, or the next loop iteration
                    // would start in the middle of the unknown entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so only the first absent field is reported; for
        // {"brand":"x"} the error names manufacturer.
        if (manufacturer == null) throw Util.missingProperty("manufacturer", "manufacturer", reader)
        if (brand == null) throw Util.missingProperty("brand", "brand", reader)
        if (model == null) throw Util.missingProperty("model", "model", reader)
        if (product == null) throw Util.missingProperty("product", "product", reader)
        if (androidRelease == null) throw Util.missingProperty("androidRelease", "androidRelease", reader)
        if (sdkInt == null) throw Util.missingProperty("sdkInt", "sdkInt", reader)
        if (supportedAbis == null) throw Util.missingProperty("supportedAbis", "supportedAbis", reader)
        // Every local has passed its null check above, so each is smart-cast to its non-null type
        // here.
        return AuthDiagnosticDeviceDto(
            manufacturer = manufacturer,
            brand = brand,
            model = model,
            product = product,
            androidRelease = androidRelease,
            sdkInt = sdkInt,
            supportedAbis = supportedAbis,
        )
    }

    /**
     * A null value throws instead of writing a JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: AuthDiagnosticDeviceDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written with the same names that options reads, so the output parses back
        // through fromJson.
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
