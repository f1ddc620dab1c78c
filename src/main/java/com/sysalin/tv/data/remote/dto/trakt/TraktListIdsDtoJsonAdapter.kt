/*
 * Converts TraktListIdsDto to and from a JSON object with keys "trakt" and "slug", using a boxed
 * Long adapter and a String adapter, both nullable. fromJson clears one mask bit per key it reads
 * and skips unknown keys. It then builds the object directly when both keys appeared, or otherwise
 * through a reflectively found default-arguments constructor.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListIdsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktListIdsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trakt", "slug")

  /**
   * javaObjectType requests the boxed Long, so a JSON null can be read as a null trakt instead of
   * failing as a primitive.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "trakt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slug")

  @Volatile
  private var constructorRef: Constructor<TraktListIdsDto>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TraktListIdsDto").append(')') }

  override fun fromJson(reader: JsonReader): TraktListIdsDto {
    var trakt: Long? = null
    var slug: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          trakt = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          slug = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 and 1 are cleared by "trakt" and "slug". If only "slug" was read, the mask is
    // 0xfffffffe, not 0xfffffffc, so the default constructor receives mask 0xfffffffe and trakt
    // takes its null default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TraktListIdsDto(
          trakt = trakt,
          slug = slug
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      // DefaultConstructorMarker
      val localConstructor: Constructor<TraktListIdsDto> = this.constructorRef ?:
          TraktListIdsDto::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      return localConstructor.newInstance(trakt, slug, mask0, null)
    }
  }

  /**
   * Both names are always written, with null values passed through the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: TraktListIdsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trakt")
    nullableLongAdapter.toJson(writer, value_.trakt)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.endObject()
  }
}
