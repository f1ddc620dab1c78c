/*
 * Converts TraktWatchedShowItemDto to and from JSON with Moshi. fromJson reads keys in any order
 * through nested adapters and tracks in a bit mask which keys it saw, then picks a constructor
 * based on that mask. toJson writes all five keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktWatchedShowItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktWatchedShowItemDto>() {
  /**
   * Index order here fixes the branch numbers in fromJson, 0 for plays through 4 for seasons, and
   * so which mask bit each key clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plays", "last_watched_at",
      "last_updated_at", "show", "seasons")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "plays")

  /**
   * Shared by both timestamp fields, lastWatchedAt and lastUpdatedAt.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastWatchedAt")

  private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
      moshi.adapter(TraktShowDto::class.java, emptySet(), "show")

  private val nullableListOfTraktWatchedShowSeasonDtoAdapter:
      JsonAdapter<List<TraktWatchedShowSeasonDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TraktWatchedShowSeasonDto::class.java), emptySet(), "seasons")

  /**
   * Defaults constructor, looked up once and cached; two threads may both look it up, and either
   * result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<TraktWatchedShowItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TraktWatchedShowItemDto").append(')') }

  override fun fromJson(reader: JsonReader): TraktWatchedShowItemDto {
    var plays: Int? = null
    var lastWatchedAt: String? = null
    var lastUpdatedAt: String? = null
    var show: TraktShowDto? = null
    var seasons: List<TraktWatchedShowSeasonDto>? = null
    // Starts with all bits set; reading key i clears bit i, even when its value is null. A
    // repeated key is read again and the last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          plays = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastWatchedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastUpdatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          show = nullableTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          seasons = nullableListOfTraktWatchedShowSeasonDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -1 with the low five bits cleared, meaning every key was present, so the plain
    // constructor suffices.
    if (mask0 == 0xffffffe0.toInt()) {
      return TraktWatchedShowItemDto(
        plays = plays,
        lastWatchedAt = lastWatchedAt,
        lastUpdatedAt = lastUpdatedAt,
        show = show,
        seasons = seasons,
      )
    } else {
      // The extra int is the mask, where a set bit makes that parameter take its default. For
      // example, if only plays and show are present the mask is 0xfffffff6, so the other three
      // fields fall back to null.
      val constructorRef = this.constructorRef ?:
          TraktWatchedShowItemDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, TraktShowDto::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return constructorRef.newInstance(
        plays,
        lastWatchedAt,
        lastUpdatedAt,
        show,
        seasons,
        mask0,
        null,
      )
    }
  }

  /**
   * Null input throws instead of writing JSON null; null fields inside the object go to the
   * writer, whose serializeNulls setting decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: TraktWatchedShowItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plays")
    nullableIntAdapter.toJson(writer, value_.plays)
    writer.name("last_watched_at")
    nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
    writer.name("last_updated_at")
    nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
    writer.name("show")
    nullableTraktShowDtoAdapter.toJson(writer, value_.show)
    writer.name("seasons")
    nullableListOfTraktWatchedShowSeasonDtoAdapter.toJson(writer, value_.seasons)
    writer.endObject()
  }
}
