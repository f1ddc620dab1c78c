/*
 * Converts TraktHistoryEpisodeAddDto to and from a JSON object with the keys number, ids and
 * watched_at, passing each value to a nullable adapter taken from the Moshi instance. fromJson
 * records in a bit mask which keys appeared. If all three appeared, it calls the plain
 * constructor. Otherwise it reflectively calls the Kotlin defaults constructor with that mask, so
 * absent properties get their declared defaults. That constructor is looked up the first time it
 * is needed and then cached in constructorRef.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistoryEpisodeAddDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktHistoryEpisodeAddDto>() {
  /**
   * selectName returns a key's position in this list, so this order fixes the numbers used in the
   * when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "ids", "watched_at")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  private val nullableTraktIdsDtoAdapter: JsonAdapter<TraktIdsDto?> =
      moshi.adapter(TraktIdsDto::class.java, emptySet(), "ids")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "watchedAt")

  @Volatile
  private var constructorRef: Constructor<TraktHistoryEpisodeAddDto>? = null

  /**
   * Capacity 47 is the exact length: 21 characters of prefix, 25 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TraktHistoryEpisodeAddDto").append(')')
  }

  override fun fromJson(reader: JsonReader): TraktHistoryEpisodeAddDto {
    var result: TraktHistoryEpisodeAddDto? = null
    // Starts with every bit set, and each key read clears its own bit. A key present with a JSON
    // null still counts as given, so null is passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    var number: Int? = null
    var ids: TraktIdsDto? = null
    var watchedAt: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          number = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          ids = nullableTraktIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          watchedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // Example: if only number was read, mask is -2 with bits 0x2 and 0x4 still set, so the else
    // branch runs and ids and watchedAt take their defaults.
    if (mask0 == 0xFFFFFFF8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      result = TraktHistoryEpisodeAddDto(
        number,
        ids,
        watchedAt
      )
    } else {
      val localConstructor: Constructor<TraktHistoryEpisodeAddDto> =
          this.constructorRef ?: TraktHistoryEpisodeAddDto::class.java.getDeclaredConstructor(
          Int::class.javaObjectType,
          TraktIdsDto::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      result = localConstructor.newInstance(
        number,
        ids,
        watchedAt,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: TraktHistoryEpisodeAddDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    nullableIntAdapter.toJson(writer, value_.number)
    writer.name("ids")
    nullableTraktIdsDtoAdapter.toJson(writer, value_.ids)
    writer.name("watched_at")
    nullableStringAdapter.toJson(writer, value_.watchedAt)
    writer.endObject()
  }
}
