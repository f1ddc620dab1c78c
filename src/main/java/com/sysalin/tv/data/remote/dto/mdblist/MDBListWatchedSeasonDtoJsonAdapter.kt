/*
 * Converts between JSON objects and MDBListWatchedSeasonDto using Moshi. fromJson reads the known
 * keys through the nested adapters and skips any other key. It records in a bitmask which keys
 * appeared, then uses the plain constructor if both appeared. Otherwise it uses Kotlin's synthetic
 * defaults constructor, which it finds by reflection once and caches.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MDBListWatchedSeasonDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchedSeasonDto>() {
  /**
   * selectName returns the index of a key in this list, so the order here must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("last_watched_at", "season")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastWatchedAt")

  private val nullableMDBListWatchedSeasonBodyDtoAdapter:
      JsonAdapter<MDBListWatchedSeasonBodyDto?> =
      moshi.adapter(MDBListWatchedSeasonBodyDto::class.java, emptySet(), "season")

  /**
   * Found once by reflection and reused; if two threads race, either lookup may be stored, and
   * both refer to the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MDBListWatchedSeasonDto>? = null

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MDBListWatchedSeasonDto").append(')') }

  public override fun fromJson(reader: JsonReader): MDBListWatchedSeasonDto {
    var lastWatchedAt: String? = null
    var season: MDBListWatchedSeasonBodyDto? = null
    // Starts with every bit set, and each key read clears its own bit: bit 0 for last_watched_at
    // and bit 1 for season. A bit still set tells the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          lastWatchedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          season = nullableMDBListWatchedSeasonBodyDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits are cleared when both keys appeared, even with an explicit null. If only season is
    // present, the mask stays 0xfffffffd, and the reflective path below gives lastWatchedAt its
    // default.
    if (mask0 == 0xfffffffc.toInt()) {
      return MDBListWatchedSeasonDto(
        lastWatchedAt = lastWatchedAt,
        season = season,
      )
    }
    val localConstructor: Constructor<MDBListWatchedSeasonDto> = this.constructorRef ?:
        MDBListWatchedSeasonDto::class.java.getDeclaredConstructor(String::class.java,
        MDBListWatchedSeasonBodyDto::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      lastWatchedAt,
      season,
      mask0,
      null,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MDBListWatchedSeasonDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written; the writer's serializeNulls setting decides whether null
    // values appear in the output.
    writer.beginObject()
    writer.name("last_watched_at")
    nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
    writer.name("season")
    nullableMDBListWatchedSeasonBodyDtoAdapter.toJson(writer, value_.season)
    writer.endObject()
  }
}
