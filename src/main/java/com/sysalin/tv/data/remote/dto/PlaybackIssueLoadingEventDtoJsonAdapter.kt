/*
 * Converts PlaybackIssueLoadingEventDto to and from JSON with Moshi. fromJson reads the object key
 * by key into nullable locals and skips unknown keys. It then builds the DTO, and fails if timeMs,
 * elapsedMs or phase is missing. toJson writes all six fields in a fixed order. The per-type
 * adapters are looked up once at construction and are shared across fields and calls.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssueLoadingEventDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaybackIssueLoadingEventDto>() {
  /**
   * The order of these names sets the indices that selectName returns, so it must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeMs", "elapsedMs", "phase",
      "message", "progress", "detail")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timeMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phase")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * The boxed Float type lets this adapter yield null, while the long adapter above uses the
   * primitive type for non-null values.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "progress")

  /**
   * Capacity 50 is the exact length built: a 21-character prefix, the 28-character class name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PlaybackIssueLoadingEventDto").append(')') }

  override fun fromJson(reader: JsonReader): PlaybackIssueLoadingEventDto {
    var timeMs: Long? = null
    var elapsedMs: Long? = null
    var phase: String? = null
    var message: String? = null
    var progress: Float? = null
    var detail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for timeMs, elapsedMs or phase fails here, but for the other three it just
      // sets the local to null; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> timeMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeMs", "timeMs",
            reader)
        1 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elapsedMs",
            "elapsedMs", reader)
        2 -> phase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phase", "phase",
            reader)
        3 -> message = nullableStringAdapter.fromJson(reader)
        4 -> progress = nullableFloatAdapter.fromJson(reader)
        5 -> detail = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing nullable key and an explicit null both end as null, so the two cannot be told
    // apart after reading.
    return PlaybackIssueLoadingEventDto(
      timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
      elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
      phase = phase ?: throw Util.missingProperty("phase", "phase", reader),
      message = message,
      progress = progress,
      detail = detail,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlaybackIssueLoadingEventDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeMs")
    longAdapter.toJson(writer, value_.timeMs)
    writer.name("elapsedMs")
    longAdapter.toJson(writer, value_.elapsedMs)
    writer.name("phase")
    stringAdapter.toJson(writer, value_.phase)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("progress")
    nullableFloatAdapter.toJson(writer, value_.progress)
    writer.name("detail")
    nullableStringAdapter.toJson(writer, value_.detail)
    writer.endObject()
  }
}
