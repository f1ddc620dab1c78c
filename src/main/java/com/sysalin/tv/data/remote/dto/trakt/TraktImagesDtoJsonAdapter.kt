/*
 * Reads and writes TraktImagesDto as a JSON object holding six lists of image strings, keyed
 * poster, fanart, logo, clearart, banner and thumb. A single List<String> adapter handles every
 * key in both directions. fromJson collects the lists and flags each key found in mask0. It builds
 * the object directly when all six appeared, or through a cached reflective defaults constructor
 * otherwise. toJson writes the six keys in options order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktImagesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktImagesDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "poster",
        "fanart",
        "logo",
        "clearart",
        "banner",
        "thumb"
    )

    /**
     * Built from a parameterized List<String> type so that each array element is read as a string;
     * an element that is an object makes the read fail.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "poster"
    )

    @Volatile
    private var constructorRef: Constructor<TraktImagesDto>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TraktImagesDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktImagesDto {
        var poster: List<String>? = null
        var fanart: List<String>? = null
        var logo: List<String>? = null
        var clearart: List<String>? = null
        var banner: List<String>? = null
        var thumb: List<String>? = null
        // Bits 0 to 5 stand for poster through thumb in options order. A present key clears its
        // bit whatever its value, an empty array included.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    poster = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fanart = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    logo = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    clearart = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    banner = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    thumb = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 means the low six bits are clear, so every image key appeared.
        if (mask0 == 0xffffffc0.toInt()) {
            return TraktImagesDto(
                poster = poster,
                fanart = fanart,
                logo = logo,
                clearart = clearart,
                banner = banner,
                thumb = thumb
            )
        }
        // Each List parameter is matched by the erased List class. Example: a response with only
        // poster and fanart leaves mask0 = 0xfffffffc, and the defaults constructor sets logo,
        // clearart, banner and thumb to null. The lookup runs once, and later calls reuse the
        // cached constructor.
        val localConstructor = constructorRef ?: TraktImagesDto::class.java.getDeclaredConstructor(
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            poster,
            fanart,
            logo,
            clearart,
            banner,
            thumb,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktImagesDto?) {
        // Throws for a null images object rather than writing JSON null; nullSafe() covers that
        // case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("poster")
        // Lists are written in full, element by element. A null list reaches the writer as a null
        // value, which Moshi's writer omits along with its name unless serializeNulls is set.
        nullableListOfStringAdapter.toJson(writer, value_.poster)
        writer.name("fanart")
        nullableListOfStringAdapter.toJson(writer, value_.fanart)
        writer.name("logo")
        nullableListOfStringAdapter.toJson(writer, value_.logo)
        writer.name("clearart")
        nullableListOfStringAdapter.toJson(writer, value_.clearart)
        writer.name("banner")
        nullableListOfStringAdapter.toJson(writer, value_.banner)
        writer.name("thumb")
        nullableListOfStringAdapter.toJson(writer, value_.thumb)
        writer.endObject()
    }
}
