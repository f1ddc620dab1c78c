/*
 * Converts MDBListWatchlistWriteItemDto to and from a JSON object with optional "imdb" and "tmdb"
 * keys. While reading, a bitmask records which keys appeared, and that mask decides between the
 * plain constructor and the one that fills in defaults. Writing emits both fields in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistWriteItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchlistWriteItemDto>() {
  /**
   * Index order must match the when branches: 0 is imdb, 1 is tmdb.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imdb", "tmdb")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "imdb")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "tmdb")

  /**
   * Found by reflection the first time it is needed, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<MDBListWatchlistWriteItemDto>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MDBListWatchlistWriteItemDto)"

  override fun fromJson(reader: JsonReader): MDBListWatchlistWriteItemDto {
    var imdb: String? = null
    var tmdb: Int? = null
    // Bit 0 set means imdb is still unread, and bit 1 the same for tmdb; a key's bit clears even
    // when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          imdb = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          tmdb = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so every field was read and no defaults are needed.
    if (mask0 == -4) {
      return MDBListWatchlistWriteItemDto(
        imdb = imdb,
        tmdb = tmdb,
      )
    }
    // This constructor fills each parameter whose mask bit is still set with its default; reading
    // only imdb gives mask -2, so tmdb takes its default.
    val localConstructor = constructorRef ?:
        MDBListWatchlistWriteItemDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }
    return localConstructor.newInstance(
      imdb,
      tmdb,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MDBListWatchlistWriteItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imdb")
    nullableStringAdapter.toJson(writer, value_.imdb)
    writer.name("tmdb")
    nullableIntAdapter.toJson(writer, value_.tmdb)
    writer.endObject()
  }
}
