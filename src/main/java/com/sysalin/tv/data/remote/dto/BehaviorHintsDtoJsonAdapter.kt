/*
 * Converts BehaviorHintsDto to and from JSON through Moshi, using one child adapter per property
 * type. fromJson reads known keys into locals and clears one bit of mask for each key seen. When
 * all seven keys were present it calls the constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor by reflection, passing the mask so that unseen properties take
 * their declared defaults. toJson writes every key in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BehaviorHintsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BehaviorHintsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notWebReady", "bingeGroup",
      "countryWhitelist", "proxyHeaders", "videoHash", "videoSize", "filename")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "notWebReady")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bingeGroup")

  /**
   * A parameterized List<String> type makes Moshi use a String adapter for each element.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "countryWhitelist")

  private val nullableProxyHeadersDtoAdapter: JsonAdapter<ProxyHeadersDto?> =
      moshi.adapter(ProxyHeadersDto::class.java, emptySet(), "proxyHeaders")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "videoSize")

  @Volatile
  private var constructorRef: Constructor<BehaviorHintsDto>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("BehaviorHintsDto").append(')') }

  public override fun fromJson(reader: JsonReader): BehaviorHintsDto {
    var notWebReady: Boolean? = null
    var bingeGroup: String? = null
    var countryWhitelist: List<String>? = null
    var proxyHeaders: ProxyHeadersDto? = null
    var videoHash: String? = null
    var videoSize: Long? = null
    var filename: String? = null
    // -1 has every bit set. Bit i (0 for notWebReady up to 6 for filename) stays set while key i
    // has not been read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          notWebReady = nullableBooleanAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null still counts
          // as present.
          mask = mask and 0x1.inv()
        }
        1 -> {
          bingeGroup = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          countryWhitelist = nullableListOfStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          proxyHeaders = nullableProxyHeadersDtoAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          videoHash = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          videoSize = nullableLongAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          filename = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // -128 is -1 with its low seven bits cleared, so this holds only when all seven keys appeared.
    // If only filename is absent, 0x40 stays set and mask is -64, which takes the reflective path.
    if (mask == -128) {
      return BehaviorHintsDto(
        notWebReady = notWebReady,
        bingeGroup = bingeGroup,
        countryWhitelist = countryWhitelist,
        proxyHeaders = proxyHeaders,
        videoHash = videoHash,
        videoSize = videoSize,
        filename = filename,
      )
    } else {
      // The parameter types are the seven properties, then the int mask and the marker type. In
      // that constructor, a set mask bit means the property uses its default value.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
          ?: BehaviorHintsDto::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
              String::class.java, List::class.java, ProxyHeadersDto::class.java,
              String::class.java, Long::class.javaObjectType, String::class.java, Integer.TYPE,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Concurrent first calls may each look up the constructor and store it; the stored
              // value is equivalent either way.
              this.constructorRef = it}
      // The final null fills the marker parameter, which only distinguishes this constructor's
      // signature.
      return localConstructor.newInstance(
          notWebReady,
          bingeGroup,
          countryWhitelist,
          proxyHeaders,
          videoHash,
          videoSize,
          filename,
          mask,
          null
      )
    }
  }

  /**
   * Null properties are passed to the child adapters, which write JSON null. Whether the name then
   * appears depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: BehaviorHintsDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notWebReady")
    nullableBooleanAdapter.toJson(writer, value_.notWebReady)
    writer.name("bingeGroup")
    nullableStringAdapter.toJson(writer, value_.bingeGroup)
    writer.name("countryWhitelist")
    nullableListOfStringAdapter.toJson(writer, value_.countryWhitelist)
    writer.name("proxyHeaders")
    nullableProxyHeadersDtoAdapter.toJson(writer, value_.proxyHeaders)
    writer.name("videoHash")
    nullableStringAdapter.toJson(writer, value_.videoHash)
    writer.name("videoSize")
    nullableLongAdapter.toJson(writer, value_.videoSize)
    writer.name("filename")
    nullableStringAdapter.toJson(writer, value_.filename)
    writer.endObject()
  }
}
