/*
 * One instance serves one parameterization of the envelope, chosen by the type it is given. It
 * needs no mask and no reflective constructor: the only property defaults to null, which is also
 * what an absent key leaves in the local.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/** Reads a [TorboxResponseDto]'s `data` through the adapter of its type argument, passing over the other keys. */
class TorboxResponseDtoJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<TorboxResponseDto<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * types[0] is the type argument T, so the array must hold at least one entry.
     */
    private val dataAdapter: JsonAdapter<T?> = moshi.adapter(types[0])

    override fun fromJson(reader: JsonReader): TorboxResponseDto<T> {
        var data: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "data" key overwrites the earlier value. An absent key and a JSON
                // null both yield data = null.
                0 -> data = dataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TorboxResponseDto(data)
    }

    override fun toJson(writer: JsonWriter, value_: TorboxResponseDto<T>?) {
        writer.beginObject().name("data")
        dataAdapter.toJson(writer, value_?.data)
        writer.endObject()
    }
}
