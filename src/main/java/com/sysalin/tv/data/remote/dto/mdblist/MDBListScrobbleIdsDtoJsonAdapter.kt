/*
 * Converts MDBListScrobbleIdsDto to and from a JSON object with imdb, tmdb and trakt keys, each
 * nullable. fromJson reads the keys in any order, skips unknown ones, and records in a bitmask
 * which of the three it saw. When all three appeared, it calls the plain constructor. Otherwise it
 * calls the Kotlin defaults constructor through reflection, cached in constructorRef, so absent
 * keys take their declared defaults. toJson always writes all three keys, nulls included.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListScrobbleIdsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MDBListScrobbleIdsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imdb", "tmdb", "trakt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imdb")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tmdb")

  @Volatile
  private var constructorRef: Constructor<MDBListScrobbleIdsDto>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleIdsDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListScrobbleIdsDto {
    var imdb: String? = null
    var tmdb: Int? = null
    var trakt: Int? = null
    // Starts with every bit set. Clearing bit 0, 1 or 2 marks imdb, tmdb or trakt as seen, so a
    // body with only tmdb leaves 0xfffffffd.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          imdb = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          tmdb = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          trakt = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three low bits cleared means every key was present, so no defaults are needed and
    // reflection is skipped.
    if (mask == 0xfffffff8.toInt()) {
      return MDBListScrobbleIdsDto(
        imdb = imdb,
        tmdb = tmdb,
        trakt = trakt,
      )
    }
    // The defaults constructor takes the three fields, an int mask whose set bits select which
    // parameters use defaults, and a marker argument. The lookup runs once and is then reused.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        MDBListScrobbleIdsDto::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        /* imdb = */ imdb,
        /* tmdb = */ tmdb,
        /* trakt = */ trakt,
        /* mask1 = */ mask,
        /* constructor_marker = */ null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListScrobbleIdsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imdb")
    nullableStringAdapter.toJson(writer, value_.imdb)
    writer.name("tmdb")
    nullableIntAdapter.toJson(writer, value_.tmdb)
    writer.name("trakt")
    nullableIntAdapter.toJson(writer, value_.trakt)
    writer.endObject()
  }
}
