/*
 * Converts AuthDiagnosticFlowDto to and from a JSON object with the keys type, attemptId and
 * qrTraceId. fromJson collects each key into a local, then checks the required ones and builds the
 * object. toJson writes all three keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthDiagnosticFlowDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthDiagnosticFlowDto>() {
  /**
   * selectName returns the index of a matched key in this list, so the order here must match the
   * when branches in fromJson; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "attemptId", "qrTraceId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "qrTraceId")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AuthDiagnosticFlowDto").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthDiagnosticFlowDto {
    var type: String? = null
    var attemptId: String? = null
    var qrTraceId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> attemptId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attemptId",
            "attemptId", reader)
        // qrTraceId may be absent or JSON null, and both cases leave it null.
        2 -> qrTraceId = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that was never seen fails here, after the whole object has been read; an
    // explicit null fails earlier, inside the loop.
    return AuthDiagnosticFlowDto(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        attemptId = attemptId ?: throw Util.missingProperty("attemptId", "attemptId", reader),
        qrTraceId = qrTraceId
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthDiagnosticFlowDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("attemptId")
    stringAdapter.toJson(writer, value.attemptId)
    writer.name("qrTraceId")
    nullableLongAdapter.toJson(writer, value.qrTraceId)
    writer.endObject()
  }
}
