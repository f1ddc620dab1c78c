/*
 * Reads and writes MDBListScrobbleEpisodeDto as a JSON object with a single number key. fromJson
 * walks the object's names, matches each against options by index, and skips any other key along
 * with its value. A JSON null for number and an absent number each raise an exception, so a
 * returned object always carries a real integer. toJson refuses a null value and writes the one
 * key.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListScrobbleEpisodeDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MDBListScrobbleEpisodeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "number")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleEpisodeDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListScrobbleEpisodeDto {
    // Stays null until the key is read, so the check after endObject can tell a missing key from a
    // present one.
    var number: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A literal null fails here, with a different error than the missing-key check at the end.
        0 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MDBListScrobbleEpisodeDto(
        number = number ?: throw Util.missingProperty("number", "number", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListScrobbleEpisodeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.endObject()
  }
}
