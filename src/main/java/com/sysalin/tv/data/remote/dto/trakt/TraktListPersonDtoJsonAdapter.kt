/*
 * Converts TraktListPersonDto to and from a JSON object with the keys name and ids, handing ids to
 * whatever adapter Moshi supplies for TraktIdsDto. fromJson skips unknown keys, records the keys
 * it reads in a mask, and then picks either the direct constructor or a cached reflective one.
 * toJson rejects a null value and writes both keys.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TraktListPersonDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktListPersonDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("name", "ids")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * This adapter consumes a nested ids object completely before the loop moves on to the next key.
   */
  private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
      moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

  @Volatile
  private var constructorRef: Constructor<TraktListPersonDto>? = null

  override fun toString(): String =
      buildString(40) {
        append("GeneratedJsonAdapter(").append("TraktListPersonDto").append(')')
      }

  override fun fromJson(reader: JsonReader): TraktListPersonDto {
    var name: String? = null
    var ids: TraktIdsDto? = null
    // Bit 0x1 stands for name and bit 0x2 for ids.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          ids = nullableTraktIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // This branch is reached only when both keys were present, even if either one held a JSON
    // null.
    if (mask0 == 0x3.inv()) {
      return TraktListPersonDto(
        name = name,
        ids = ids,
      )
    } else {
      // A JSON object with only ids leaves mask0 at ~0x1, so name falls back to its default of
      // null through this constructor.
      val constructorRef =
          this.constructorRef ?:
            TraktListPersonDto::class.java.getDeclaredConstructor(String::class.java,
              TraktIdsDto::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      return constructorRef.newInstance(name, ids, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TraktListPersonDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written, so a null name or ids becomes a JSON null, or is dropped if
    // the writer does not serialize nulls.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("ids")
    nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }
}
