/*
 * Reads and writes a TMDB collection object for Moshi, one field at a time. fromJson walks the
 * object's keys and matches each one against options. It hands each matched value to the Moshi
 * adapter for that property's type and skips any other key. toJson writes the three keys back in a
 * fixed order. The three delegate adapters are looked up once from the Moshi instance passed in,
 * then reused for every call.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TmdbCollectionDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCollectionDetails>() {

    /**
     * The index order here must match the when-branches in fromJson: 0 is id, 1 is name, 2 is
     * parts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "parts")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableListOfTmdbCollectionPartAdapter: JsonAdapter<List<TmdbCollectionPart>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TmdbCollectionPart::class.java),
        emptySet(),
        "parts"
    )

    /**
     * Capacity 43 is the exact label length: the 21-character prefix, the 21-character type name
     * and the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("TmdbCollectionDetails").append(')')
    }

    // Every property defaults to null, so an absent one reads as null.
    override fun fromJson(reader: JsonReader): TmdbCollectionDetails {
        var id: Int? = null
        var name: String? = null
        var parts: List<TmdbCollectionPart>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key is read again, so its last value wins.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> parts = nullableListOfTmdbCollectionPartAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name is skipped
                    // first and then its value; extra fields in the reply are dropped this way.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local at null, so an empty object gives an instance
        // with all three properties null.
        return TmdbCollectionDetails(id = id, name = name, parts = parts)
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCollectionDetails?) {
        if (value_ == null) {
            // A null value is refused here, so callers that may pass null must wrap this adapter
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("parts")
        nullableListOfTmdbCollectionPartAdapter.toJson(writer, value_.parts)
        writer.endObject()
    }
}
