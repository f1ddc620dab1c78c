/*
 * Converts MDBListWatchedResponseDto to and from JSON with Moshi. Each of the five keys goes to
 * its own nullable adapter, which is obtained from the Moshi instance once at construction, so
 * those adapters parse the nested lists and the pagination object. fromJson records which keys
 * appeared in a bitmask. It then uses either the plain constructor or a reflective call that lets
 * Kotlin fill in defaults. toJson writes all five keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedResponseDtoJsonAdapter(
    moshi: Moshi,
  ) : JsonAdapter<MDBListWatchedResponseDto>() {
  /**
   * The index order here is what selectName returns and what the when branches in fromJson match:
   * 0 movies, 1 shows, 2 seasons, 3 episodes, 4 pagination.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows", "seasons",
      "episodes", "pagination")

  private val nullableListOfMDBListWatchedMovieDtoAdapter:
      JsonAdapter<List<MDBListWatchedMovieDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MDBListWatchedMovieDto::class.java), emptySet(), "movies")

  private val nullableListOfMDBListWatchedShowDtoAdapter:
      JsonAdapter<List<MDBListWatchedShowDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MDBListWatchedShowDto::class.java), emptySet(), "shows")

  private val nullableListOfMDBListWatchedSeasonDtoAdapter:
      JsonAdapter<List<MDBListWatchedSeasonDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MDBListWatchedSeasonDto::class.java), emptySet(), "seasons")

  private val nullableListOfMDBListWatchedEpisodeDtoAdapter:
      JsonAdapter<List<MDBListWatchedEpisodeDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MDBListWatchedEpisodeDto::class.java), emptySet(), "episodes")

  private val nullableMDBListPaginationDtoAdapter: JsonAdapter<MDBListPaginationDto?> =
      moshi.adapter(MDBListPaginationDto::class.java, emptySet(), "pagination")

  /**
   * This is cached after the first reflective lookup so that later partial objects skip
   * getDeclaredConstructor, and it is volatile so a value written by one thread is visible to
   * others.
   */
  @Volatile
  private var constructorRef: Constructor<MDBListWatchedResponseDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MDBListWatchedResponseDto").append(')')
    }

  override fun fromJson(reader: JsonReader): MDBListWatchedResponseDto {
    var movies: List<MDBListWatchedMovieDto>? = null
    var shows: List<MDBListWatchedShowDto>? = null
    var seasons: List<MDBListWatchedSeasonDto>? = null
    var episodes: List<MDBListWatchedEpisodeDto>? = null
    var pagination: MDBListPaginationDto? = null
    // Each field read clears its bit; bits left set pick the default value in the synthetic constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys not in options yield -1 and are skipped along with their value, and a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          movies = nullableListOfMDBListWatchedMovieDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          shows = nullableListOfMDBListWatchedShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          seasons = nullableListOfMDBListWatchedSeasonDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          episodes = nullableListOfMDBListWatchedEpisodeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          pagination = nullableMDBListPaginationDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all five bits are cleared the mask is 0xffffffe0, meaning every key was present, so the
    // ordinary constructor is used; an explicit JSON null still counts as present.
    if (mask0 == 0xffffffe0.toInt()) {
      return MDBListWatchedResponseDto(
        movies = movies,
        shows = shows,
        seasons = seasons,
        episodes = episodes,
        pagination = pagination,
      )
    } else {
      // Example: a body with only movies and pagination clears bits 0 and 4, giving 0xffffffee, so
      // bits 1 to 3 stay set and shows, seasons and episodes take their declared defaults. The
      // trailing int argument is that mask, and the marker argument is passed as null.
      val localConstructor = constructorRef ?: MDBListWatchedResponseDto::class.java.getDeclaredConstructor(
          List::class.java, List::class.java, List::class.java, List::class.java,
          MDBListPaginationDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
        movies,
        shows,
        seasons,
        episodes,
        pagination,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListWatchedResponseDto?) {
    // A null value is rejected here, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("movies")
    nullableListOfMDBListWatchedMovieDtoAdapter.toJson(writer, value.movies)
    writer.name("shows")
    nullableListOfMDBListWatchedShowDtoAdapter.toJson(writer, value.shows)
    writer.name("seasons")
    nullableListOfMDBListWatchedSeasonDtoAdapter.toJson(writer, value.seasons)
    writer.name("episodes")
    nullableListOfMDBListWatchedEpisodeDtoAdapter.toJson(writer, value.episodes)
    writer.name("pagination")
    nullableMDBListPaginationDtoAdapter.toJson(writer, value.pagination)
    writer.endObject()
  }
}
