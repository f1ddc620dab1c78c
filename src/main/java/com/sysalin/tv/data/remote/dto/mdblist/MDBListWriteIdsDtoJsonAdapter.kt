/*
 * Converts MDBListWriteIdsDto to and from a JSON object holding a required, non-null "imdb"
 * string; unknown keys are skipped, and reading fails if the key is absent or null.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MDBListWriteIdsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWriteIdsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imdb")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imdb")

  override fun toString(): String = "GeneratedJsonAdapter(MDBListWriteIdsDto)"

  override fun fromJson(reader: JsonReader): MDBListWriteIdsDto {
    // Still null after the loop means the key never appeared.
    var imdb: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present but null value fails at once with an unexpected-null error.
          imdb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imdb", "imdb", reader)
        }
      }
    }
    reader.endObject()
    // A missing "imdb" throws rather than building an object without it.
    return MDBListWriteIdsDto(
      imdb = imdb ?: throw Util.missingProperty("imdb", "imdb", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListWriteIdsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imdb")
    stringAdapter.toJson(writer, value_.imdb)
    writer.endObject()
  }
}
