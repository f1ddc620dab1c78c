/*
 * Reads and writes one season entry, a JSON object with an integer "number" and an "episodes"
 * list, both of which are required. Parsing walks the object's names in any order and keeps the
 * last value seen for each known name. It skips unknown names and builds the season only after the
 * object closes, so a missing field fails at that point. Writing always emits number and then
 * episodes. Values are converted by adapters obtained from the Moshi instance at construction.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MDBListWriteSeasonDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWriteSeasonDto>() {
    /**
     * selectName returns the position of the matched name in this list, so 0 means number and 1
     * means episodes; if this order changes, the branches in fromJson must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "number",
        "episodes",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "number",
    )

    private val episodesAdapter: JsonAdapter<List<MDBListWriteEpisodeDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            MDBListWriteEpisodeDto::class.java,
        ),
        emptySet(),
        "episodes",
    )

    /**
     * The capacity of 43 is the label's exact length: 21 characters of prefix, 21 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MDBListWriteSeasonDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListWriteSeasonDto {
        var number: Int? = null
        var episodes: List<MDBListWriteEpisodeDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> number = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "number",
                    "number",
                    reader,
                )
                1 -> episodes = episodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "episodes",
                    "episodes",
                    reader,
                )
                -1 -> {
                    // An unmatched name yields -1; skipping both the name and its whole value,
                    // including nested arrays or objects, lets extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MDBListWriteSeasonDto(
            number = number ?: throw Util.missingProperty("number", "number", reader),
            episodes = episodes ?: throw Util.missingProperty("episodes", "episodes", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWriteSeasonDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        intAdapter.toJson(writer, value_.number)
        writer.name("episodes")
        episodesAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }
}
