/*
 * Converts MDBListUserDto to and from JSON for Moshi, mapping the snake_case keys to the five
 * properties. Reading stores each known key in a local, records in a bit mask which keys appeared,
 * and skips all other keys. When all five appeared the primary constructor builds the object;
 * otherwise a default-arguments constructor, found by reflection once and cached, receives the
 * mask so absent properties take their defaults.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListUserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListUserDto>() {
  /**
   * Key order fixes the indexes selectName returns: 0 is username through 4 is
   * rate_limit_remaining, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "plan", "rate_limit",
      "api_requests_count", "rate_limit_remaining")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "username")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rateLimit")

  @Volatile
  private var constructorRef: Constructor<MDBListUserDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MDBListUserDto").append(')') }

  override fun fromJson(reader: JsonReader): MDBListUserDto {
    var username: String? = null
    var plan: String? = null
    var rateLimit: Int? = null
    var apiRequestsCount: Int? = null
    var rateLimitRemaining: Int? = null
    // Starts with every bit set; reading key n clears bit n, so any set bit among the low five
    // marks an absent property.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
                }
        1 -> {
          plan = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
                }
        2 -> {
          rateLimit = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
                }
        3 -> {
          apiRequestsCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
                }
        4 -> {
          rateLimitRemaining = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
                }
        -1 -> {
          // Keys outside options come back as -1; skipping the name and the value moves the reader
          // to the next key.
          reader.skipName()
          reader.skipValue()
                }
      }
    }
    reader.endObject()
    // All five fields were read: the primary constructor can be used without defaults
    if (mask0 == 0xffffffe0.toInt()) {
      return MDBListUserDto(
        username = username,
        plan = plan,
        rateLimit = rateLimit,
        apiRequestsCount = apiRequestsCount,
        rateLimitRemaining = rateLimitRemaining,
      )
    } else {
      // Example: with only username and plan present, mask0 is 0xfffffffc, so bits 2 to 4 make
      // rateLimit, apiRequestsCount and rateLimitRemaining default to null.
      val localConstructor: Constructor<MDBListUserDto>? = constructorRef
      val constructor: Constructor<MDBListUserDto> = if (localConstructor == null) {
        // Signature is the five properties, then the Int mask, then the marker type that picks
        // this constructor.
        val constructorRef = MDBListUserDto::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        constructorRef.also { this.constructorRef = it }
            } else {
        localConstructor
      }
      return constructor.newInstance(
        username,
        plan,
        rateLimit,
        apiRequestsCount,
        rateLimitRemaining,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MDBListUserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    // Null properties still go through the adapter; whether they appear in the output depends on
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("plan")
    nullableStringAdapter.toJson(writer, value_.plan)
    writer.name("rate_limit")
    nullableIntAdapter.toJson(writer, value_.rateLimit)
    writer.name("api_requests_count")
    nullableIntAdapter.toJson(writer, value_.apiRequestsCount)
    writer.name("rate_limit_remaining")
    nullableIntAdapter.toJson(writer, value_.rateLimitRemaining)
    writer.endObject()
  }
}
