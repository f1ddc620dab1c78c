/*
 * Converts between TraktListMutationNotFoundDto and a JSON object keyed movies, shows, seasons,
 * episodes and people, handing each list to a Moshi adapter for its element type. fromJson clears
 * one mask bit for each key it reads and skips unknown keys. When all five keys appeared it uses
 * the plain constructor; otherwise it uses a cached reflective constructor so the class defaults
 * fill the absent ones. toJson writes the five keys back in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TraktListMutationNotFoundDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<TraktListMutationNotFoundDto>() {

  /**
   * Each name's position here is the index selectName returns, and it must stay aligned with the
   * when branches and mask bits in fromJson: movies is index 0 with bit 0x1, and people is index 4
   * with bit 0x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows", "seasons",
      "episodes", "people")

  /**
   * The last argument names the field in Moshi's error messages, while the parameterized List type
   * decides which adapter is found.
   */
  private val nullableListOfTraktMovieDtoAdapter: JsonAdapter<List<TraktMovieDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktMovieDto::class.java),
      emptySet(), "movies")

  private val nullableListOfTraktShowDtoAdapter: JsonAdapter<List<TraktShowDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktShowDto::class.java),
      emptySet(), "shows")

  private val nullableListOfTraktListSeasonDtoAdapter: JsonAdapter<List<TraktListSeasonDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktListSeasonDto::class.java),
      emptySet(), "seasons")

  private val nullableListOfTraktEpisodeDtoAdapter: JsonAdapter<List<TraktEpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktEpisodeDto::class.java),
      emptySet(), "episodes")

  private val nullableListOfTraktListPersonDtoAdapter: JsonAdapter<List<TraktListPersonDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TraktListPersonDto::class.java),
      emptySet(), "people")

  @Volatile
  private var constructorRef: Constructor<TraktListMutationNotFoundDto>? = null

  override fun toString(): String =
      buildString(50) {
        append("GeneratedJsonAdapter(").append("TraktListMutationNotFoundDto").append(')')
      }

  override fun fromJson(reader: JsonReader): TraktListMutationNotFoundDto {
    var movies: List<TraktMovieDto>? = null
    var shows: List<TraktShowDto>? = null
    var seasons: List<TraktListSeasonDto>? = null
    var episodes: List<TraktEpisodeDto>? = null
    var people: List<TraktListPersonDto>? = null
    // All bits start set, so a bit still set after the loop means that key never appeared.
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
          movies = nullableListOfTraktMovieDtoAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null stays null
          // instead of taking the default.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          shows = nullableListOfTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          seasons = nullableListOfTraktListSeasonDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          episodes = nullableListOfTraktEpisodeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          people = nullableListOfTraktListPersonDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // ~0x1f means bits 0 to 4 are all clear. For example, JSON with only movies and people leaves
    // mask0 == ~0x11, so it goes to the else branch.
    if (mask0 == 0x1f.inv()) {
      @Suppress("UNCHECKED_CAST")
      return TraktListMutationNotFoundDto(
        movies = movies as List<TraktMovieDto>?,
        shows = shows as List<TraktShowDto>?,
        seasons = seasons as List<TraktListSeasonDto>?,
        episodes = episodes as List<TraktEpisodeDto>?,
        people = people as List<TraktListPersonDto>?,
      )
    } else {
      // This is the Kotlin default-argument constructor: the extra int receives the mask and the
      // marker is passed as null, and each parameter whose bit is still set gets its declared
      // default.
      @Suppress("UNCHECKED_CAST")
      val constructorRef =
          this.constructorRef ?:
            TraktListMutationNotFoundDto::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, List::class.java, List::class.java, List::class.java,
              Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      return constructorRef.newInstance(movies, shows, seasons, episodes, people, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: TraktListMutationNotFoundDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written even for null lists; whether a null is emitted or dropped depends
    // on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("movies")
    nullableListOfTraktMovieDtoAdapter.toJson(writer, value_.movies)
    writer.name("shows")
    nullableListOfTraktShowDtoAdapter.toJson(writer, value_.shows)
    writer.name("seasons")
    nullableListOfTraktListSeasonDtoAdapter.toJson(writer, value_.seasons)
    writer.name("episodes")
    nullableListOfTraktEpisodeDtoAdapter.toJson(writer, value_.episodes)
    writer.name("people")
    nullableListOfTraktListPersonDtoAdapter.toJson(writer, value_.people)
    writer.endObject()
  }
}
