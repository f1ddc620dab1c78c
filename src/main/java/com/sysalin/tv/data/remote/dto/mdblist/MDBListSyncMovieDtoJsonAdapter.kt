/*
 * Reads and writes MDBListSyncMovieDto as a JSON object with the keys title, year and ids.
 * fromJson hands each value to a String, Int or MDBListSyncIdsDto adapter taken from the supplied
 * Moshi, skips unknown keys and tracks the keys it saw in a bit mask. toJson emits the three keys
 * in a fixed order and delegates ids to the nested adapter.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MDBListSyncMovieDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListSyncMovieDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "year", "ids")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "year")

  private val nullableMDBListSyncIdsDtoAdapter: JsonAdapter<MDBListSyncIdsDto?> =
      moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(), "ids")

  @Volatile
  private var constructorRef: Constructor<MDBListSyncMovieDto>? = null

  /**
   * A capacity of 41 matches the length of the finished text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MDBListSyncMovieDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListSyncMovieDto {
    var title: String? = null
    var year: Int? = null
    var ids: MDBListSyncIdsDto? = null
    // Bits 0, 1 and 2 stand for title, year and ids, and reading a key clears its bit; a duplicate
    // key simply overwrites the earlier value.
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
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          year = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          ids = nullableMDBListSyncIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three keys appeared, so the plain constructor is enough.
    if (mask0 == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return MDBListSyncMovieDto(
        title = title,
        year = year,
        ids = ids,
      )
    } else {
      // Otherwise the default-argument constructor is looked up once and cached. For example,
      // {"title":"x"} leaves mask0 at 0xfffffffe, so year and ids take their null defaults.
      val localConstructor: Constructor<MDBListSyncMovieDto> =
          this.constructorRef ?:
          MDBListSyncMovieDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, MDBListSyncIdsDto::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
      title,
      year,
      ids,
      mask0,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MDBListSyncMovieDto?) {
    // A null value throws here, so callers that need null output wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("year")
    nullableIntAdapter.toJson(writer, value_.year)
    writer.name("ids")
    nullableMDBListSyncIdsDtoAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }
}
