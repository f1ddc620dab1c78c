/*
 * Converts a PlaybackIssueDiagnosticsDto to and from a JSON object with Moshi. fromJson matches
 * each incoming name against a fixed table of 27 names, hands the value to a delegate adapter for
 * its type, and keeps the result in a local variable until the object closes; it then builds the
 * DTO and throws if any of the 19 required properties never appeared. toJson writes the same 27
 * names in table order through the same delegates. Apart from that table and the delegates, the
 * adapter holds no state between calls.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only to look up the five delegate adapters below and is not kept as a
 * field.
 */
public class PlaybackIssueDiagnosticsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaybackIssueDiagnosticsDto>() {
  /**
   * A name's position in this list is the index that selectName returns, so it must match the
   * branch number in fromJson; for example, "bridgeReady" is ninth and selects branch 8. Inserting
   * or reordering a name means renumbering every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestampMs", "host",
      "hdrCapsKnown", "displayDv", "displayHdr10", "displayHdr10Plus", "codecDv7Supported",
      "dv81DecoderName", "bridgeReady", "bridgeVersion", "bridgeReason", "dv7ModeRequested",
      "dv7ModeEffective", "dv7AutoDecision", "bufferEngineEnabled", "parallelNetworkEnabled",
      "firstFrameMs", "dv7DoviCalls", "dv7DoviSuccess", "dv7DoviSignalRewrites", "dvSourceProfile",
      "videoResolution", "videoCodec", "videoHdrType", "rebufferCount", "rebufferTotalMs",
      "result")

  /**
   * One instance serves all three Long properties (timestampMs, firstFrameMs, rebufferTotalMs);
   * the trailing name only labels errors if the lookup fails.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestampMs")

  /**
   * Shared by the four required strings (host, dv7ModeRequested, dv7ModeEffective, result); when
   * it yields null, the caller turns that into an exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "host")

  /**
   * Shared by all eight Boolean properties, from hdrCapsKnown through parallelNetworkEnabled, each
   * of which is required.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hdrCapsKnown")

  /**
   * Looks up the same String type but is typed String?, so a null it returns is stored as-is for
   * the eight optional properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dv81DecoderName")

  /**
   * Serves the four Int properties: the three dv7Dovi counters and rebufferCount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "dv7DoviCalls")

  /**
   * A capacity of 49 is the exact length of the result: 21 characters for the prefix, 27 for the
   * type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String =
      buildString(49) {
        append("GeneratedJsonAdapter(").append("PlaybackIssueDiagnosticsDto").append(')') }

  /**
   * Each local starts as null, meaning "not seen yet". If a name appears twice, the later value
   * overwrites the earlier one, and unknown names are skipped. Required checks run at two points:
   * an explicit JSON null fails inside the loop, and an absent name fails after it.
   */
  public override fun fromJson(reader: JsonReader): PlaybackIssueDiagnosticsDto? {
    var timestampMs: Long? = null
    var host: String? = null
    var hdrCapsKnown: Boolean? = null
    var displayDv: Boolean? = null
    var displayHdr10: Boolean? = null
    var displayHdr10Plus: Boolean? = null
    var codecDv7Supported: Boolean? = null
    var dv81DecoderName: String? = null
    var bridgeReady: Boolean? = null
    var bridgeVersion: String? = null
    var bridgeReason: String? = null
    var dv7ModeRequested: String? = null
    var dv7ModeEffective: String? = null
    var dv7AutoDecision: String? = null
    var bufferEngineEnabled: Boolean? = null
    var parallelNetworkEnabled: Boolean? = null
    var firstFrameMs: Long? = null
    var dv7DoviCalls: Int? = null
    var dv7DoviSuccess: Int? = null
    var dv7DoviSignalRewrites: Int? = null
    var dvSourceProfile: String? = null
    var videoResolution: String? = null
    var videoCodec: String? = null
    var videoHdrType: String? = null
    var rebufferCount: Int? = null
    var rebufferTotalMs: Long? = null
    var result: String? = null
    // Fails through the reader if the next token is not an object start, before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the table index of the name and consumes it, or returns -1 and leaves the name
      // unread so the fallback branch can skip it.
      when (reader.selectName(options)) {
        // unexpectedNull reports a name that is present with a null value, as distinct from the
        // missingProperty check made after the loop.
        0 -> timestampMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestampMs",
            "timestampMs", reader)
        1 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "host",
            reader)
        2 -> hdrCapsKnown = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hdrCapsKnown", "hdrCapsKnown", reader)
        3 -> displayDv = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayDv",
            "displayDv", reader)
        4 -> displayHdr10 = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayHdr10", "displayHdr10", reader)
        5 -> displayHdr10Plus = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("displayHdr10Plus", "displayHdr10Plus", reader)
        6 -> codecDv7Supported = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("codecDv7Supported", "codecDv7Supported", reader)
        // Optional property: both {"dv81DecoderName": null} and omitting the key leave it null,
        // and neither case throws.
        7 -> dv81DecoderName = nullableStringAdapter.fromJson(reader)
        8 -> bridgeReady = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bridgeReady", "bridgeReady", reader)
        9 -> bridgeVersion = nullableStringAdapter.fromJson(reader)
        10 -> bridgeReason = nullableStringAdapter.fromJson(reader)
        11 -> dv7ModeRequested = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dv7ModeRequested", "dv7ModeRequested", reader)
        12 -> dv7ModeEffective = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dv7ModeEffective", "dv7ModeEffective", reader)
        13 -> dv7AutoDecision = nullableStringAdapter.fromJson(reader)
        14 -> bufferEngineEnabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("bufferEngineEnabled", "bufferEngineEnabled", reader)
        15 -> parallelNetworkEnabled = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("parallelNetworkEnabled", "parallelNetworkEnabled", reader)
        16 -> firstFrameMs = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("firstFrameMs", "firstFrameMs", reader)
        17 -> dv7DoviCalls = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dv7DoviCalls",
            "dv7DoviCalls", reader)
        18 -> dv7DoviSuccess = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dv7DoviSuccess", "dv7DoviSuccess", reader)
        19 -> dv7DoviSignalRewrites = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dv7DoviSignalRewrites", "dv7DoviSignalRewrites", reader)
        20 -> dvSourceProfile = nullableStringAdapter.fromJson(reader)
        21 -> videoResolution = nullableStringAdapter.fromJson(reader)
        22 -> videoCodec = nullableStringAdapter.fromJson(reader)
        23 -> videoHdrType = nullableStringAdapter.fromJson(reader)
        24 -> rebufferCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rebufferCount", "rebufferCount", reader)
        25 -> rebufferTotalMs = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("rebufferTotalMs", "rebufferTotalMs", reader)
        26 -> result = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the unrecognised key, so this discards its value,
          // including any nested object or array, and parsing continues with the next name.
          reader.skipValue()
        }
      }
    }
    // The object must be closed before the DTO is built, so the reader sits after this object when
    // fromJson returns.
    reader.endObject()
    // Arguments are evaluated in the order listed, so the first missing required property in this
    // order is the one reported; for example, if both host and result are absent, the error names
    // host.
    return PlaybackIssueDiagnosticsDto(
        timestampMs = timestampMs ?: throw Util.missingProperty("timestampMs", "timestampMs",
            reader),
        host = host ?: throw Util.missingProperty("host", "host", reader),
        hdrCapsKnown = hdrCapsKnown ?: throw Util.missingProperty("hdrCapsKnown", "hdrCapsKnown",
            reader),
        displayDv = displayDv ?: throw Util.missingProperty("displayDv", "displayDv", reader),
        displayHdr10 = displayHdr10 ?: throw Util.missingProperty("displayHdr10", "displayHdr10",
            reader),
        displayHdr10Plus = displayHdr10Plus ?: throw Util.missingProperty("displayHdr10Plus",
            "displayHdr10Plus", reader),
        codecDv7Supported = codecDv7Supported ?: throw Util.missingProperty("codecDv7Supported",
            "codecDv7Supported", reader),
        dv81DecoderName = dv81DecoderName,
        bridgeReady = bridgeReady ?: throw Util.missingProperty("bridgeReady", "bridgeReady",
            reader),
        bridgeVersion = bridgeVersion,
        bridgeReason = bridgeReason,
        dv7ModeRequested = dv7ModeRequested ?: throw Util.missingProperty("dv7ModeRequested",
            "dv7ModeRequested", reader),
        dv7ModeEffective = dv7ModeEffective ?: throw Util.missingProperty("dv7ModeEffective",
            "dv7ModeEffective", reader),
        dv7AutoDecision = dv7AutoDecision,
        bufferEngineEnabled = bufferEngineEnabled ?: throw
            Util.missingProperty("bufferEngineEnabled", "bufferEngineEnabled", reader),
        parallelNetworkEnabled = parallelNetworkEnabled ?: throw
            Util.missingProperty("parallelNetworkEnabled", "parallelNetworkEnabled", reader),
        firstFrameMs = firstFrameMs ?: throw Util.missingProperty("firstFrameMs", "firstFrameMs",
            reader),
        dv7DoviCalls = dv7DoviCalls ?: throw Util.missingProperty("dv7DoviCalls", "dv7DoviCalls",
            reader),
        dv7DoviSuccess = dv7DoviSuccess ?: throw Util.missingProperty("dv7DoviSuccess",
            "dv7DoviSuccess", reader),
        dv7DoviSignalRewrites = dv7DoviSignalRewrites ?: throw
            Util.missingProperty("dv7DoviSignalRewrites", "dv7DoviSignalRewrites", reader),
        dvSourceProfile = dvSourceProfile,
        videoResolution = videoResolution,
        videoCodec = videoCodec,
        videoHdrType = videoHdrType,
        rebufferCount = rebufferCount ?: throw Util.missingProperty("rebufferCount",
            "rebufferCount", reader),
        rebufferTotalMs = rebufferTotalMs ?: throw Util.missingProperty("rebufferTotalMs",
            "rebufferTotalMs", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  /**
   * Symmetric with fromJson: every property is written under the same name that fromJson reads.
   */
  public override fun toJson(writer: JsonWriter, value_: PlaybackIssueDiagnosticsDto?) {
    // A null DTO is rejected rather than written as a JSON null; the message points callers to the
    // nullSafe wrapper for that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options table, so output field order is fixed and
    // the same for every value.
    writer.beginObject()
    writer.name("timestampMs")
    longAdapter.toJson(writer, value_.timestampMs)
    writer.name("host")
    stringAdapter.toJson(writer, value_.host)
    writer.name("hdrCapsKnown")
    booleanAdapter.toJson(writer, value_.hdrCapsKnown)
    writer.name("displayDv")
    booleanAdapter.toJson(writer, value_.displayDv)
    writer.name("displayHdr10")
    booleanAdapter.toJson(writer, value_.displayHdr10)
    writer.name("displayHdr10Plus")
    booleanAdapter.toJson(writer, value_.displayHdr10Plus)
    writer.name("codecDv7Supported")
    booleanAdapter.toJson(writer, value_.codecDv7Supported)
    writer.name("dv81DecoderName")
    // A null here goes to the writer as a null value; whether the name then appears in the output
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.dv81DecoderName)
    writer.name("bridgeReady")
    booleanAdapter.toJson(writer, value_.bridgeReady)
    writer.name("bridgeVersion")
    nullableStringAdapter.toJson(writer, value_.bridgeVersion)
    writer.name("bridgeReason")
    nullableStringAdapter.toJson(writer, value_.bridgeReason)
    writer.name("dv7ModeRequested")
    stringAdapter.toJson(writer, value_.dv7ModeRequested)
    writer.name("dv7ModeEffective")
    stringAdapter.toJson(writer, value_.dv7ModeEffective)
    writer.name("dv7AutoDecision")
    nullableStringAdapter.toJson(writer, value_.dv7AutoDecision)
    writer.name("bufferEngineEnabled")
    booleanAdapter.toJson(writer, value_.bufferEngineEnabled)
    writer.name("parallelNetworkEnabled")
    booleanAdapter.toJson(writer, value_.parallelNetworkEnabled)
    writer.name("firstFrameMs")
    longAdapter.toJson(writer, value_.firstFrameMs)
    writer.name("dv7DoviCalls")
    intAdapter.toJson(writer, value_.dv7DoviCalls)
    writer.name("dv7DoviSuccess")
    intAdapter.toJson(writer, value_.dv7DoviSuccess)
    writer.name("dv7DoviSignalRewrites")
    intAdapter.toJson(writer, value_.dv7DoviSignalRewrites)
    writer.name("dvSourceProfile")
    nullableStringAdapter.toJson(writer, value_.dvSourceProfile)
    writer.name("videoResolution")
    nullableStringAdapter.toJson(writer, value_.videoResolution)
    writer.name("videoCodec")
    nullableStringAdapter.toJson(writer, value_.videoCodec)
    writer.name("videoHdrType")
    nullableStringAdapter.toJson(writer, value_.videoHdrType)
    writer.name("rebufferCount")
    intAdapter.toJson(writer, value_.rebufferCount)
    writer.name("rebufferTotalMs")
    longAdapter.toJson(writer, value_.rebufferTotalMs)
    writer.name("result")
    stringAdapter.toJson(writer, value_.result)
    // Closes the object opened above, so the writer is ready for the caller's next token.
    writer.endObject()
  }
}
