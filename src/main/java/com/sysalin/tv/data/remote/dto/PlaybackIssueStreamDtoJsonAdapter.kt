/*
 * Converts PlaybackIssueStreamDto to and from JSON with Moshi. fromJson opens the object and lets
 * an anonymous holder collect each recognised key into a local variable through per-type delegate
 * adapters. build then closes the object, checks that both header-name lists were seen, and calls
 * the constructor directly. The DTO declares no defaults, so no bitmask or reflective constructor
 * is needed: absent nullable keys simply stay null. toJson writes all thirteen keys in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaybackIssueStreamDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueStreamDto>() {
    /**
     * selectName returns the position of a name in this list, and the when in read maps each
     * position to a variable. Adding or reordering names needs matching changes there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "host",
            "scheme",
            "port",
            "urlHash",
            "urlWithoutQueryHash",
            "fileExtension",
            "mimeType",
            "streamName",
            "addonName",
            "videoHash",
            "videoSize",
            "requestHeaderNames",
            "responseHeaderNames",
        )

    /**
     * This one adapter serves all nine String properties. The field name passed in only labels
     * Moshi's error reports.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "host")

    /**
     * javaObjectType asks for java.lang.Integer, so a JSON null can come back as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "port")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "videoSize")

    /**
     * Types.newParameterizedType builds List<String> at runtime because generic types are erased.
     * The one adapter serves both header-name lists.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "requestHeaderNames",
        )

    /**
     * 44 is the exact length of the result: 21 + 22 + 1 characters.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("PlaybackIssueStreamDto").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaybackIssueStreamDto {
        // The object is opened here and closed in build. read must run between the two, which the
        // also call below ensures.
        reader.beginObject()
        return object {
            var host: String? = null
            var scheme: String? = null
            var port: Int? = null
            var urlHash: String? = null
            var urlWithoutQueryHash: String? = null
            var fileExtension: String? = null
            var mimeType: String? = null
            var streamName: String? = null
            var addonName: String? = null
            var videoHash: String? = null
            var videoSize: Long? = null
            // Both lists are nullable here, even though the properties are not, so that build can
            // tell when a key never appeared.
            var requestHeaderNames: List<String>? = null
            var responseHeaderNames: List<String>? = null

            fun read() {
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        // If a key repeats, the last value wins. An absent key and an explicit
                        // JSON null both leave the property null.
                        0 -> host = nullableStringAdapter.fromJson(reader)
                        1 -> scheme = nullableStringAdapter.fromJson(reader)
                        2 -> port = nullableIntAdapter.fromJson(reader)
                        3 -> urlHash = nullableStringAdapter.fromJson(reader)
                        4 -> urlWithoutQueryHash = nullableStringAdapter.fromJson(reader)
                        5 -> fileExtension = nullableStringAdapter.fromJson(reader)
                        6 -> mimeType = nullableStringAdapter.fromJson(reader)
                        7 -> streamName = nullableStringAdapter.fromJson(reader)
                        8 -> addonName = nullableStringAdapter.fromJson(reader)
                        9 -> videoHash = nullableStringAdapter.fromJson(reader)
                        10 -> videoSize = nullableLongAdapter.fromJson(reader)
                        11 -> {
                            requestHeaderNames = listOfStringAdapter.fromJson(reader)
                            // An explicit JSON null is rejected at once with unexpectedNull. A
                            // list that never appears is caught later, in build.
                            if (requestHeaderNames == null) {
                                throw Util.unexpectedNull(
                                    "requestHeaderNames",
                                    "requestHeaderNames",
                                    reader,
                                )
                            }
                        }
                        12 -> {
                            responseHeaderNames = listOfStringAdapter.fromJson(reader)
                            if (responseHeaderNames == null) {
                                throw Util.unexpectedNull(
                                    "responseHeaderNames",
                                    "responseHeaderNames",
                                    reader,
                                )
                            }
                        }
                        -1 -> {
                            // Unknown keys are skipped together with their whole value, nested
                            // arrays or objects included, so extra fields do not stop parsing.
                            reader.skipName()
                            reader.skipValue()
                        }
                    }
                }
            }

            fun build(): PlaybackIssueStreamDto {
                reader.endObject()
                // Reaching this point with a null list means the key was absent, since an explicit
                // null already threw in read.
                if (requestHeaderNames == null) {
                    throw Util.missingProperty("requestHeaderNames", "requestHeaderNames", reader)
                }
                if (responseHeaderNames == null) {
                    throw Util.missingProperty("responseHeaderNames", "responseHeaderNames", reader)
                }

                return PlaybackIssueStreamDto(
                    host = host,
                    scheme = scheme,
                    port = port,
                    urlHash = urlHash,
                    urlWithoutQueryHash = urlWithoutQueryHash,
                    fileExtension = fileExtension,
                    mimeType = mimeType,
                    streamName = streamName,
                    addonName = addonName,
                    videoHash = videoHash,
                    videoSize = videoSize,
                    requestHeaderNames = requestHeaderNames!!,
                    responseHeaderNames = responseHeaderNames!!,
                )
            }
        }.also { finished ->
            finished.read()
        }.build()
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaybackIssueStreamDto?,
    ) {
        // Null is rejected here; wrapping this adapter with nullSafe() lets it write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null. Whether null entries appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("host")
        nullableStringAdapter.toJson(writer, value.host)
        writer.name("scheme")
        nullableStringAdapter.toJson(writer, value.scheme)
        writer.name("port")
        nullableIntAdapter.toJson(writer, value.port)
        writer.name("urlHash")
        nullableStringAdapter.toJson(writer, value.urlHash)
        writer.name("urlWithoutQueryHash")
        nullableStringAdapter.toJson(writer, value.urlWithoutQueryHash)
        writer.name("fileExtension")
        nullableStringAdapter.toJson(writer, value.fileExtension)
        writer.name("mimeType")
        nullableStringAdapter.toJson(writer, value.mimeType)
        writer.name("streamName")
        nullableStringAdapter.toJson(writer, value.streamName)
        writer.name("addonName")
        nullableStringAdapter.toJson(writer, value.addonName)
        writer.name("videoHash")
        nullableStringAdapter.toJson(writer, value.videoHash)
        writer.name("videoSize")
        nullableLongAdapter.toJson(writer, value.videoSize)
        writer.name("requestHeaderNames")
        listOfStringAdapter.toJson(writer, value.requestHeaderNames)
        writer.name("responseHeaderNames")
        listOfStringAdapter.toJson(writer, value.responseHeaderNames)
        writer.endObject()
    }
}
