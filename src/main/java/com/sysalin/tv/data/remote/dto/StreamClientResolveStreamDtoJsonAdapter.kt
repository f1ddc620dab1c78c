/*
 * Converts between JSON objects and StreamClientResolveStreamDto with Moshi, handing the nested
 * raw object to the adapter for StreamClientResolveRawDto. fromJson records in a bit mask whether
 * raw appeared. It then builds the object directly, or through a cached reflective constructor
 * that applies the default.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamClientResolveStreamDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamClientResolveStreamDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("raw")

  private val nullableStreamClientResolveRawDtoAdapter:
      JsonAdapter<StreamClientResolveRawDto?> =
      moshi.adapter(StreamClientResolveRawDto::class.java, emptySet(), "raw")

  @Volatile
  private var constructorRef: Constructor<StreamClientResolveStreamDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(StreamClientResolveStreamDto)"

  override fun fromJson(reader: JsonReader): StreamClientResolveStreamDto {
    var raw: StreamClientResolveRawDto? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          raw = nullableStreamClientResolveRawDtoAdapter.fromJson(reader)
          // Bit 0 is cleared whenever raw is read, even if its value is JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"raw":null} gives 0xfffffffe and takes the direct constructor, while {} leaves
    // -1, so the reflective constructor applies raw's declared default of null.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      StreamClientResolveStreamDto(
          raw = raw
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<StreamClientResolveStreamDto> =
          this.constructorRef ?: StreamClientResolveStreamDto::class.java.getDeclaredConstructor(
              StreamClientResolveRawDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's signature: the value, the mask, then null for the
      // marker.
      localConstructor.newInstance(
          raw,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws; otherwise the raw key is written on every call, and null handling is left
   * to the writer.
   */
  override fun toJson(writer: JsonWriter, value_: StreamClientResolveStreamDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("raw")
    nullableStreamClientResolveRawDtoAdapter.toJson(writer, value_.raw)
    writer.endObject()
  }
}
