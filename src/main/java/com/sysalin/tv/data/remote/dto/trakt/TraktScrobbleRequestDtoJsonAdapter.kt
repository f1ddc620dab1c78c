/*
 * Converts scrobble request objects to and from JSON with Moshi, using the names movie, show,
 * episode, progress and app_version. Each property is read and written through its own nested
 * adapter, obtained once from the Moshi instance at construction. fromJson records in a bit mask
 * which defaultable properties appeared. It builds the object with the plain constructor when all
 * of them appeared, and through a cached defaults constructor otherwise. progress is required: it
 * clears no mask bit, and reading fails if it is absent or null.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktScrobbleRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktScrobbleRequestDto>() {
  /**
   * Order matters here, because selectName returns the index of the matched name and the when
   * branches in fromJson expect 0 for movie through 4 for app_version.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("movie", "show", "episode",
      "progress", "app_version")

  private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> =
      moshi.adapter<TraktMovieDto?>(TraktMovieDto::class.java, emptySet(), "movie")

  private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
      moshi.adapter<TraktShowDto?>(TraktShowDto::class.java, emptySet(), "show")

  private val nullableTraktEpisodeDtoAdapter: JsonAdapter<TraktEpisodeDto?> =
      moshi.adapter<TraktEpisodeDto?>(TraktEpisodeDto::class.java, emptySet(), "episode")

  /**
   * Uses the primitive float type, matching the Float parameter that the defaults constructor
   * lookup below passes as javaPrimitiveType.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaPrimitiveType, emptySet(), "progress")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "appVersion")

  /**
   * Looked up on the first read that needs defaults, then reused; two threads racing may each look
   * it up, and whichever stores last wins.
   */
  @Volatile
  private var constructorRef: Constructor<TraktScrobbleRequestDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TraktScrobbleRequestDto").append(')')
    }

  override fun fromJson(reader: JsonReader): TraktScrobbleRequestDto {
    var movie: TraktMovieDto? = null
    var show: TraktShowDto? = null
    var episode: TraktEpisodeDto? = null
    var progress: Float? = null
    var appVersion: String? = null
    // Starts with every bit set, and each defaultable property that appears clears its bit (movie
    // 0x1, show 0x2, episode 0x4, app_version 0x10). A name present with JSON null still clears
    // its bit, so that property keeps null rather than its default.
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
          movie = nullableTraktMovieDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000001.inv()
        }
        1 -> {
          show = nullableTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000002.inv()
        }
        2 -> {
          episode = nullableTraktEpisodeDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000004.inv()
        }
        // progress clears no mask bit; a null read fails here, while an absent progress fails only
        // after the object ends.
        3 -> progress = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress",
            "progress", reader)
        4 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe8 is -1 with bits 0x1, 0x2, 0x4 and 0x10 cleared, so all four defaultable names
    // were seen; a missing progress still throws on either path.
    if (mask0 == 0xffffffe8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TraktScrobbleRequestDto(
        movie = movie,
        show = show,
        episode = episode,
        progress = progress ?: throw Util.missingProperty("progress", "progress", reader),
        appVersion = appVersion
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TraktScrobbleRequestDto> =
          this.constructorRef ?:
              TraktScrobbleRequestDto::class.java.getDeclaredConstructor(TraktMovieDto::class.java,
              TraktShowDto::class.java, TraktEpisodeDto::class.java, Float::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Example: input holding only movie, progress and app_version leaves mask0 at 0xffffffee.
      // The show and episode bits stay set, so the constructor applies their defaults, and the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          movie,
          show,
          episode,
          progress ?: throw Util.missingProperty("progress", "progress", reader),
          appVersion,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TraktScrobbleRequestDto?) {
    // A null value is rejected instead of being written as JSON null; callers needing nullable
    // support must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("movie")
    nullableTraktMovieDtoAdapter.toJson(writer, value.movie)
    writer.name("show")
    nullableTraktShowDtoAdapter.toJson(writer, value.show)
    writer.name("episode")
    nullableTraktEpisodeDtoAdapter.toJson(writer, value.episode)
    writer.name("progress")
    floatAdapter.toJson(writer, value.progress)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value.appVersion)
    writer.endObject()
  }
}
