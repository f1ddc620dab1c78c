/*
 * Converts between JSON objects with "last_watched_at" and "show" keys and MDBListWatchedShowDto,
 * handing each value to an adapter taken from the Moshi instance. fromJson reads the keys, marks
 * in a bitmask which known ones appeared, then builds the object through the plain constructor or
 * through a reflective one that fills in defaults. toJson always writes both keys in the same
 * order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedShowDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchedShowDto>() {
    /**
     * The key order sets the indexes selectName returns: 0 for "last_watched_at" and 1 for "show".
     * The when branches and mask bits depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("last_watched_at", "show")

    /**
     * The last argument is the property name, which Moshi uses only in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastWatchedAt")

    private val nullableMDBListWatchedShowBodyDtoAdapter: JsonAdapter<MDBListWatchedShowBodyDto?> =
        moshi.adapter(MDBListWatchedShowBodyDto::class.java, emptySet(), "show")

    override fun toString(): String = "GeneratedJsonAdapter(MDBListWatchedShowDto)"

    override fun fromJson(reader: JsonReader): MDBListWatchedShowDto {
        var localLastWatchedAt: String? = null
        var show: MDBListWatchedShowBodyDto? = null
        // Every bit starts set, and reading a key clears its bit even when the value is JSON null.
        // A bit that is still set means that key never appeared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    localLastWatchedAt = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (1L.toInt().inv())
                }
                1 -> {
                    show = this.nullableMDBListWatchedShowBodyDtoAdapter.fromJson(reader)
                    mask = mask and (1L.shl(1).toInt().inv())
                }
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // first and then its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If both keys arrive, the mask is -1 with bits 0 and 1 cleared, which is 0xFFFFFFFC. If
        // only "show" arrives, it is 0xFFFFFFFD, so the fallback runs and lastWatchedAt takes its
        // declared default.
        if (mask == 0xFFFFFFFC.toInt()) {
            return MDBListWatchedShowDto(localLastWatchedAt, show)
        }

        // This is the Kotlin default-arguments constructor: its set mask bits choose which
        // parameters get defaults, plus a marker argument. It is cached after the first lookup,
        // and @Volatile makes the stored value visible to other threads.
        val constructor = constructorRef ?: MDBListWatchedShowDto::class.java.getDeclaredConstructor(
            String::class.java,
            MDBListWatchedShowBodyDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        return constructor.newInstance(localLastWatchedAt, show, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedShowDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("last_watched_at")
        this.nullableStringAdapter.toJson(writer, value_.lastWatchedAt)
        writer.name("show")
        this.nullableMDBListWatchedShowBodyDtoAdapter.toJson(writer, value_.show)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedShowDto>? = null
}
