/*
 * Moshi JSON adapter for ProxyHeadersDto, mapping the request and response keys to nullable
 * String-to-String maps. fromJson records each key seen in mask0 and, from that mask, picks the
 * plain constructor or the cached reflected defaults constructor; toJson writes both keys.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProxyHeadersDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProxyHeadersDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "request",
        "response"
    )

    /**
     * Both keys share this adapter, built for Map<String, String> through
     * Types.newParameterizedType because a raw Map class cannot carry the type arguments.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
        emptySet(),
        "request"
    )

    @Volatile
    private var constructorRef: Constructor<ProxyHeadersDto>? = null

    /**
     * 37 is the exact length: 21 for the prefix, 15 for the class name, 1 for the bracket.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ProxyHeadersDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ProxyHeadersDto {
        var request: Map<String, String>? = null
        var response: Map<String, String>? = null
        // Bit 0 marks request unseen and bit 1 response; each branch clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    request = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    response = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // selectName leaves an unknown key unconsumed, so both name and value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits are cleared, so both keys were present. With only request
        // present, mask0 stays 0xfffffffe and the defaults constructor gives response its null
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            return ProxyHeadersDto(
                request = request,
                response = response
            )
        }
        // Looked up once and kept in constructorRef; the trailing primitive int is the mask, and
        // the marker argument is passed as null.
        val localConstructor = constructorRef ?: ProxyHeadersDto::class.java.getDeclaredConstructor(
            Map::class.java,
            Map::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            request,
            response,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProxyHeadersDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request")
        nullableMapOfStringStringAdapter.toJson(writer, value_.request)
        writer.name("response")
        nullableMapOfStringStringAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}
