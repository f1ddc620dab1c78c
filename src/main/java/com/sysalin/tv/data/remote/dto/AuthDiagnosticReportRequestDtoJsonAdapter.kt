/*
 * Converts an authentication diagnostic report between its data class and a JSON object with
 * twelve keys, using Moshi. The constructor asks Moshi for one child adapter per distinct field
 * type, and both directions reuse those adapters. fromJson reads the keys in any order into
 * nullable locals. It fails on a JSON null and then again on any key that never appeared, so all
 * twelve fields are required. toJson writes the same twelve keys back in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AuthDiagnosticReportRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthDiagnosticReportRequestDto>() {
    /**
     * selectName returns a position in this list, and the numbered branches in fromJson depend on
     * it, so reordering or inserting names without renumbering those branches would store values
     * in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("schemaVersion",
        "startedAtMs",
        "endedAtMs",
        "elapsedMs",
        "app",
        "device",
        "environment",
        "flow",
        "terminal",
        "timeline",
        "exceptions",
        "rawLogs")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "schemaVersion")

    /**
     * One Long adapter serves all three Long fields (startedAtMs, endedAtMs, elapsedMs), even
     * though only the first name is passed here.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "startedAtMs")

    private val authDiagnosticAppDtoAdapter: JsonAdapter<AuthDiagnosticAppDto> =
        moshi.adapter(AuthDiagnosticAppDto::class.java, emptySet(), "app")

    private val authDiagnosticDeviceDtoAdapter: JsonAdapter<AuthDiagnosticDeviceDto> =
        moshi.adapter(AuthDiagnosticDeviceDto::class.java, emptySet(), "device")

    private val authDiagnosticEnvironmentDtoAdapter:
            JsonAdapter<AuthDiagnosticEnvironmentDto> =
        moshi.adapter(AuthDiagnosticEnvironmentDto::class.java, emptySet(), "environment")

    private val authDiagnosticFlowDtoAdapter: JsonAdapter<AuthDiagnosticFlowDto> =
        moshi.adapter(AuthDiagnosticFlowDto::class.java, emptySet(), "flow")

    private val authDiagnosticTerminalDtoAdapter: JsonAdapter<AuthDiagnosticTerminalDto> =
        moshi.adapter(AuthDiagnosticTerminalDto::class.java, emptySet(), "terminal")

    /**
     * Types.newParameterizedType builds the List<AuthDiagnosticEventDto> type so that Moshi can
     * find the element adapter for each list entry.
     */
    private val listOfAuthDiagnosticEventDtoAdapter:
            JsonAdapter<List<AuthDiagnosticEventDto>> = moshi.adapter(Types.newParameterizedType(
        List::class.java, AuthDiagnosticEventDto::class.java), emptySet(), "timeline")

    private val listOfAuthDiagnosticExceptionDtoAdapter:
            JsonAdapter<List<AuthDiagnosticExceptionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AuthDiagnosticExceptionDto::class.java), emptySet(), "exceptions")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "rawLogs")

    /**
     * The capacity of 52 is the exact output length: 21 characters for the prefix and opening
     * parenthesis, 30 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticReportRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticReportRequestDto {
        // Each local stays null until its key is read, and the final constructor call treats null
        // as "key absent".
        var schemaVersion: Int? = null
        var startedAtMs: Long? = null
        var endedAtMs: Long? = null
        var elapsedMs: Long? = null
        var app: AuthDiagnosticAppDto? = null
        var device: AuthDiagnosticDeviceDto? = null
        var environment: AuthDiagnosticEnvironmentDto? = null
        var flow: AuthDiagnosticFlowDto? = null
        var terminal: AuthDiagnosticTerminalDto? = null
        var timeline: List<AuthDiagnosticEventDto>? = null
        var exceptions: List<AuthDiagnosticExceptionDto>? = null
        var rawLogs: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // On no match, selectName leaves the name unconsumed, so both skipName and
                    // skipValue are needed; unknown keys are dropped without error.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails right here; for example {"schemaVersion": null}
                // throws unexpectedNull rather than reaching the missing-property check. A
                // repeated key simply overwrites the earlier value.
                0 -> schemaVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "schemaVersion", "schemaVersion", reader)
                1 -> startedAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startedAtMs", "startedAtMs", reader)
                2 -> endedAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endedAtMs", "endedAtMs", reader)
                3 -> elapsedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "elapsedMs", "elapsedMs", reader)
                4 -> app = authDiagnosticAppDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app",
                    "app", reader)
                5 -> device = authDiagnosticDeviceDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "device", "device", reader)
                6 -> environment = authDiagnosticEnvironmentDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("environment", "environment", reader)
                7 -> flow = authDiagnosticFlowDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "flow", "flow", reader)
                8 -> terminal = authDiagnosticTerminalDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("terminal", "terminal", reader)
                // The list adapters decode every element through that element type's adapter, so a
                // bad entry fails the whole report.
                9 -> timeline = listOfAuthDiagnosticEventDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeline", "timeline", reader)
                10 -> exceptions = listOfAuthDiagnosticExceptionDtoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("exceptions", "exceptions", reader)
                11 -> rawLogs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawLogs",
                    "rawLogs", reader)
            }
        }
        reader.endObject()
        // None of the parameters has a fallback, so a report that leaves out any one of the twelve
        // keys throws missingProperty for the first absent field in this order.
        return AuthDiagnosticReportRequestDto(
            schemaVersion = schemaVersion ?: throw Util.missingProperty("schemaVersion",
                    "schemaVersion", reader),
            startedAtMs = startedAtMs ?: throw Util.missingProperty("startedAtMs", "startedAtMs",
                    reader),
            endedAtMs = endedAtMs ?: throw Util.missingProperty("endedAtMs", "endedAtMs", reader),
            elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            app = app ?: throw Util.missingProperty("app", "app", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader),
            environment = environment ?: throw Util.missingProperty("environment", "environment",
                    reader),
            flow = flow ?: throw Util.missingProperty("flow", "flow", reader),
            terminal = terminal ?: throw Util.missingProperty("terminal", "terminal", reader),
            timeline = timeline ?: throw Util.missingProperty("timeline", "timeline", reader),
            exceptions = exceptions ?: throw Util.missingProperty("exceptions", "exceptions",
                    reader),
            rawLogs = rawLogs ?: throw Util.missingProperty("rawLogs", "rawLogs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticReportRequestDto?) {
        // This adapter rejects a null report outright, and callers that need null support must use
        // the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as the options list, and each nested object or
        // list goes through its own child adapter.
        writer.beginObject()
        writer.name("schemaVersion")
        intAdapter.toJson(writer, value_.schemaVersion)
        writer.name("startedAtMs")
        longAdapter.toJson(writer, value_.startedAtMs)
        writer.name("endedAtMs")
        longAdapter.toJson(writer, value_.endedAtMs)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("app")
        authDiagnosticAppDtoAdapter.toJson(writer, value_.app)
        writer.name("device")
        authDiagnosticDeviceDtoAdapter.toJson(writer, value_.device)
        writer.name("environment")
        authDiagnosticEnvironmentDtoAdapter.toJson(writer, value_.environment)
        writer.name("flow")
        authDiagnosticFlowDtoAdapter.toJson(writer, value_.flow)
        writer.name("terminal")
        authDiagnosticTerminalDtoAdapter.toJson(writer, value_.terminal)
        writer.name("timeline")
        listOfAuthDiagnosticEventDtoAdapter.toJson(writer, value_.timeline)
        writer.name("exceptions")
        listOfAuthDiagnosticExceptionDtoAdapter.toJson(writer, value_.exceptions)
        writer.name("rawLogs")
        listOfStringAdapter.toJson(writer, value_.rawLogs)
        writer.endObject()
    }
}
