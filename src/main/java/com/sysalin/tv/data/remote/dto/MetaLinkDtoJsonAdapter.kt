/*
 * Converts MetaLinkDto to and from a JSON object with the keys name, category and url, reading all
 * three through one nullable string adapter. While reading, fromJson records in a bit mask which
 * keys appeared. After the object closes, the mask decides between the plain constructor and a
 * defaults constructor that is looked up by reflection and cached in constructorRef. toJson writes
 * the three keys back in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MetaLinkDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaLinkDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "category",
        "url"
    )

    /**
     * One adapter serves all three fields, and a JSON null reads as a Kotlin null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * The lookup is cached on first use. Two threads may both look it up and each store an equal
     * Constructor, so the last write wins without changing the result.
     */
    @Volatile
    private var constructorRef: Constructor<MetaLinkDto>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MetaLinkDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MetaLinkDto {
        var name: String? = null
        var category: String? = null
        var url: String? = null
        // Every bit starts set, and each key found clears its own bit: name is bit 0, category bit
        // 1, url bit 2. A bit left set tells the defaults constructor to use that property's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    category = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // A key not in options, such as "extra", is skipped together with its value,
                    // so unknown fields never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, meaning all three keys were read. For
        // example, JSON holding only "name" leaves the mask at 0xfffffffe and falls through to the
        // reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return MetaLinkDto(
                name = name,
                category = category,
                url = url
            )
        }
        val localConstructor = constructorRef ?: MetaLinkDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask tells the constructor which parameters take their declared defaults, and the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            name,
            category,
            url,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected here; writing a nullable MetaLinkDto needs the adapter wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MetaLinkDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value_.category)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
