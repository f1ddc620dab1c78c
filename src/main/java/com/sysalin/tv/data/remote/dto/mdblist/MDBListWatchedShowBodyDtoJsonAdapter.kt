/*
 * Reads and writes MDBListWatchedShowBodyDto as JSON with Moshi. Three delegate adapters cover the
 * seven fields: one for strings, one for boxed integers and one for the nested ids object.
 * fromJson fills locals from the known keys, skips unknown ones, and tracks in a bitmask which
 * keys arrived. That mask decides between the direct constructor and Kotlin's defaults
 * constructor, which is found by reflection once and cached. toJson writes every field under its
 * JSON key.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MDBListWatchedShowBodyDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchedShowBodyDto>() {
  /**
   * The key order here fixes the indices 0 to 6 that selectName returns, and the when branches
   * below rely on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "year", "ids", "status",
      "release_date", "runtime", "total_aired_episodes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Uses the boxed Integer type so that a JSON null can be read as null; year, runtime and
   * total_aired_episodes share this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "year")

  private val nullableMDBListSyncIdsDtoAdapter: JsonAdapter<MDBListSyncIdsDto?> =
      moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(), "ids")

  @Volatile
  private var constructorRef: Constructor<MDBListWatchedShowBodyDto>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MDBListWatchedShowBodyDto").append(')') }

  public override fun fromJson(reader: JsonReader): MDBListWatchedShowBodyDto {
    var title: String? = null
    var year: Int? = null
    var ids: MDBListSyncIdsDto? = null
    var status: String? = null
    var releaseDate: String? = null
    var runtime: Int? = null
    var totalAiredEpisodes: Int? = null
    // Bits 0 to 6 follow the key order, and reading a key clears its bit. A repeated key just
    // overwrites the local, and its bit is already cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          year = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ids = nullableMDBListSyncIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          releaseDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          runtime = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          totalAiredEpisodes = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask is 0xffffff80 when all seven low bits have been cleared from -1, meaning every key
    // was present. In any other case the code falls through to the reflective path.
    if (mask0 == 0xffffff80.toInt()) {
      return MDBListWatchedShowBodyDto(
        title = title,
        year = year,
        ids = ids,
        status = status,
        releaseDate = releaseDate,
        runtime = runtime,
        totalAiredEpisodes = totalAiredEpisodes,
      )
    }
    // The defaults constructor takes the seven fields, then the int mask and a marker. If only
    // title and ids were read, the mask is 0xfffffffa, and its five set bits give year, status,
    // releaseDate, runtime and totalAiredEpisodes their defaults.
    val localConstructor: Constructor<MDBListWatchedShowBodyDto> = this.constructorRef ?:
        MDBListWatchedShowBodyDto::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, MDBListSyncIdsDto::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    return localConstructor.newInstance(
      title,
      year,
      ids,
      status,
      releaseDate,
      runtime,
      totalAiredEpisodes,
      mask0,
      null,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MDBListWatchedShowBodyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this fixed order whatever the order in the input. Null fields still have
    // their name written, and the writer's serializeNulls setting decides whether they appear in
    // the output.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("year")
    nullableIntAdapter.toJson(writer, value_.year)
    writer.name("ids")
    nullableMDBListSyncIdsDtoAdapter.toJson(writer, value_.ids)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("release_date")
    nullableStringAdapter.toJson(writer, value_.releaseDate)
    writer.name("runtime")
    nullableIntAdapter.toJson(writer, value_.runtime)
    writer.name("total_aired_episodes")
    nullableIntAdapter.toJson(writer, value_.totalAiredEpisodes)
    writer.endObject()
  }
}
