/*
 * Converts the JSON object with keys movies and shows to and from MDBListWatchlistCountsDto
 * through Moshi. fromJson reads keys in any order, skips unknown ones, and records in a bitmask
 * which keys appeared. That mask decides between the plain constructor and a defaults constructor
 * that is looked up by reflection and cached in constructorRef.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistCountsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchlistCountsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("movies", "shows")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "movies")

  @Volatile
  private var constructorRef: Constructor<MDBListWatchlistCountsDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MDBListWatchlistCountsDto").append(')')
    }

  override fun fromJson(reader: JsonReader): MDBListWatchlistCountsDto {
    var movies: Int? = null
    var shows: Int? = null
    // Starts with every bit set. Reading movies clears bit 0 and reading shows clears bit 1, even
    // when the JSON value is null, so a bit that stays set means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          movies = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          shows = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys are seen, only the low two bits are clear. For {"movies": 3} the mask is
    // 0xfffffffe, so the else branch runs and shows falls back to its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      return MDBListWatchlistCountsDto(
        movies = movies,
        shows = shows,
      )
    } else {
      // The defaults constructor takes the values, then the mask and a marker. It is found by
      // reflection once and kept in the volatile field so later calls can reuse it.
      val localConstructor: Constructor<MDBListWatchlistCountsDto> = this.constructorRef ?:
          MDBListWatchlistCountsDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return localConstructor.newInstance(
        movies,
        shows,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListWatchlistCountsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("movies")
    nullableIntAdapter.toJson(writer, value.movies)
    writer.name("shows")
    nullableIntAdapter.toJson(writer, value.shows)
    writer.endObject()
  }
}
