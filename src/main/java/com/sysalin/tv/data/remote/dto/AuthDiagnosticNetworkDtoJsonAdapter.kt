/*
 * Reads and writes AuthDiagnosticNetworkDto as a JSON object with seven keys. fromJson gathers
 * each key into a local and records in a bit mask which optional keys were seen. When all six
 * optional keys appeared it calls the primary constructor. Otherwise it calls a constructor that
 * takes the mask and fills in the declared defaults for the missing fields; that constructor is
 * found by reflection and cached in constructorRef. toJson writes every key in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDiagnosticNetworkDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthDiagnosticNetworkDto>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("phase", "host", "inetAddresses", "proxy", "protocol", "durationMs",
        "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phase")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "host")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "inetAddresses")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "durationMs")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AuthDiagnosticNetworkDto").append(')')
    }

  override fun fromJson(reader: JsonReader): AuthDiagnosticNetworkDto {
    var phase: String? = null
    var host: String? = null
    var inetAddresses: List<String>? = null
    var proxy: String? = null
    var protocol: String? = null
    var durationMs: Long? = null
    var message: String? = null
    // A set bit marks a parameter that was absent and takes its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phase = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phase", "phase",
            reader)
        1 -> {
          host = nullableStringAdapter.fromJson(reader)
          // Bit n stands for constructor parameter n, so host, the second parameter, clears bit 1
          // (0x2); phase sits at bit 0, has no default and is never cleared.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null list throws instead of falling back to the empty default.
          inetAddresses = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inetAddresses", "inetAddresses",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          proxy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          protocol = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          durationMs = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff81 is -1 with bits 1 to 6 cleared, meaning all six optional keys were present. For
    // example, JSON with only phase and host leaves mask0 at 0xfffffffd, which fails this test and
    // takes the reflective path.
    if (mask0 == 0xffffff81.toInt()) {
      return AuthDiagnosticNetworkDto(
          phase = phase ?: throw Util.missingProperty("phase", "phase", reader),
          host = host,
          inetAddresses = inetAddresses!!,
          proxy = proxy,
          protocol = protocol,
          durationMs = durationMs,
          message = message
      )
    }
    else {
      this.constructorRef =
          this.constructorRef ?:
          AuthDiagnosticNetworkDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, List::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      // Fields whose bit is still set are passed as null here and replaced by their defaults
      // inside the constructor, so a missing inetAddresses becomes an empty list.
      return constructorRef!!.newInstance(
          phase ?: throw Util.missingProperty("phase", "phase", reader),
          host,
          inetAddresses,
          proxy,
          protocol,
          durationMs,
          message,
          mask0,
          null
      )
    }
  }

  @Volatile
  private var constructorRef: Constructor<AuthDiagnosticNetworkDto>? = null

  override fun toJson(writer: JsonWriter, value: AuthDiagnosticNetworkDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phase")
    stringAdapter.toJson(writer, value.phase)
    writer.name("host")
    // The name is written even when the field is null; whether the null value then appears in the
    // output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.host)
    writer.name("inetAddresses")
    listOfStringAdapter.toJson(writer, value.inetAddresses)
    writer.name("proxy")
    nullableStringAdapter.toJson(writer, value.proxy)
    writer.name("protocol")
    nullableStringAdapter.toJson(writer, value.protocol)
    writer.name("durationMs")
    nullableLongAdapter.toJson(writer, value.durationMs)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
