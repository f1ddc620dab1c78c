/*
 * Converts MDBListScrobbleMovieDto to and from a JSON object whose only known key is ids. fromJson
 * hands the nested object to the adapter Moshi supplies for MDBListScrobbleIdsDto, skips other
 * keys, and throws if ids is null or absent. toJson refuses a null value and writes ids through
 * the same nested adapter.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListScrobbleMovieDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MDBListScrobbleMovieDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ids")

  /**
   * Fetched once from the given Moshi at construction, so nested parsing follows whatever adapter
   * that Moshi holds for the ids type.
   */
  private val mDBListScrobbleIdsDtoAdapter: JsonAdapter<MDBListScrobbleIdsDto> =
      moshi.adapter(MDBListScrobbleIdsDto::class.java, emptySet(), "ids")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleMovieDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListScrobbleMovieDto {
    var ids: MDBListScrobbleIdsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ids = mDBListScrobbleIdsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids",
            "ids", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MDBListScrobbleMovieDto(
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListScrobbleMovieDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    mDBListScrobbleIdsDtoAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }
}
