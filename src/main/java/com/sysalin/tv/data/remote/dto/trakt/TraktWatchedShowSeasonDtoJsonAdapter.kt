/*
 * Converts TraktWatchedShowSeasonDto to and from JSON with Moshi, using the same mask scheme as
 * the show item adapter but over two keys: number and episodes.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktWatchedShowSeasonDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktWatchedShowSeasonDto>() {
  /**
   * Index 0 maps to number and bit 0, index 1 to episodes and bit 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("number", "episodes")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  private val nullableListOfTraktWatchedShowEpisodeDtoAdapter:
      JsonAdapter<List<TraktWatchedShowEpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TraktWatchedShowEpisodeDto::class.java), emptySet(), "episodes")

  /**
   * Cached defaults constructor; a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TraktWatchedShowSeasonDto>? = null

  /**
   * Capacity 47 matches the length of the produced text.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TraktWatchedShowSeasonDto").append(')') }

  override fun fromJson(reader: JsonReader): TraktWatchedShowSeasonDto {
    var number: Int? = null
    var episodes: List<TraktWatchedShowEpisodeDto>? = null
    // Reading number clears bit 0 and episodes clears bit 1; unknown keys are skipped and leave
    // the mask unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          number = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          episodes = nullableListOfTraktWatchedShowEpisodeDtoAdapter.fromJson(reader)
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
    // 0xfffffffc means both keys appeared. If only number appeared the mask is 0xfffffffe, so the
    // reflective constructor leaves episodes at its null default.
    if (mask0 == 0xfffffffc.toInt()) {
      return TraktWatchedShowSeasonDto(
        number = number,
        episodes = episodes,
      )
    } else {
      // Parameters are the two fields, then the int mask, then the marker, which is passed as
      // null.
      val constructorRef = this.constructorRef ?:
          TraktWatchedShowSeasonDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return constructorRef.newInstance(
        number,
        episodes,
        mask0,
        null,
      )
    }
  }

  /**
   * Throws on a null season; a null number or episodes list goes to the writer as null.
   */
  override fun toJson(writer: JsonWriter, value_: TraktWatchedShowSeasonDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    nullableIntAdapter.toJson(writer, value_.number)
    writer.name("episodes")
    nullableListOfTraktWatchedShowEpisodeDtoAdapter.toJson(writer, value_.episodes)
    writer.endObject()
  }
}
