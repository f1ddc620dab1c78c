/*
 * Converts JSON objects with the keys imdb, tmdb, trakt, tvdb and mdblist to and from
 * MDBListSyncIdsDto through Moshi. fromJson accepts keys in any order, hands each value to a
 * shared String or Int adapter and records in a bit mask which keys it saw. That mask picks either
 * a direct constructor call or a cached reflective one, and toJson writes all five keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MDBListSyncIdsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListSyncIdsDto>() {
  /**
   * selectName returns a key's index in this list, so this order fixes the when branches below and
   * mask bits 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imdb", "tmdb", "trakt", "tvdb",
      "mdblist")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imdb")

  /**
   * The boxed Integer type lets JSON null map to null, and one instance serves tmdb, trakt and
   * tvdb.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tmdb")

  @Volatile
  private var constructorRef: Constructor<MDBListSyncIdsDto>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MDBListSyncIdsDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListSyncIdsDto {
    var imdb: String? = null
    var tmdb: Int? = null
    var trakt: Int? = null
    var tvdb: Int? = null
    var mdblist: String? = null
    // All bits start set and each key read clears its own bit, so a bit still set marks an absent
    // key; an explicit JSON null still clears it.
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
          imdb = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          tmdb = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          trakt = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          tvdb = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          mdblist = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared, so every key appeared.
    if (mask0 == 0xffffffe0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return MDBListSyncIdsDto(
        imdb = imdb,
        tmdb = tmdb,
        trakt = trakt,
        tvdb = tvdb,
        mdblist = mdblist,
      )
    } else {
      // Example: with only imdb and tmdb present, mask0 is 0xfffffffc, so the default-argument
      // constructor applies defaults for the parameters of set bits 2, 3 and 4; the trailing null
      // fills the marker slot.
      val localConstructor: Constructor<MDBListSyncIdsDto> =
          this.constructorRef ?:
          MDBListSyncIdsDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
      imdb,
      tmdb,
      trakt,
      tvdb,
      mdblist,
      mask0,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MDBListSyncIdsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even for null properties, and the writer's serializeNulls setting
    // decides whether those entries appear.
    writer.beginObject()
    writer.name("imdb")
    nullableStringAdapter.toJson(writer, value_.imdb)
    writer.name("tmdb")
    nullableIntAdapter.toJson(writer, value_.tmdb)
    writer.name("trakt")
    nullableIntAdapter.toJson(writer, value_.trakt)
    writer.name("tvdb")
    nullableIntAdapter.toJson(writer, value_.tvdb)
    writer.name("mdblist")
    nullableStringAdapter.toJson(writer, value_.mdblist)
    writer.endObject()
  }
}
