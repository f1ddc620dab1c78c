/*
 * Converts AuthDiagnosticEventDto to and from a JSON object with Moshi. At construction it gets
 * one delegate adapter per property type from the Moshi instance. fromJson reads fields in any
 * order by matching names against options, hands each value to its delegate, and records which
 * optional properties appeared in a bit mask. After the object closes it checks the required type,
 * timeMs and elapsedMs, then builds the instance either directly or through a reflectively found
 * defaults constructor that is cached across calls. toJson writes all eleven properties in a fixed
 * order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthDiagnosticEventDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthDiagnosticEventDto>() {

    @Volatile
    private var constructorRef: Constructor<AuthDiagnosticEventDto>? = null

    /**
     * selectName returns a name's position in this list, so the when branches in fromJson must
     * keep this order, with type at 0 and detail at 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "timeMs",
        "elapsedMs",
        "endpoint",
        "method",
        "url",
        "request",
        "response",
        "network",
        "exception",
        "detail",
    )

    /**
     * Used for the required type property; the third argument is the property name Moshi reports
     * in its errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    /**
     * Primitive long adapter shared by timeMs and elapsedMs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),
        "timeMs",
    )

    /**
     * Shared by endpoint, method and url, each of which may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "endpoint",
    )

    private val nullableAuthDiagnosticRequestDtoAdapter:
        JsonAdapter<AuthDiagnosticRequestDto?> = moshi.adapter(
        AuthDiagnosticRequestDto::class.java,
        emptySet(),
        "request",
    )

    private val nullableAuthDiagnosticResponseDtoAdapter:
        JsonAdapter<AuthDiagnosticResponseDto?> = moshi.adapter(
        AuthDiagnosticResponseDto::class.java,
        emptySet(),
        "response",
    )

    private val nullableAuthDiagnosticNetworkDtoAdapter:
        JsonAdapter<AuthDiagnosticNetworkDto?> = moshi.adapter(
        AuthDiagnosticNetworkDto::class.java,
        emptySet(),
        "network",
    )

    private val nullableAuthDiagnosticExceptionDtoAdapter:
        JsonAdapter<AuthDiagnosticExceptionDto?> = moshi.adapter(
        AuthDiagnosticExceptionDto::class.java,
        emptySet(),
        "exception",
    )

    /**
     * Built from a parameterized Map<String, String> type, so both keys and values are read as
     * strings.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "detail")

    /**
     * The capacity 44 is the exact length of the result: 21 characters for GeneratedJsonAdapter(,
     * 22 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("AuthDiagnosticEventDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthDiagnosticEventDto {
        // Every slot starts null, so a required slot that is still null after the loop means its
        // name never appeared.
        var type: String? = null
        var timeMs: Long? = null
        var elapsedMs: Long? = null
        var endpoint: String? = null
        var method: String? = null
        var url: String? = null
        var request: AuthDiagnosticRequestDto? = null
        var response: AuthDiagnosticResponseDto? = null
        var network: AuthDiagnosticNetworkDto? = null
        var exception: AuthDiagnosticExceptionDto? = null
        var detail: Map<String, String>? = null
        // mask0 starts with all bits set (-1), and reading an optional property clears its bit,
        // from endpoint at 0x8 up to detail at 0x400; bits 0 to 2 belong to the required
        // properties and stay set.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required property fails at once with unexpectedNull; a
                // repeated name overwrites the earlier value.
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> timeMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timeMs", "timeMs", reader)
                2 -> elapsedMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("elapsedMs", "elapsedMs", reader)
                3 -> {
                    // An explicit null still clears the bit, so a null in the JSON replaces any
                    // constructor default instead of falling back to it.
                    endpoint = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    method = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    request = nullableAuthDiagnosticRequestDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    response = nullableAuthDiagnosticResponseDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    network = nullableAuthDiagnosticNetworkDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    exception = nullableAuthDiagnosticExceptionDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    detail = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // A cleared bit marks an optional property that was read; when all were read the primary
        // constructor is used, otherwise the defaults constructor fills in the missing ones.
        if (mask0 == 0xfffff807.toInt()) {
            // Example: with all eight optional names present, clearing 0x7F8 from -1 gives
            // 0xFFFFF807, so this branch runs.
            return AuthDiagnosticEventDto(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                timeMs = timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
                elapsedMs = elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
                endpoint = endpoint,
                method = method,
                url = url,
                request = request,
                response = response,
                network = network,
                exception = exception,
                detail = detail,
            )
        }
        // If, say, only url is absent, bit 0x20 stays set and mask0 is 0xFFFFF827, so this path
        // runs; the descriptor lists the eleven property types, then the Int mask and the marker
        // type that Kotlin's synthetic defaults constructor takes.
        val localConstructor: Constructor<AuthDiagnosticEventDto> = this.constructorRef
            ?: AuthDiagnosticEventDto::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                AuthDiagnosticRequestDto::class.java,
                AuthDiagnosticResponseDto::class.java,
                AuthDiagnosticNetworkDto::class.java,
                AuthDiagnosticExceptionDto::class.java,
                Map::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The mask tells the synthetic constructor which arguments to replace with their declared
        // defaults, and the final null fills the marker parameter; the required values are
        // evaluated first, so a missing one throws missingProperty instead of taking a default.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            timeMs ?: throw Util.missingProperty("timeMs", "timeMs", reader),
            elapsedMs ?: throw Util.missingProperty("elapsedMs", "elapsedMs", reader),
            endpoint,
            method,
            url,
            request,
            response,
            network,
            exception,
            detail,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthDiagnosticEventDto?) {
        // Only non-null values can be written; callers who need null output must wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including null optional ones; whether a null name appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("timeMs")
        longAdapter.toJson(writer, value_.timeMs)
        writer.name("elapsedMs")
        longAdapter.toJson(writer, value_.elapsedMs)
        writer.name("endpoint")
        nullableStringAdapter.toJson(writer, value_.endpoint)
        writer.name("method")
        nullableStringAdapter.toJson(writer, value_.method)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("request")
        nullableAuthDiagnosticRequestDtoAdapter.toJson(writer, value_.request)
        writer.name("response")
        nullableAuthDiagnosticResponseDtoAdapter.toJson(writer, value_.response)
        writer.name("network")
        nullableAuthDiagnosticNetworkDtoAdapter.toJson(writer, value_.network)
        writer.name("exception")
        nullableAuthDiagnosticExceptionDtoAdapter.toJson(writer, value_.exception)
        writer.name("detail")
        nullableMapOfStringStringAdapter.toJson(writer, value_.detail)
        writer.endObject()
    }
}
