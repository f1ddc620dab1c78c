/*
 * Converts MDBListScrobbleResponseDto to and from JSON, reading only the action key and skipping
 * any other names. fromJson records in a mask whether action was seen. If it was, fromJson calls
 * the normal constructor; otherwise it calls the reflectively found defaults constructor, cached
 * in constructorRef.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for Moshi
 */
internal class MDBListScrobbleResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListScrobbleResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  @Volatile
  private var constructorRef: Constructor<MDBListScrobbleResponseDto>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MDBListScrobbleResponseDto {
    var action: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          // Plain assignment gives the same result as clearing bit 0, because action is the only
          // defaulted property.
          mask = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing action leaves mask at -1, so the defaults constructor receives -1 and gives action
    // its default null; an explicit JSON null still takes the direct path.
    if (mask == 0xfffffffe.toInt()) {
      return MDBListScrobbleResponseDto(
        action = action
      )
    } else {
      val localConstructor: Constructor<MDBListScrobbleResponseDto> = this.constructorRef ?:
          MDBListScrobbleResponseDto::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      return localConstructor.newInstance(
      action,
      mask,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListScrobbleResponseDto?) {
    // Throws instead of writing JSON null for a null response; wrapping this adapter with
    // nullSafe() handles that case.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value.action)
    writer.endObject()
  }
}
