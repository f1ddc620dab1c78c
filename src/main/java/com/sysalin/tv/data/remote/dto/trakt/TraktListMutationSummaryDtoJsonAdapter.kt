/*
 * Converts TraktListMutationSummaryDto to and from a JSON object with the keys updated_at and
 * item_count, reading each through a nullable String or Int adapter and skipping unknown keys.
 * fromJson tracks which keys arrived in a bit mask, then picks either the direct constructor or a
 * cached reflective one. toJson requires a non-null value and writes both keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TraktListMutationSummaryDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<TraktListMutationSummaryDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("updated_at", "item_count")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "updatedAt")

  /**
   * Uses the boxed Integer type so the adapter can return null for a JSON null and can write a
   * null property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "itemCount")

  @Volatile
  private var constructorRef: Constructor<TraktListMutationSummaryDto>? = null

  override fun toString(): String =
      buildString(49) {
        append("GeneratedJsonAdapter(").append("TraktListMutationSummaryDto").append(')')
      }

  override fun fromJson(reader: JsonReader): TraktListMutationSummaryDto {
    var updatedAt: String? = null
    var itemCount: Int? = null
    // Bit 0x1 tracks updated_at and bit 0x2 tracks item_count; each bit starts set and is cleared
    // once its key is read.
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
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          itemCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // ~0x3 means both keys were read. If only updated_at arrives, mask0 is ~0x1 with bit 0x2 still
    // set, so the else branch gives itemCount its default of null.
    if (mask0 == 0x3.inv()) {
      return TraktListMutationSummaryDto(
        updatedAt = updatedAt,
        itemCount = itemCount,
      )
    } else {
      // Looks up the (String, Integer, int mask, marker) constructor by reflection and caches it
      // in constructorRef, so later calls skip the lookup.
      val constructorRef =
          this.constructorRef ?:
            TraktListMutationSummaryDto::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      return constructorRef.newInstance(updatedAt, itemCount, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TraktListMutationSummaryDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("item_count")
    nullableIntAdapter.toJson(writer, value_.itemCount)
    writer.endObject()
  }
}
