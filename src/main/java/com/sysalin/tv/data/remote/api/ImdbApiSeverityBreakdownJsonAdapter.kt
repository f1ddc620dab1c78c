/*
 * Converts ImdbApiSeverityBreakdown to and from a JSON object with Moshi. Keys are matched through
 * a prebuilt options table, and each value is read through a delegate adapter for its type. The
 * object is built only after the whole JSON object has been consumed. Both properties are required
 * when reading, and when writing the value itself must be non-null.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImdbApiSeverityBreakdownJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImdbApiSeverityBreakdown>() {
    /**
     * The key order fixes the indexes that selectName returns: severityLevel is 0 and voteCount is
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("severityLevel", "voteCount")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "severityLevel")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "voteCount")

    override fun toString(): String = "GeneratedJsonAdapter(ImdbApiSeverityBreakdown)"

    override fun fromJson(reader: JsonReader): ImdbApiSeverityBreakdown {
        var severityLevel: String? = null
        var voteCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> severityLevel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("severityLevel", "severityLevel", reader)
                1 -> voteCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("voteCount", "voteCount", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so construction throws a
        // missing-property error.
        return ImdbApiSeverityBreakdown(
            severityLevel = severityLevel
                ?: throw Util.missingProperty("severityLevel", "severityLevel", reader),
            voteCount = voteCount
                ?: throw Util.missingProperty("voteCount", "voteCount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImdbApiSeverityBreakdown?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("severityLevel").let { stringAdapter.toJson(writer, value_.severityLevel) }
        writer.name("voteCount").let { intAdapter.toJson(writer, value_.voteCount) }
        writer.endObject()
    }
}
