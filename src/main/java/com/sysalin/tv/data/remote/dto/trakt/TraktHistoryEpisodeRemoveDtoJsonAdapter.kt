/*
 * Reads and writes TraktHistoryEpisodeRemoveDto as a JSON object whose single key, number, is
 * required and must not be null. It uses Moshi's Int adapter and skips unknown keys.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TraktHistoryEpisodeRemoveDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktHistoryEpisodeRemoveDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

  /**
   * Capacity 50 matches the 21-character prefix, the 28-character name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("TraktHistoryEpisodeRemoveDto").append(')')
  }

  override fun fromJson(reader: JsonReader): TraktHistoryEpisodeRemoveDto {
    var number: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here, and a repeated number key overwrites the earlier
          // value.
          number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
              "number", reader)
        }
      }
    }
    reader.endObject()
    // Reaching the end without a number key throws, because the property has no default to fall
    // back on.
    return TraktHistoryEpisodeRemoveDto(number ?: throw Util.missingProperty("number", "number",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TraktHistoryEpisodeRemoveDto?) {
    // Null input is rejected; callers that need null output wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value_.number)
    writer.endObject()
  }
}
