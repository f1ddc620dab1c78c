/*
 * Reads and writes AuthDiagnosticTerminalDto as a JSON object through Moshi, handing each field to
 * a child adapter taken from the Moshi instance at construction. fromJson gathers values into
 * nullable locals, chosen by their position in options, and skips unknown keys. It builds the DTO
 * only after the object closes. status and reason are required: an explicit JSON null fails at
 * once, and an absent key fails at the end. toJson writes all five names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AuthDiagnosticTerminalDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthDiagnosticTerminalDto>() {
  /**
   * Positions in this list are the indexes fromJson switches on, so "status" is 0 and
   * "networkErrorFamily" is 4. Reordering the list means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "reason",
      "failingEndpoint", "httpStatus", "networkErrorFamily")

  /**
   * Shared by status and reason. A JSON null comes back as null, and fromJson rejects it with
   * unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "failingEndpoint")

  /**
   * The boxed Integer type lets a JSON null map to a null httpStatus.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "httpStatus")

  /**
   * Capacity 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the
   * bracket.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AuthDiagnosticTerminalDto").append(')') }

  public override fun fromJson(reader: JsonReader): AuthDiagnosticTerminalDto {
    var status: String? = null
    var reason: String? = null
    var failingEndpoint: String? = null
    var httpStatus: Int? = null
    var networkErrorFamily: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> reason = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("reason", "reason", reader)
        2 -> failingEndpoint = nullableStringAdapter.fromJson(reader)
        3 -> httpStatus = nullableIntAdapter.fromJson(reader)
        4 -> networkErrorFamily = nullableStringAdapter.fromJson(reader)
        else -> Unit
      }
    }
    reader.endObject()
    // For a key that appears twice, the last value read wins.
    return AuthDiagnosticTerminalDto(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        failingEndpoint = failingEndpoint,
        httpStatus = httpStatus,
        networkErrorFamily = networkErrorFamily
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AuthDiagnosticTerminalDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("reason")
    stringAdapter.toJson(writer, value_.reason)
    writer.name("failingEndpoint")
    nullableStringAdapter.toJson(writer, value_.failingEndpoint)
    writer.name("httpStatus")
    nullableIntAdapter.toJson(writer, value_.httpStatus)
    writer.name("networkErrorFamily")
    nullableStringAdapter.toJson(writer, value_.networkErrorFamily)
    writer.endObject()
  }
}
