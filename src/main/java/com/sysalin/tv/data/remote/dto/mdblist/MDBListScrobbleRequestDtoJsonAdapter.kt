/*
 * Converts MDBListScrobbleRequestDto to and from JSON through per-field adapters taken from Moshi.
 * fromJson tracks in a bit mask which defaulted properties appeared. When all of them appeared it
 * uses the plain constructor; otherwise it uses Kotlin's synthetic defaults constructor, looked up
 * by reflection and cached. toJson writes all four keys in fixed order.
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
internal class MDBListScrobbleRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListScrobbleRequestDto>() {
  /**
   * Name order sets the indices selectName returns, so each when branch must keep the same
   * position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("movie", "show", "progress", "app_version")

  private val nullableMDBListScrobbleMovieDtoAdapter:
      JsonAdapter<MDBListScrobbleMovieDto?> = moshi.adapter(MDBListScrobbleMovieDto::class.java,
      emptySet(), "movie")

  private val nullableMDBListScrobbleShowDtoAdapter:
      JsonAdapter<MDBListScrobbleShowDto?> = moshi.adapter(MDBListScrobbleShowDto::class.java,
      emptySet(), "show")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "progress")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "appVersion")

  @Volatile
  private var constructorRef: Constructor<MDBListScrobbleRequestDto>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MDBListScrobbleRequestDto").append(')')
  }

  override fun fromJson(reader: JsonReader): MDBListScrobbleRequestDto {
    var movie: MDBListScrobbleMovieDto? = null
    var show: MDBListScrobbleShowDto? = null
    var progress: Float? = null
    var appVersion: String? = null
    // All bits start set; reading a defaulted property clears its bit, and any defaulted property
    // whose bit stays set gets its default value.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          movie = nullableMDBListScrobbleMovieDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          show = nullableMDBListScrobbleShowDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        // Progress has no default, so its bit stays set; a JSON null fails here, while a missing
        // key fails only after endObject.
        2 -> progress = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("progress", "progress", reader)
        3 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff4 has bits 0, 1 and 3 cleared, so movie, show and app_version were all present; a
    // body with only progress leaves mask at -1 and takes the reflective path.
    if (mask == 0xfffffff4.toInt()) {
      return MDBListScrobbleRequestDto(
        movie = movie,
        show = show,
        progress = progress ?: throw Util.missingProperty("progress", "progress", reader),
        appVersion = appVersion
      )
    } else {
      val localConstructor: Constructor<MDBListScrobbleRequestDto> = this.constructorRef ?:
          MDBListScrobbleRequestDto::class.java.getDeclaredConstructor(MDBListScrobbleMovieDto::class.java,
          MDBListScrobbleShowDto::class.java, Float::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // Arguments follow the synthetic signature: the four properties, then the mask, then null
      // for the marker parameter.
      return localConstructor.newInstance(
      movie,
      show,
      progress ?: throw Util.missingProperty("progress", "progress", reader),
      appVersion,
      mask,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListScrobbleRequestDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties still pass through their nullable adapters; whether their keys appear
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("movie")
    nullableMDBListScrobbleMovieDtoAdapter.toJson(writer, value.movie)
    writer.name("show")
    nullableMDBListScrobbleShowDtoAdapter.toJson(writer, value.show)
    writer.name("progress")
    floatAdapter.toJson(writer, value.progress)
    writer.name("app_version")
    nullableStringAdapter.toJson(writer, value.appVersion)
    writer.endObject()
  }
}
