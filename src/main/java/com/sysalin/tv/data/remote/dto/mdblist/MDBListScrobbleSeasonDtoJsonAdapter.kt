/*
 * Converts MDBListScrobbleSeasonDto to and from JSON with one int adapter and one episode adapter.
 * Both properties are required and have no defaults, so fromJson needs no mask or reflective
 * constructor. It collects values in nullable locals and checks them once the object is closed.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JsonAdapter for Moshi
 */
internal class MDBListScrobbleSeasonDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListScrobbleSeasonDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number", "episode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "number")

  private val mDBListScrobbleEpisodeDtoAdapter: JsonAdapter<MDBListScrobbleEpisodeDto> =
      moshi.adapter(MDBListScrobbleEpisodeDto::class.java, emptySet(), "episode")

  /**
   * Capacity 46 equals 21 prefix characters plus 24 for the class name plus 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleSeasonDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MDBListScrobbleSeasonDto {
    var number: Int? = null
    var episode: MDBListScrobbleEpisodeDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with JSON null fails at once with unexpectedNull; a repeated key
        // overwrites the earlier value.
        0 -> number = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("number", "number", reader)
        1 -> episode = mDBListScrobbleEpisodeDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("episode", "episode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here, after endObject, so an object without episode fails with
    // missingProperty even if number was read.
    return MDBListScrobbleSeasonDto(
        number = number ?: throw Util.missingProperty("number", "number", reader),
        episode = episode ?: throw Util.missingProperty("episode", "episode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MDBListScrobbleSeasonDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    intAdapter.toJson(writer, value.number)
    writer.name("episode")
    mDBListScrobbleEpisodeDtoAdapter.toJson(writer, value.episode)
    writer.endObject()
  }
}
