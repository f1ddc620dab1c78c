/*
 * Reads and writes CatalogResponseDto JSON with Moshi. Each key is matched against a two-entry
 * name table, and the presence of each field is tracked in a bit mask. The mask then chooses
 * between the plain constructor and a cached reflective one that applies defaults.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CatalogResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CatalogResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "metas",
        "cacheMaxAge"
    )

    /**
     * Decodes the metas array. fromJson turns a JSON null here into an error instead of storing
     * it.
     */
    private val listOfNullableMetaPreviewDtoAdapter: JsonAdapter<List<MetaPreviewDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, MetaPreviewDto::class.java),
        emptySet(),
        "metas"
    )

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "cacheMaxAge"
    )

    @Volatile
    private var constructorRef: Constructor<CatalogResponseDto>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CatalogResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CatalogResponseDto {
        var metas: List<MetaPreviewDto>? = null
        var cacheMaxAge: Long? = null
        // Each bit cleared marks a defaulted parameter that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    metas = listOfNullableMetaPreviewDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("metas", "metas", reader)
                    // A null array has already thrown, so bit 0 is cleared only when metas holds a
                    // real list.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    cacheMaxAge = nullableLongAdapter.fromJson(reader)
                    // Bit 1 marks cacheMaxAge. An explicit null still clears it, and null then
                    // simply matches the default.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        // When both bits are clear (0xFFFFFFFC), both keys appeared and metas is known to be
        // non-null, which is what lets the cast hold.
        if (mask == 0xFFFFFFFC.toInt()) {
            return CatalogResponseDto(
                metas = metas as List<MetaPreviewDto>,
                cacheMaxAge = cacheMaxAge
            )
        }

        // Example: input with only cacheMaxAge set to 60 leaves mask at 0xFFFFFFFD. Bit 0 is still
        // set, so this constructor gives metas its empty-list default.
        val localConstructor = constructorRef ?: run {
            CatalogResponseDto::class.java.getDeclaredConstructor(
                List::class.java,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // The trailing null fills the marker parameter of the constructor that applies defaults.
        return localConstructor.newInstance(
            metas,
            cacheMaxAge,
            mask,
            null
        )
    }

    /**
     * Throws on a null value. Otherwise both keys are always written, metas first.
     */
    override fun toJson(writer: JsonWriter, value_: CatalogResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("metas")
        listOfNullableMetaPreviewDtoAdapter.toJson(writer, value_.metas)
        writer.name("cacheMaxAge")
        nullableLongAdapter.toJson(writer, value_.cacheMaxAge)
        writer.endObject()
    }
}
