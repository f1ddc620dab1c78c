/*
 * Reads and writes the list-reorder request, whose only field is a "rank" array of longs. fromJson
 * walks the object's keys once against the prebuilt options, and toJson writes that single key
 * back through the same list adapter.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TraktReorderListsRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktReorderListsRequestDto>() {
    /**
     * Index 0 returned by selectName means "rank"; this order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rank")

    private val listOfLongAdapter: JsonAdapter<List<Long>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(),
            "rank",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TraktReorderListsRequestDto)"

    /**
     * A JSON null for rank fails inside the loop and an absent key fails after the object closes,
     * so any result holds a non-null list; an empty array is accepted.
     */
    override fun fromJson(reader: JsonReader): TraktReorderListsRequestDto {
        var rank: List<Long>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    rank =
                        listOfLongAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rank", "rank", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return TraktReorderListsRequestDto(
            rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TraktReorderListsRequestDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rank")
        listOfLongAdapter.toJson(writer, value.rank)
        writer.endObject()
    }
}
