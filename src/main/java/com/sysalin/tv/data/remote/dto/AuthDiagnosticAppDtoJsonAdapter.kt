/*
 * Converts AuthDiagnosticAppDto to and from JSON with Moshi's streaming reader and writer. Every
 * property is required and has no default, so fromJson keeps each value in a nullable local. It
 * fails at once on an explicit JSON null. After the object closes, it fails on any key that never
 * appeared, and only then calls the constructor. toJson writes all four fields in declaration
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthDiagnosticAppDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AuthDiagnosticAppDto>() {

    /**
     * Indexes 0 to 3 follow this order and pick the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "applicationId",
            "versionName",
            "versionCode",
            "debugBuild",
        )

    /**
     * One adapter serves both applicationId and versionName.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "applicationId")

    /**
     * Both this adapter and the boolean one are built for primitive types; javaPrimitiveType is
     * non-null for Long and Boolean, so the !! does not throw here.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "versionCode")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "debugBuild")

    override fun toString(): String = "GeneratedJsonAdapter(AuthDiagnosticAppDto)"

    override fun fromJson(reader: JsonReader): AuthDiagnosticAppDto {
        reader.beginObject()

        // A null local means the key has not been read yet; a repeated key overwrites the earlier
        // value.
        var applicationId: String? = null
        var versionName: String? = null
        var versionCode: Long? = null
        var debugBuild: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    applicationId = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here rather than being reported later as a
                    // missing key.
                    if (applicationId == null) {
                        throw Util.unexpectedNull(
                            "applicationId",
                            "applicationId",
                            reader,
                        )
                    }
                }

                1 -> {
                    versionName = stringAdapter.fromJson(reader)
                    if (versionName == null) {
                        throw Util.unexpectedNull(
                            "versionName",
                            "versionName",
                            reader,
                        )
                    }
                }

                2 -> {
                    versionCode = longAdapter.fromJson(reader)
                    if (versionCode == null) {
                        throw Util.unexpectedNull(
                            "versionCode",
                            "versionCode",
                            reader,
                        )
                    }
                }

                3 -> {
                    debugBuild = booleanAdapter.fromJson(reader)
                    if (debugBuild == null) {
                        throw Util.unexpectedNull(
                            "debugBuild",
                            "debugBuild",
                            reader,
                        )
                    }
                }

                -1 -> {
                    // Unknown keys are skipped, name and value, so extra fields sent alongside do
                    // not fail the decode.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // These checks run only after endObject, so a missing key is reported once the whole
        // object has been read. When several keys are absent, the first one in declaration order
        // is the one named.
        if (applicationId == null) {
            throw Util.missingProperty(
                "applicationId",
                "applicationId",
                reader,
            )
        }

        if (versionName == null) {
            throw Util.missingProperty(
                "versionName",
                "versionName",
                reader,
            )
        }

        if (versionCode == null) {
            throw Util.missingProperty(
                "versionCode",
                "versionCode",
                reader,
            )
        }

        if (debugBuild == null) {
            throw Util.missingProperty(
                "debugBuild",
                "debugBuild",
                reader,
            )
        }

        // Every local is non-null here, so the values pass straight to the constructor.
        return AuthDiagnosticAppDto(
            applicationId = applicationId,
            versionName = versionName,
            versionCode = versionCode,
            debugBuild = debugBuild,
        )
    }

    /**
     * Only non-null values are accepted; wrapping the adapter with nullSafe lets a null be written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticAppDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("applicationId")
        stringAdapter.toJson(writer, value_.applicationId)

        writer.name("versionName")
        stringAdapter.toJson(writer, value_.versionName)

        writer.name("versionCode")
        longAdapter.toJson(writer, value_.versionCode)

        writer.name("debugBuild")
        booleanAdapter.toJson(writer, value_.debugBuild)

        writer.endObject()
    }
}
