/*
 * Reads and writes MDBListWatchedSeasonBodyDto as JSON through Moshi, passing number, name, ids
 * and show to per-type nullable adapters built once from the supplied Moshi. fromJson tracks which
 * keys are present in a bitmask and chooses between the direct constructor and a cached reflective
 * one that applies defaults. toJson emits the four keys in declaration order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedSeasonBodyDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchedSeasonBodyDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("number", "name", "ids", "show")

  /**
   * The boxed Integer type lets a JSON null or missing number stay null instead of being forced to
   * a primitive.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableMDBListSyncIdsDtoAdapter: JsonAdapter<MDBListSyncIdsDto?> =
      moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(), "ids")

  private val nullableMDBListSyncShowDtoAdapter: JsonAdapter<MDBListSyncShowDto?> =
      moshi.adapter(MDBListSyncShowDto::class.java, emptySet(), "show")

  @Volatile
  private var constructorRef: Constructor<MDBListWatchedSeasonBodyDto>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MDBListWatchedSeasonBodyDto").append(')')
    }

  override fun fromJson(reader: JsonReader): MDBListWatchedSeasonBodyDto {
    var number: Int? = null
    var name: String? = null
    var ids: MDBListSyncIdsDto? = null
    var show: MDBListSyncShowDto? = null
    // Each field read clears its bit; bits left set pick the default value in the synthetic constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position in options (0 number, 1 name, 2 ids, 3 show), or -1 for
      // any other key, whose name and value are then skipped.
      when (reader.selectName(options)) {
        0 -> {
          number = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ids = nullableMDBListSyncIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          show = nullableMDBListSyncShowDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means the four low bits were all cleared, that is, every key appeared.
    if (mask0 == 0xfffffff0.toInt()) {
      return MDBListWatchedSeasonBodyDto(
        number = number,
        name = name,
        ids = ids,
        show = show,
      )
    } else {
      // Example: JSON with only number and name leaves mask0 at 0xfffffffc, so bits 2 and 3 stay
      // set and ids and show receive their defaults. The lookup matches the boxed Integer field
      // type, the primitive int mask and the marker class, and the result is stored in
      // constructorRef for reuse.
      val localConstructor = constructorRef ?: MDBListWatchedSeasonBodyDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, MDBListSyncIdsDto::class.java, MDBListSyncShowDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      return localConstructor.newInstance(
        number,
        name,
        ids,
        show,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListWatchedSeasonBodyDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("number")
    nullableIntAdapter.toJson(writer, value.number)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("ids")
    nullableMDBListSyncIdsDtoAdapter.toJson(writer, value.ids)
    writer.name("show")
    nullableMDBListSyncShowDtoAdapter.toJson(writer, value.show)
    writer.endObject()
  }
}
