/*
 * Converts MDBListWatchedAddResponseDto to and from JSON for Moshi, handing each nested object to
 * the adapter Moshi supplies for its type. Reading records in a bit mask which of the two keys
 * appeared and discards unknown keys. A complete object goes through the primary constructor; a
 * partial one goes through a cached default-arguments constructor that receives the mask.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedAddResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchedAddResponseDto>() {
  /**
   * Index 0 is updated and 1 is not_found, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("updated", "not_found")

  private val nullableMDBListWatchedCountsDtoAdapter: JsonAdapter<MDBListWatchedCountsDto?> =
      moshi.adapter(MDBListWatchedCountsDto::class.java, emptySet(), "updated")

  private val nullableMDBListWatchedNotFoundDtoAdapter: JsonAdapter<MDBListWatchedNotFoundDto?> =
      moshi.adapter(MDBListWatchedNotFoundDto::class.java, emptySet(), "notFound")

  @Volatile
  private var constructorRef: Constructor<MDBListWatchedAddResponseDto>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("MDBListWatchedAddResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListWatchedAddResponseDto {
    var updated: MDBListWatchedCountsDto? = null
    var notFound: MDBListWatchedNotFoundDto? = null
    // Bits 0 and 1 are cleared as updated and not_found are read; reading both gives 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          updated = nullableMDBListWatchedCountsDtoAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
                }
        1 -> {
          notFound = nullableMDBListWatchedNotFoundDtoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
                }
        -1 -> {
          // Unknown keys are dropped together with their values, nested or not.
          reader.skipName()
          reader.skipValue()
                }
      }
    }
    reader.endObject()
    // Both fields were read: the primary constructor can be used without defaults
    if (mask0 == 0xfffffffc.toInt()) {
      return MDBListWatchedAddResponseDto(
        updated = updated,
        notFound = notFound,
      )
    } else {
      // Example: a reply holding only updated leaves mask0 at 0xfffffffe, so the set bit 1 makes
      // the constructor default notFound to null.
      val localConstructor: Constructor<MDBListWatchedAddResponseDto>? = constructorRef
      val constructor: Constructor<MDBListWatchedAddResponseDto> = if (localConstructor == null) {
        val constructorRef =
            MDBListWatchedAddResponseDto::class.java.getDeclaredConstructor(
            MDBListWatchedCountsDto::class.java,
            MDBListWatchedNotFoundDto::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stored before use so later partial replies skip the reflection lookup.
        this.constructorRef = constructorRef
        constructorRef
            } else {
        localConstructor
      }
      // Arguments follow the looked-up signature: the properties, the mask, then a null marker.
      return constructor.newInstance(updated, notFound, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: MDBListWatchedAddResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("updated")
    // Nested objects are written by their own adapters; null ones follow the writer's
    // serializeNulls setting.
    nullableMDBListWatchedCountsDtoAdapter.toJson(writer, value_.updated)
    writer.name("not_found")
    nullableMDBListWatchedNotFoundDtoAdapter.toJson(writer, value_.notFound)
    writer.endObject()
  }
}
