/*
 * Converts MDBListWriteMovieDto to and from a JSON object whose required "ids" key holds a nested
 * object. The adapter Moshi supplies for MDBListWriteIdsDto reads and writes that nested value, so
 * its own rules apply inside it.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListWriteMovieDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWriteMovieDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ids")

  /**
   * Resolved once when this adapter is built, so every nested object goes through the same
   * adapter.
   */
  private val mDBListWriteIdsDtoAdapter: JsonAdapter<MDBListWriteIdsDto> =
      moshi.adapter(MDBListWriteIdsDto::class.java, emptySet(), "ids")

  override fun toString(): String = "GeneratedJsonAdapter(MDBListWriteMovieDto)"

  override fun fromJson(reader: JsonReader): MDBListWriteMovieDto {
    var ids: MDBListWriteIdsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null "ids" value throws here; an absent key throws after the loop instead.
          ids = mDBListWriteIdsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids",
              reader)
        }
      }
    }
    reader.endObject()
    return MDBListWriteMovieDto(
      ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListWriteMovieDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    mDBListWriteIdsDtoAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }
}
