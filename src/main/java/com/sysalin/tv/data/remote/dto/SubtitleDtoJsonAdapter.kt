/*
 * Parses one subtitle entry into SubtitleDto and writes it back. url is required: it has no
 * default and no mask bit. An explicit null url throws at once, while a missing url key throws
 * after the object ends. id and lang are optional, and their bits in mask0 decide whether the
 * plain constructor or the cached defaults constructor builds the result.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubtitleDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubtitleDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "url",
        "lang"
    )

    /**
     * Shared by id and lang; url uses the separate non-null adapter below.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url"
    )

    @Volatile
    private var constructorRef: Constructor<SubtitleDto>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SubtitleDto").append(')')
    }

    override fun fromJson(reader: JsonReader): SubtitleDto {
        var id: String? = null
        var url: String? = null
        var lang: String? = null
        // Bits follow parameter positions: bit 0 is id, bit 1 is url (never cleared) and bit 2 is
        // lang.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                2 -> {
                    lang = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffa has bits 0 and 2 cleared, meaning both id and lang were present. Bit 1 stays
        // set because url never touches the mask.
        if (mask0 == 0xfffffffa.toInt()) {
            return SubtitleDto(
                id = id,
                url = url ?: throw Util.missingProperty("url", "url", reader),
                lang = lang
            )
        }
        // Example: {"url":"u"} keeps mask0 at -1, so id and lang get their default null on this
        // path. url is still checked before the call.
        val localConstructor = constructorRef ?: SubtitleDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            id,
            url ?: throw Util.missingProperty("url", "url", reader),
            lang,
            mask0,
            null
        )
    }

    /**
     * A null value throws, and all three keys are written in declaration order.
     */
    override fun toJson(writer: JsonWriter, value_: SubtitleDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("lang")
        nullableStringAdapter.toJson(writer, value_.lang)
        writer.endObject()
    }
}
