/*
 * Converts search results to and from JSON with Moshi, using one nested adapter per property, each
 * created once from the Moshi instance. All five properties are defaultable, so fromJson clears
 * one mask bit for each name it meets. It uses the plain constructor only when all five appeared,
 * and otherwise calls the cached defaults constructor with the mask. toJson writes the five names
 * in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktSearchResultDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktSearchResultDto>() {
  /**
   * Index order must match the when branches in fromJson: 0 type, 1 score, 2 movie, 3 show, 4
   * list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "score", "movie", "show", "list")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "type")

  /**
   * Uses the boxed Double type, matching the nullable score property and the boxed parameter in
   * the constructor lookup below.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "score")

  private val nullableTraktMovieDtoAdapter: JsonAdapter<TraktMovieDto?> =
      moshi.adapter<TraktMovieDto?>(TraktMovieDto::class.java, emptySet(), "movie")

  private val nullableTraktShowDtoAdapter: JsonAdapter<TraktShowDto?> =
      moshi.adapter<TraktShowDto?>(TraktShowDto::class.java, emptySet(), "show")

  private val nullableTraktListSummaryDtoAdapter: JsonAdapter<TraktListSummaryDto?> =
      moshi.adapter<TraktListSummaryDto?>(TraktListSummaryDto::class.java, emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<TraktSearchResultDto>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TraktSearchResultDto").append(')')
    }

  override fun fromJson(reader: JsonReader): TraktSearchResultDto {
    var type: String? = null
    var score: Double? = null
    var movie: TraktMovieDto? = null
    var show: TraktShowDto? = null
    var list: TraktListSummaryDto? = null
    // Mask bits are type 0x1, score 0x2, movie 0x4, show 0x8 and list 0x10; a name seen with JSON
    // null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not listed in options are dropped together with their values, so unrecognised
          // fields do not cause reading to fail.
          reader.skipValue()
        }
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          score = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          movie = nullableTraktMovieDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000004.inv()
        }
        3 -> {
          show = nullableTraktShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000008.inv()
        }
        4 -> {
          list = nullableTraktListSummaryDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared. Example: a result holding only type and
    // movie leaves mask0 at 0xfffffffa, so it takes the reflective path, and score, show and list
    // receive their defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TraktSearchResultDto(
        type = type,
        score = score,
        movie = movie,
        show = show,
        list = list
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TraktSearchResultDto> =
          this.constructorRef ?:
              TraktSearchResultDto::class.java.getDeclaredConstructor(String::class.java,
              Double::class.javaObjectType, TraktMovieDto::class.java, TraktShowDto::class.java,
              TraktListSummaryDto::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order mirrors the parameter types given to getDeclaredConstructor; mask0
      // tells the constructor which defaults to apply, and the final null fills the marker slot.
      return localConstructor.newInstance(
          type,
          score,
          movie,
          show,
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TraktSearchResultDto?) {
    // A null value is rejected; nullable use requires wrapping the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("score")
    nullableDoubleAdapter.toJson(writer, value.score)
    writer.name("movie")
    nullableTraktMovieDtoAdapter.toJson(writer, value.movie)
    writer.name("show")
    nullableTraktShowDtoAdapter.toJson(writer, value.show)
    writer.name("list")
    nullableTraktListSummaryDtoAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
