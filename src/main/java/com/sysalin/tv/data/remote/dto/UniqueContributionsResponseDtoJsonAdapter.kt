/*
 * Reads and writes a JSON object with one contributors key, whose list elements are handled by
 * Moshi's adapter for List<UniqueContributorDto>. fromJson records in a bit mask whether the key
 * appeared. It then builds the DTO with the plain constructor, or with the Kotlin
 * default-arguments constructor found by reflection and cached in constructorRef. toJson writes
 * that single key back out.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UniqueContributionsResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UniqueContributionsResponseDto>() {
    /**
     * selectName returns index 0 for contributors and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contributors")

    private val listOfUniqueContributorDtoAdapter: JsonAdapter<List<UniqueContributorDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UniqueContributorDto::class.java,
            ),
            emptySet(),
            "contributors",
        )

    @Volatile
    private var constructorRef: Constructor<UniqueContributionsResponseDto>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(UniqueContributionsResponseDto)"

    override fun fromJson(reader: JsonReader): UniqueContributionsResponseDto {
        reader.beginObject()

        var contributors: List<UniqueContributorDto>? = null
        // Bits still set mark fields absent from the JSON; those take their default values.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contributors = listOfUniqueContributorDtoAdapter.fromJson(reader)
                    // An explicit JSON null for contributors is rejected instead of being passed
                    // on.
                    if (contributors == null) {
                        throw Util.unexpectedNull("contributors", "contributors", reader)
                    }
                    mask = mask and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Clearing bit 0 of -1 leaves -2, so -2 means contributors was read and the plain
        // constructor is enough.
        return if (mask == -2) {
            UniqueContributionsResponseDto(
                contributors = contributors as List<UniqueContributorDto>,
            )
        } else {
            // When the key is missing, the synthetic constructor gets the null list and mask -1,
            // and the set bit 0 tells it to apply the parameter's default.
            val localConstructorRef = constructorRef
                ?: UniqueContributionsResponseDto::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

            localConstructorRef.newInstance(contributors, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UniqueContributionsResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("contributors")
        listOfUniqueContributorDtoAdapter.toJson(writer, value_.contributors)
        writer.endObject()
    }
}
