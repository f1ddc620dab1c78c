/*
 * Converts TraktHistoryItemDto to and from JSON, mapping each of its six keys to a nullable
 * adapter taken from Moshi; one String adapter serves both watched_at and action. fromJson clears
 * one mask bit for each key it meets. If all six were met, it calls the primary constructor.
 * Otherwise it reflectively calls the Kotlin defaults constructor with the mask, so missing
 * properties take their null defaults. The reflective constructor is cached in constructorRef
 * after its first lookup, and toJson writes all six names in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktHistoryItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TraktHistoryItemDto>() {
  /**
   * The indices 0 to 5 returned by selectName follow this order and must match the when branches
   * in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "watched_at", "action", "movie", "show", "episode")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "watchedAt")

  private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> =
      moshi.adapter(TraktMovieDto::class.java, emptySet(), "movie")

  private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
      moshi.adapter(TraktShowDto::class.java, emptySet(), "show")

  private val nullableTraktEpisodeDtoAdapter: JsonAdapter<TraktEpisodeDto?> =
      moshi.adapter(TraktEpisodeDto::class.java, emptySet(), "episode")

  /**
   * Volatile, so a constructor stored by one thread is visible to others. If two threads look it
   * up at the same time, each gets an equivalent Constructor and either write may remain.
   */
  @Volatile
  private var constructorRef: Constructor<TraktHistoryItemDto>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TraktHistoryItemDto").append(')')
  }

  override fun fromJson(reader: JsonReader): TraktHistoryItemDto {
    var result: TraktHistoryItemDto? = null
    // Bits 0x1 through 0x20 stand for id, watched_at, action, movie, show and episode, in that
    // order.
    var mask0 = -1
    reader.beginObject()
    var id: Long? = null
    var watchedAt: String? = null
    var action: String? = null
    var movie: TraktMovieDto? = null
    var show: TraktShowDto? = null
    var episode: TraktEpisodeDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          watchedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          movie = nullableTraktMovieDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          show = nullableTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          episode = nullableTraktEpisodeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 is -1 with the low six bits cleared, meaning every key appeared. Example: a
    // response missing only movie leaves 0xFFFFFFC8 with bit 0x8 still set, so the else branch
    // runs and movie gets its default.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      result = TraktHistoryItemDto(
        id,
        watchedAt,
        action,
        movie,
        show,
        episode
      )
    } else {
      val localConstructor: Constructor<TraktHistoryItemDto> =
          this.constructorRef ?: TraktHistoryItemDto::class.java.getDeclaredConstructor(
          Long::class.javaObjectType,
          String::class.java,
          String::class.java,
          TraktMovieDto::class.java,
          TraktShowDto::class.java,
          TraktEpisodeDto::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The trailing null fills the marker parameter that the defaults constructor requires.
      result = localConstructor.newInstance(
        id,
        watchedAt,
        action,
        movie,
        show,
        episode,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: TraktHistoryItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null values are passed to the nullable adapters; whether the name and the null are actually
    // emitted depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("watched_at")
    nullableStringAdapter.toJson(writer, value_.watchedAt)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("movie")
    nullableTraktMovieDtoAdapter.toJson(writer, value_.movie)
    writer.name("show")
    nullableTraktShowDtoAdapter.toJson(writer, value_.show)
    writer.name("episode")
    nullableTraktEpisodeDtoAdapter.toJson(writer, value_.episode)
    writer.endObject()
  }
}
