/*
 * Reads and writes AppExtrasCastMemberDto for Moshi. fromJson collects the four keys into locals
 * and records in seenMask which optional keys appeared. It then calls the constructor directly
 * when all three optional keys were present, and otherwise the reflectively found defaults
 * constructor cached in constructorRef. toJson writes the four properties in options order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AppExtrasCastMemberDtoJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AppExtrasCastMemberDto>() {
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "name",
        "character",
        "photo",
        "tmdbId",
    )

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "character",
    )

    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "tmdbId",
    )

    @Volatile
    private var constructorRef: Constructor<AppExtrasCastMemberDto>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): AppExtrasCastMemberDto {
        // Bit 1 is character, bit 2 is photo and bit 3 is tmdbId, while bit 0 (name) stays set
        // because name is required. For example, JSON with only name leaves the mask at -1, so all
        // three take their defaults, which are null in the data class.
        var seenMask = -1
        var name: String? = null
        var character: String? = null
        var photo: String? = null
        var tmdbId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit null name throws here, while a missing name throws
                    // missingProperty when the object is built.
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                }

                1 -> {
                    character = nullableStringAdapter.fromJson(reader)
                    // Cleared even for a JSON null, so an explicit null is passed through instead
                    // of being replaced by the default.
                    seenMask = seenMask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    photo = nullableStringAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    tmdbId = nullableIntAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()

        // Every optional property was read, so no defaults need to be applied
        if (seenMask == 0xFFFFFFF1.toInt()) {
            // 0xFFFFFFF1 is -1 with bits 1 to 3 cleared, which means every optional key was seen.
            return AppExtrasCastMemberDto(
                name = name ?: throw missingProperty("name", "name", reader),
                character = character,
                photo = photo,
                tmdbId = tmdbId,
            )
        }

        // The parameters are name, character, photo and tmdbId, then the Int mask and the marker
        // type of Kotlin's defaults constructor; the last null argument below fills the marker.
        constructorRef = constructorRef ?: AppExtrasCastMemberDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        return constructorRef!!.newInstance(
            name ?: throw missingProperty("name", "name", reader),
            character,
            photo,
            tmdbId,
            seenMask,
            null,
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: AppExtrasCastMemberDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("character")
        nullableStringAdapter.toJson(writer, value_.character)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("tmdbId")
        nullableIntAdapter.toJson(writer, value_.tmdbId)
        writer.endObject()
    }

    /**
     * Capacity 44 is 21 characters for GeneratedJsonAdapter(, plus 22 for AppExtrasCastMemberDto,
     * plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AppExtrasCastMemberDto").append(')')
    }
}
