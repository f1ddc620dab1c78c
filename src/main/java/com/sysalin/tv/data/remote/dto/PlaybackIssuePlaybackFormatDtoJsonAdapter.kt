/*
 * Converts PlaybackIssuePlaybackFormatDto to and from JSON with Moshi's streaming reader and
 * writer. Three shared delegate adapters, for nullable String, Int and Float, do the per-value
 * work. fromJson matches keys against a fixed name table by index and gathers values into locals
 * before building the object. toJson writes every key in the same order as that table.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The Moshi instance is used only while the delegate adapters are being built, and it is not kept
 * afterwards.
 */
class PlaybackIssuePlaybackFormatDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssuePlaybackFormatDto>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson. For example, "frameRate" is at index 9, which sends it to
     * nullableFloatAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trackType", "sampleMimeType",
        "containerMimeType", "codecs", "id", "label", "language", "width", "height", "frameRate",
        "bitrate", "channelCount", "sampleRate", "colorTransfer", "selectionFlags", "roleFlags",
        "support", "decoderReuseResult", "decoderDiscardReasons")

    /**
     * The last argument is a field name that Moshi uses in its messages. One instance serves all
     * seven String properties, not only trackType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "trackType")

    /**
     * javaObjectType asks for the boxed Integer type, which is what lets the Int properties hold
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "width")

    /**
     * Like the other delegates, this one is shared, though frameRate is the only Float property
     * that uses it.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "frameRate")

    /**
     * 52 is the exact length of the result: 21 characters for the prefix, 30 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackFormatDto").append(')')
    }

    /**
     * Keys can arrive in any order. A key that never appears leaves its property null, and if a
     * key is repeated, the last value read for it wins.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackFormatDto {
        var trackType: String? = null
        var sampleMimeType: String? = null
        var containerMimeType: String? = null
        var codecs: String? = null
        var id: String? = null
        var label: String? = null
        var language: String? = null
        var width: Int? = null
        var height: Int? = null
        var frameRate: Float? = null
        var bitrate: Int? = null
        var channelCount: Int? = null
        var sampleRate: Int? = null
        var colorTransfer: Int? = null
        var selectionFlags: Int? = null
        var roleFlags: Int? = null
        var support: String? = null
        var decoderReuseResult: String? = null
        var decoderDiscardReasons: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the name when it matches an entry in options and returns -1 when
            // it does not match.
            when (reader.selectName(options)) {
                0 -> trackType = nullableStringAdapter.fromJson(reader)
                1 -> sampleMimeType = nullableStringAdapter.fromJson(reader)
                2 -> containerMimeType = nullableStringAdapter.fromJson(reader)
                3 -> codecs = nullableStringAdapter.fromJson(reader)
                4 -> id = nullableStringAdapter.fromJson(reader)
                5 -> label = nullableStringAdapter.fromJson(reader)
                6 -> language = nullableStringAdapter.fromJson(reader)
                7 -> width = nullableIntAdapter.fromJson(reader)
                8 -> height = nullableIntAdapter.fromJson(reader)
                9 -> frameRate = nullableFloatAdapter.fromJson(reader)
                10 -> bitrate = nullableIntAdapter.fromJson(reader)
                11 -> channelCount = nullableIntAdapter.fromJson(reader)
                12 -> sampleRate = nullableIntAdapter.fromJson(reader)
                13 -> colorTransfer = nullableIntAdapter.fromJson(reader)
                14 -> selectionFlags = nullableIntAdapter.fromJson(reader)
                15 -> roleFlags = nullableIntAdapter.fromJson(reader)
                16 -> support = nullableStringAdapter.fromJson(reader)
                17 -> decoderReuseResult = nullableStringAdapter.fromJson(reader)
                18 -> decoderDiscardReasons = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is built only after endObject succeeds, so a truncated object throws instead
        // of producing a partial result.
        reader.endObject()
        // Named arguments keep each local tied to its property, even if the constructor's order
        // changes.
        return PlaybackIssuePlaybackFormatDto(
            trackType = trackType,
            sampleMimeType = sampleMimeType,
            containerMimeType = containerMimeType,
            codecs = codecs,
            id = id,
            label = label,
            language = language,
            width = width,
            height = height,
            frameRate = frameRate,
            bitrate = bitrate,
            channelCount = channelCount,
            sampleRate = sampleRate,
            colorTransfer = colorTransfer,
            selectionFlags = selectionFlags,
            roleFlags = roleFlags,
            support = support,
            decoderReuseResult = decoderReuseResult,
            decoderDiscardReasons = decoderDiscardReasons
        )
    }

    /**
     * Properties are written in the same fixed order as the options table. Null property values
     * are passed to the delegates rather than being skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssuePlaybackFormatDto?) {
        // A top-level null is rejected here. Callers that need to write null must wrap this
        // adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackType")
        nullableStringAdapter.toJson(writer, value_.trackType)
        writer.name("sampleMimeType")
        nullableStringAdapter.toJson(writer, value_.sampleMimeType)
        writer.name("containerMimeType")
        nullableStringAdapter.toJson(writer, value_.containerMimeType)
        writer.name("codecs")
        nullableStringAdapter.toJson(writer, value_.codecs)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("frameRate")
        nullableFloatAdapter.toJson(writer, value_.frameRate)
        writer.name("bitrate")
        nullableIntAdapter.toJson(writer, value_.bitrate)
        writer.name("channelCount")
        nullableIntAdapter.toJson(writer, value_.channelCount)
        writer.name("sampleRate")
        nullableIntAdapter.toJson(writer, value_.sampleRate)
        writer.name("colorTransfer")
        nullableIntAdapter.toJson(writer, value_.colorTransfer)
        writer.name("selectionFlags")
        nullableIntAdapter.toJson(writer, value_.selectionFlags)
        writer.name("roleFlags")
        nullableIntAdapter.toJson(writer, value_.roleFlags)
        writer.name("support")
        nullableStringAdapter.toJson(writer, value_.support)
        writer.name("decoderReuseResult")
        nullableStringAdapter.toJson(writer, value_.decoderReuseResult)
        writer.name("decoderDiscardReasons")
        nullableIntAdapter.toJson(writer, value_.decoderDiscardReasons)
        // Closes the object that beginObject opened. Every name written between the two calls has
        // its value written immediately after it.
        writer.endObject()
    }
}
