/*
 * Converts between JSON objects and CatalogDescriptorDto using Moshi, with one child adapter per
 * field type, each built once from the supplied Moshi instance. Reading matches each key against a
 * fixed name table, fills local variables, and records in an integer bit mask which optional
 * fields appeared. That mask decides whether the plain constructor can be called or whether a
 * cached reflective constructor must fill in defaults. Writing emits all eight keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CatalogDescriptorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CatalogDescriptorDto>() {

    /**
     * The position of each key here is the index selectName returns in fromJson, so reordering
     * this list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "id",
        "name",
        "extra",
        "pageSize",
        "showInHome",
        "extraSupported",
        "extraRequired"
    )

    /**
     * The three required string fields, type, id and name, all share this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type"
    )

    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Any::class.java),
        emptySet(),
        "extra"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "pageSize"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "showInHome"
    )

    /**
     * Both extraSupported and extraRequired use this adapter.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "extraSupported"
    )

    @Volatile
    private var constructorRef: Constructor<CatalogDescriptorDto>? = null

    /**
     * Returns a fixed label naming the target type, shown when the adapter is printed.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CatalogDescriptorDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CatalogDescriptorDto {
        var type: String? = null
        var id: String? = null
        var name: String? = null
        var extra: List<Any>? = null
        var pageSize: Int? = null
        var showInHome: Boolean? = null
        var extraSupported: List<String>? = null
        var extraRequired: List<String>? = null
        // Each bit cleared marks a defaulted parameter that was present in the JSON
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key (-1) is skipped together with its value. A key repeated in the input
            // overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required string fails at once. An absent key
                    // fails only after the whole object has been read.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    extra = nullableListOfAnyAdapter.fromJson(reader)
                    // Bit 3 marks extra, and bits 4 to 7 below mark pageSize through
                    // extraRequired, matching their parameter positions. A JSON null still clears
                    // the bit, so the null replaces the default.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    pageSize = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    showInHome = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    extraSupported = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    extraRequired = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF07 has bits 3 to 7 clear, so this branch runs only when all five optional keys
        // appeared and no default is needed. Bits 0 to 2 belong to the required fields and are
        // never cleared.
        if (mask == 0xFFFFFF07.toInt()) {
            return CatalogDescriptorDto(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                extra = extra,
                pageSize = pageSize,
                showInHome = showInHome,
                extraSupported = extraSupported,
                extraRequired = extraRequired
            )
        }

        // Example: with only extra and pageSize present, mask is 0xFFFFFFE7. Bits 5 to 7 are still
        // set, so this constructor, which takes the mask and a marker, gives showInHome,
        // extraSupported and extraRequired their declared defaults.
        val localConstructor: Constructor<CatalogDescriptorDto> = constructorRef ?: run {
            CatalogDescriptorDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // The required fields are checked again here, so a missing type throws before the
        // constructor runs. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            extra,
            pageSize,
            showInHome,
            extraSupported,
            extraRequired,
            mask,
            null
        )
    }

    /**
     * Throws on a null value instead of writing JSON null. Otherwise it writes a name for every
     * property, in the same order as the option table.
     */
    override fun toJson(writer: JsonWriter, value_: CatalogDescriptorDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("extra")
        nullableListOfAnyAdapter.toJson(writer, value_.extra)
        writer.name("pageSize")
        nullableIntAdapter.toJson(writer, value_.pageSize)
        writer.name("showInHome")
        nullableBooleanAdapter.toJson(writer, value_.showInHome)
        writer.name("extraSupported")
        nullableListOfStringAdapter.toJson(writer, value_.extraSupported)
        writer.name("extraRequired")
        nullableListOfStringAdapter.toJson(writer, value_.extraRequired)
        writer.endObject()
    }
}
