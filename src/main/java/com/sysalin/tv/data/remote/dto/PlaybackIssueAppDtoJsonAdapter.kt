/*
 * Reads and writes PlaybackIssueAppDto JSON through Moshi's streaming API, with one adapter per
 * field type: String, primitive long and primitive boolean. fromJson collects values into nullable
 * locals while it scans keys in any order. It builds the object only after the closing brace. As a
 * result, failures come in two kinds: a key present with a null value throws unexpectedNull at
 * once, and a key never seen throws missingProperty at the end. toJson writes all four fields in a
 * fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaybackIssueAppDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueAppDto>() {
    /**
     * selectName returns a key's index in this list, and the when branches 0 to 3 depend on that
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("applicationId", "versionName", "versionCode", "debugBuild")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "applicationId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "versionCode")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "debugBuild")

    override fun toString(): String = "GeneratedJsonAdapter(PlaybackIssueAppDto)"

    override fun fromJson(reader: JsonReader): PlaybackIssueAppDto {
        reader.beginObject()
        var applicationId: String? = null
        var versionName: String? = null
        var versionCode: Long? = null
        var debugBuild: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails right here and names the property and the reader path,
                // instead of waiting for the missing-property check below.
                0 -> applicationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("applicationId", "applicationId", reader)

                1 -> versionName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("versionName", "versionName", reader)

                2 -> versionCode = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("versionCode", "versionCode", reader)

                3 -> debugBuild = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("debugBuild", "debugBuild", reader)

                -1 -> {
                    // Skipping the name and then its value keeps the reader aligned on the next
                    // key. Unknown keys therefore never cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"applicationId":"a","versionName":"1","versionCode":3} leaves debugBuild null,
        // so construction throws missingProperty for debugBuild after the object has been fully
        // read.
        return PlaybackIssueAppDto(
            applicationId = applicationId
                ?: throw Util.missingProperty("applicationId", "applicationId", reader),
            versionName = versionName
                ?: throw Util.missingProperty("versionName", "versionName", reader),
            versionCode = versionCode
                ?: throw Util.missingProperty("versionCode", "versionCode", reader),
            debugBuild = debugBuild
                ?: throw Util.missingProperty("debugBuild", "debugBuild", reader),
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null. Nullable output needs a
     * nullSafe wrapper around this adapter.
     */
    override fun toJson(writer: JsonWriter, value: PlaybackIssueAppDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("applicationId")
        stringAdapter.toJson(writer, value.applicationId)
        writer.name("versionName")
        stringAdapter.toJson(writer, value.versionName)
        writer.name("versionCode")
        longAdapter.toJson(writer, value.versionCode)
        writer.name("debugBuild")
        booleanAdapter.toJson(writer, value.debugBuild)
        writer.endObject()
    }
}
