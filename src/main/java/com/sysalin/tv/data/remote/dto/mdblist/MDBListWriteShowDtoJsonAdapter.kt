/*
 * Converts a show entry between JSON and MDBListWriteShowDto: an "ids" object plus a "seasons"
 * list whose elements go through the adapter Moshi resolves for MDBListWriteSeasonDto. fromJson
 * collects both fields while walking the object and ignores names it does not know. Once the
 * object is closed, it throws if either field is absent, and it throws on an explicit null as soon
 * as that field is read. toJson writes ids first and seasons second, whatever the input order was.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MDBListWriteShowDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWriteShowDto>() {
    /**
     * Indexes 0 and 1 here are the cases in fromJson's when, so adding a name means adding a
     * matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ids",
        "seasons",
    )

    private val idsAdapter: JsonAdapter<MDBListWriteIdsDto> = moshi.adapter(
        MDBListWriteIdsDto::class.java,
        emptySet(),
        "ids",
    )

    private val seasonsAdapter: JsonAdapter<List<MDBListWriteSeasonDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            MDBListWriteSeasonDto::class.java,
        ),
        emptySet(),
        "seasons",
    )

    /**
     * 41 = 21 prefix characters + 19 for the class name + 1 closing parenthesis, so the builder
     * never has to grow.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MDBListWriteShowDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListWriteShowDto {
        var ids: MDBListWriteIdsDto? = null
        var seasons: List<MDBListWriteSeasonDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ids = idsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ids",
                    "ids",
                    reader,
                )
                1 -> seasons = seasonsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "seasons",
                    "seasons",
                    reader,
                )
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields,
                    // including nested objects, do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MDBListWriteShowDto(
            ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
            seasons = seasons ?: throw Util.missingProperty("seasons", "seasons", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWriteShowDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ids")
        idsAdapter.toJson(writer, value_.ids)
        writer.name("seasons")
        seasonsAdapter.toJson(writer, value_.seasons)
        writer.endObject()
    }
}
