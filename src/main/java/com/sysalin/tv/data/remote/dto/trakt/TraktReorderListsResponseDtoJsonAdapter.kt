/*
 * Reads and writes the list-reorder reply, whose two fields are both optional. fromJson records in
 * a bitmask which keys appeared; when both did, it calls the primary constructor, and otherwise it
 * passes the mask to Kotlin's default-arguments constructor so that absent fields take their
 * declared defaults. That constructor is found by reflection on first need and cached in
 * constructorRef.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktReorderListsResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktReorderListsResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("updated", "skipped_ids")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "updated",
        )

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "skippedIds",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TraktReorderListsResponseDto)"

    override fun fromJson(reader: JsonReader): TraktReorderListsResponseDto {
        var updated: Int? = null
        var skippedIds: List<Long>? = null
        // One bit per property; a cleared bit means the property was read from JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    updated = nullableIntAdapter.fromJson(reader)
                    // Clears bit 0 for updated; a JSON null still counts as present, so the field
                    // stays null rather than taking its default.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    skippedIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, meaning both keys were seen. Example: with
        // only "updated" present, mask0 ends at 0xFFFFFFFE, so the else path runs with bit 1 set
        // and skippedIds takes its default.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return TraktReorderListsResponseDto(
                updated = updated,
                skippedIds = skippedIds,
            )
        } else {
            // Missing properties fall back to defaults via the synthetic constructor.
            val localConstructor: Constructor<TraktReorderListsResponseDto> =
                this.constructorRef
                    ?: TraktReorderListsResponseDto::class.java.getDeclaredConstructor(Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter, which only sets this constructor's
            // signature apart from the primary one.
            return localConstructor.newInstance(
                updated,
                skippedIds,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TraktReorderListsResponseDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("updated")
        // Null fields are passed to the nullable adapters; whether the key then appears depends on
        // the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.updated)
        writer.name("skipped_ids")
        nullableListOfLongAdapter.toJson(writer, value.skippedIds)
        writer.endObject()
    }

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race only repeats
     * the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TraktReorderListsResponseDto>? = null
}
