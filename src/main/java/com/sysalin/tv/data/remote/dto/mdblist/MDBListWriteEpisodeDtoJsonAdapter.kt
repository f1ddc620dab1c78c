/*
 * Converts MDBListWriteEpisodeDto to and from a JSON object whose only recognized key is a
 * required, non-null "number" integer; other keys are skipped.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListWriteEpisodeDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWriteEpisodeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "number")

  override fun toString(): String = "GeneratedJsonAdapter(MDBListWriteEpisodeDto)"

  override fun fromJson(reader: JsonReader): MDBListWriteEpisodeDto {
    // Kept nullable so a key that never appeared can be detected and reported after the loop.
    var number: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys overwrite, so the last "number" wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here with an unexpected-null error rather than a
          // missing-property one.
          number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number",
              reader)
        }
      }
    }
    reader.endObject()
    // Still null only when "number" never appeared, which throws.
    return MDBListWriteEpisodeDto(
      number = number ?: throw Util.missingProperty("number", "number", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListWriteEpisodeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.endObject()
  }
}
