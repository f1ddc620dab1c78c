/*
 * Converts AppExtrasDto to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed option table and hands each value to a child adapter built once
 * in the constructor. It records which keys appeared in a bit mask. When all five appeared it
 * calls the primary constructor; otherwise it calls the constructor that fills in defaults, found
 * by a cached reflective lookup. toJson writes the five fields back in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppExtrasDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AppExtrasDto>() {

    /**
     * Option indexes 0 to 4 follow this order and match the branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cast",
            "directors",
            "writers",
            "releaseDates",
            "certification",
        )

    /**
     * One adapter serves cast, directors and writers, since all three share the same list type.
     */
    private val nullableListOfAppExtrasCastMemberDtoAdapter:
            JsonAdapter<List<AppExtrasCastMemberDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AppExtrasCastMemberDto::class.java,
            ),
            emptySet(),
            "cast",
        )

    private val nullableMetaReleaseDatesEnvelopeDtoAdapter:
            JsonAdapter<MetaReleaseDatesEnvelopeDto?> =
        moshi.adapter(
            MetaReleaseDatesEnvelopeDto::class.java,
            emptySet(),
            "releaseDates",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "certification")

    /**
     * Filled on the first decode that lacks a key and reused afterwards; two threads may both look
     * it up and each store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AppExtrasDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(AppExtrasDto)"

    override fun fromJson(reader: JsonReader): AppExtrasDto {
        reader.beginObject()

        var cast: List<AppExtrasCastMemberDto>? = null
        var directors: List<AppExtrasCastMemberDto>? = null
        var writers: List<AppExtrasCastMemberDto>? = null
        var releaseDates: MetaReleaseDatesEnvelopeDto? = null
        var certification: String? = null

        // All bits start set, and each decoded key clears its own bit, so a bit still set marks an
        // absent key. A key given as JSON null still clears its bit, and a repeated key just
        // overwrites the earlier value.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    cast = nullableListOfAppExtrasCastMemberDtoAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    directors = nullableListOfAppExtrasCastMemberDtoAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    writers = nullableListOfAppExtrasCastMemberDtoAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    releaseDates = nullableMetaReleaseDatesEnvelopeDtoAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

                4 -> {
                    certification = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }

                -1 -> {
                    // selectName returns -1 for keys outside the table without consuming them, so
                    // both the name and its value must be skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Every property was present, so no defaults are needed.
        if (mask == -32) {
            // For example, when all five keys are present, bits 0 to 4 are cleared from -1, which
            // gives -32. If only certification is missing, bit 4 stays set and the mask is -16, so
            // this path is not taken.
            return AppExtrasDto(
                cast,
                directors,
                writers,
                releaseDates,
                certification,
            )
        }

        val localConstructor = constructorRef
            ?: AppExtrasDto::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                MetaReleaseDatesEnvelopeDto::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructor ->
                constructorRef = constructor
            }

        // The mask tells the defaults constructor which arguments to replace with their default
        // values; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            cast,
            directors,
            writers,
            releaseDates,
            certification,
            mask,
            null,
        )
    }

    /**
     * Every field goes through its nullable adapter, so whether a null field's name and value
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AppExtrasDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("cast")
        nullableListOfAppExtrasCastMemberDtoAdapter.toJson(writer, value_.cast)

        writer.name("directors")
        nullableListOfAppExtrasCastMemberDtoAdapter.toJson(writer, value_.directors)

        writer.name("writers")
        nullableListOfAppExtrasCastMemberDtoAdapter.toJson(writer, value_.writers)

        writer.name("releaseDates")
        nullableMetaReleaseDatesEnvelopeDtoAdapter.toJson(writer, value_.releaseDates)

        writer.name("certification")
        nullableStringAdapter.toJson(writer, value_.certification)

        writer.endObject()
    }
}
