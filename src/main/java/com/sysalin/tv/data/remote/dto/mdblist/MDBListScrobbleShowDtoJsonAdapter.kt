/*
 * Converts MDBListScrobbleShowDto to and from a JSON object with the keys "ids" and "season". Each
 * value is passed to a nested adapter that the Moshi instance supplies when this adapter is built.
 * Reading keeps only those two keys, skips any others, and requires both of them. Writing emits
 * both keys, "ids" first.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListScrobbleShowDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MDBListScrobbleShowDto>() {

    /**
     * The order here sets the indexes that selectName returns: 0 for "ids" and 1 for "season".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ids", "season")

    private val mDBListScrobbleIdsDtoAdapter: JsonAdapter<MDBListScrobbleIdsDto> = moshi.adapter(MDBListScrobbleIdsDto::class.java, emptySet(), "ids")

    private val mDBListScrobbleSeasonDtoAdapter: JsonAdapter<MDBListScrobbleSeasonDto> = moshi.adapter(MDBListScrobbleSeasonDto::class.java, emptySet(), "season")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MDBListScrobbleShowDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListScrobbleShowDto {
        var ids: MDBListScrobbleIdsDto? = null
        var season: MDBListScrobbleSeasonDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails right here at its key, while a key that never
                // appears fails only after the object closes.
                0 -> ids = mDBListScrobbleIdsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
                1 -> season = mDBListScrobbleSeasonDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("season", "season", reader)
                else -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MDBListScrobbleShowDto(
            ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
            season = season ?: throw Util.missingProperty("season", "season", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MDBListScrobbleShowDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("ids")
        mDBListScrobbleIdsDtoAdapter.toJson(writer, value.ids)

        writer.name("season")
        mDBListScrobbleSeasonDtoAdapter.toJson(writer, value.season)

        writer.endObject()
    }
}
