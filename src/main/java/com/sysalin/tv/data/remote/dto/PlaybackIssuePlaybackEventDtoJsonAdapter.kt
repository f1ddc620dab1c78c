/*
 * Converts PlaybackIssuePlaybackEventDto to and from JSON with Moshi. fromJson reads the object
 * key by key into nullable locals and skips unknown keys. It then builds the DTO, failing on any
 * required field that is missing. toJson writes all seven fields in declaration order. Adapters
 * for long, string, nullable string, nullable long and the string map are looked up once at
 * construction and shared across fields and calls.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssuePlaybackEventDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlaybackEventDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timeMs", "elapsedMs", "name",
      "playbackState", "positionMs", "bufferedPositionMs", "details")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timeMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackState")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "positionMs")

  /**
   * Map<String, String> needs a parameterized type because a plain class literal would lose the
   * key and value types.
   */
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "details")

  /**
   * Capacity 51 equals the 21-character prefix, the 29-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackEventDto").append(')') }

  override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackEventDto {
    var timeMs: Long? = null
    var elapsedMs: Long? = null
    var name: String? = null
    var playbackState: String? = null
    var positionMs: Long? = null
    var bufferedPositionMs: Long? = null
    var details: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0 to 6 follow the order in options, -1 means the name is not listed, and a
      // repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> timeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMs", "timeMs",
            reader)
        1 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs",
            "elapsedMs", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> playbackState = nullableStringAdapter.fromJson(reader)
        4 -> positionMs = nullableLongAdapter.fromJson(reader)
        5 -> bufferedPositionMs = nullableLongAdapter.fromJson(reader)
        // details is required and non-null, so a JSON null here fails, while an empty object
        // yields an empty map.
        6 -> details = mapOfStringStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("details", "details", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here; playbackState and both positions stay null
    // whether they were absent or explicitly null in the input.
    return PlaybackIssuePlaybackEventDto(
      timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
      elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader),
      playbackState = playbackState,
      positionMs = positionMs,
      bufferedPositionMs = bufferedPositionMs,
      details = details ?: throw Util.missingProperty("details", "details", reader),
    )
  }

  /**
   * Null nullable fields are still handed to their adapters; whether they show as null in the
   * output depends on the writer's setting for nulls.
   */
  override fun toJson(writer: JsonWriter, value_: PlaybackIssuePlaybackEventDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeMs")
    longAdapter.toJson(writer, value_.timeMs)
    writer.name("elapsedMs")
    longAdapter.toJson(writer, value_.elapsedMs)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("playbackState")
    nullableStringAdapter.toJson(writer, value_.playbackState)
    writer.name("positionMs")
    nullableLongAdapter.toJson(writer, value_.positionMs)
    writer.name("bufferedPositionMs")
    nullableLongAdapter.toJson(writer, value_.bufferedPositionMs)
    writer.name("details")
    mapOfStringStringAdapter.toJson(writer, value_.details)
    writer.endObject()
  }
}
