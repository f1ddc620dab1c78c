/*
 * Converts TraktListImagesDto to and from a JSON object whose only known key is "posters", a list
 * of strings. Reading follows the same pattern as the other adapters: match the name, clear a mask
 * bit when the key is found, and skip any other key. Construction is then either direct or through
 * a cached default-arguments constructor.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListImagesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktListImagesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("posters")

  /**
   * Types.newParameterizedType describes List<String>, so the adapter checks each element as a
   * string and not just as a raw list.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "posters")

  @Volatile
  private var constructorRef: Constructor<TraktListImagesDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TraktListImagesDto").append(')') }

  override fun fromJson(reader: JsonReader): TraktListImagesDto {
    var posters: List<String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          posters = nullableListOfStringAdapter.fromJson(reader)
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
    // Only bit 0 is in use, so 0xfffffffe means "posters" was present. An empty object keeps mask
    // -1 and goes through the default constructor, which sets posters to null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TraktListImagesDto(
          posters = posters
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      // DefaultConstructorMarker
      val localConstructor: Constructor<TraktListImagesDto> = this.constructorRef ?:
          TraktListImagesDto::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The raw List::class.java lookup accepts the typed list, and null fills the marker slot.
      return localConstructor.newInstance(posters, mask0, null)
    }
  }

  /**
   * A null value_ raises an exception rather than writing JSON null, so callers with nullable
   * values need a null-safe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: TraktListImagesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("posters")
    nullableListOfStringAdapter.toJson(writer, value_.posters)
    writer.endObject()
  }
}
