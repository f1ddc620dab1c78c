/*
 * Maps the rating request body, a list of ids and a provider string, to and from
 * MDBListRatingRequestDto. Both keys are required and have no defaults, so fromJson needs no mask
 * and no reflection. It reads both into locals and calls the constructor once the object ends.
 * toJson writes "ids" and then "provider".
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MDBListRatingRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MDBListRatingRequestDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ids",
        "provider"
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "ids"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "provider"
    )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MDBListRatingRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListRatingRequestDto {
        var ids: List<String>? = null
        var provider: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws at once, naming the key.
                    ids = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
                }
                1 -> {
                    provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider", "provider", reader)
                }
                -1 -> {
                    // Unknown keys are skipped, and a repeated known key overwrites its earlier
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty here, after the whole object has been
        // consumed; ids is checked before provider.
        return MDBListRatingRequestDto(
            ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
            provider = provider ?: throw Util.missingProperty("provider", "provider", reader)
        )
    }

    /**
     * Rejects a null request; an empty ids list is written as [].
     */
    override fun toJson(writer: JsonWriter, value_: MDBListRatingRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ids")
        listOfStringAdapter.toJson(writer, value_.ids)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.endObject()
    }
}
