/*
 * Converts between JSON objects and StreamClientResolveRawDto using Moshi. fromJson reads the
 * eight known keys through three delegate adapters and records in a bit mask which keys appeared.
 * It then builds the object through the ordinary constructor, or through a cached reflective
 * constructor that fills the absent parameters with their defaults. toJson writes all eight keys
 * in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamClientResolveRawDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamClientResolveRawDto>() {

  /**
   * The index of each name here is what selectName returns, so this order must match the branches
   * in fromJson; a name not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("torrentName", "filename", "size",
      "folderSize", "tracker", "indexer", "network", "parsed")

  /**
   * One adapter serves all five string fields, even though its label names only torrentName.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "torrentName")

  /**
   * The boxed Long type lets a JSON null become null instead of failing on a primitive.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "size")

  private val nullableStreamClientResolveParsedDtoAdapter:
      JsonAdapter<StreamClientResolveParsedDto?> =
      moshi.adapter(StreamClientResolveParsedDto::class.java, emptySet(), "parsed")

  /**
   * Caches the defaults-constructor lookup after first use; concurrent first calls may each look
   * it up and overwrite one another with an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<StreamClientResolveRawDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(StreamClientResolveRawDto)"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): StreamClientResolveRawDto {
    var torrentName: String? = null
    var filename: String? = null
    var size: Long? = null
    var folderSize: Long? = null
    var tracker: String? = null
    var indexer: String? = null
    var network: String? = null
    var parsed: StreamClientResolveParsedDto? = null
    // All bits start set, and each key read clears its own bit, from bit 0 for torrentName to bit
    // 7 for parsed. A key present with JSON null still clears its bit, so the constructor gets
    // that null rather than the default. A repeated key keeps its last value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          torrentName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          filename = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          size = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          folderSize = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          tracker = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          indexer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          network = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          parsed = nullableStreamClientResolveParsedDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The low eight bits are clear only when all eight keys arrived, giving 0xffffff00. For
    // example, JSON with just filename and size clears bits 1 and 2, so mask0 becomes 0xfffffff9
    // and the reflective path leaves the other six parameters to their defaults.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      StreamClientResolveRawDto(
          torrentName = torrentName,
          filename = filename,
          size = size,
          folderSize = folderSize,
          tracker = tracker,
          indexer = indexer,
          network = network,
          parsed = parsed
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<StreamClientResolveRawDto> =
          this.constructorRef ?: StreamClientResolveRawDto::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, Long::class.javaObjectType,
              Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              StreamClientResolveParsedDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which parameters to default, and the trailing null fills the
      // marker parameter.
      localConstructor.newInstance(
          torrentName,
          filename,
          size,
          folderSize,
          tracker,
          indexer,
          network,
          parsed,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written even when its value is null; whether a null key appears in the output
   * depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value_: StreamClientResolveRawDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("torrentName")
    nullableStringAdapter.toJson(writer, value_.torrentName)
    writer.name("filename")
    nullableStringAdapter.toJson(writer, value_.filename)
    writer.name("size")
    nullableLongAdapter.toJson(writer, value_.size)
    writer.name("folderSize")
    nullableLongAdapter.toJson(writer, value_.folderSize)
    writer.name("tracker")
    nullableStringAdapter.toJson(writer, value_.tracker)
    writer.name("indexer")
    nullableStringAdapter.toJson(writer, value_.indexer)
    writer.name("network")
    nullableStringAdapter.toJson(writer, value_.network)
    writer.name("parsed")
    nullableStreamClientResolveParsedDtoAdapter.toJson(writer, value_.parsed)
    writer.endObject()
  }
}
