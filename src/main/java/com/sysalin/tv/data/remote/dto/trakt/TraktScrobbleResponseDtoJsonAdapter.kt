/*
 * Converts scrobble responses, which carry only an optional action string, to and from JSON with
 * Moshi. fromJson tracks with one mask bit whether action appeared, and uses that bit to choose
 * between the plain constructor and a cached defaults constructor. toJson always writes the action
 * name.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktScrobbleResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TraktScrobbleResponseDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "action")

  /**
   * Filled on the first read that lacks action, then reused by later reads.
   */
  @Volatile
  private var constructorRef: Constructor<TraktScrobbleResponseDto>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TraktScrobbleResponseDto").append(')')
    }

  override fun fromJson(reader: JsonReader): TraktScrobbleResponseDto {
    var action: String? = null
    // Bit 0x1 is cleared once action is seen, even as JSON null, so an explicit null is kept
    // rather than replaced by the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader positioned at the next name.
          reader.skipValue()
        }
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means action was present; an object without it, such as {}, leaves mask0 at -1
    // and takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TraktScrobbleResponseDto(
        action = action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TraktScrobbleResponseDto> =
          this.constructorRef ?:
              TraktScrobbleResponseDto::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(
          action,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TraktScrobbleResponseDto?) {
    // A null value is rejected; nullable use requires the adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value.action)
    writer.endObject()
  }
}
