/*
 * Converts AuthDiagnosticEnvironmentDto to and from a JSON object with Moshi. fromJson matches
 * each key against options by index and gathers values into nullable locals. It then builds the
 * DTO, failing if a required field is absent. toJson writes all six keys in a fixed order. The
 * string and boolean adapters it delegates to are looked up once from the Moshi instance when the
 * adapter is built.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthDiagnosticEnvironmentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthDiagnosticEnvironmentDto>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 5
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "supabaseUrl",
        "supabaseHost",
        "tvLoginWebBaseUrl",
        "tvLoginHost",
        "tvLoginWebHost",
        "reportsBaseUrlConfigured",
    )

    /**
     * Shared by both required strings, supabaseUrl and tvLoginWebBaseUrl; a JSON null read through
     * it is turned into an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "supabaseUrl")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "supabaseHost")
    /**
     * Uses the primitive boolean type, so a JSON null cannot become a valid value for
     * reportsBaseUrlConfigured.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "reportsBaseUrlConfigured")

    override fun toString(): String = "GeneratedJsonAdapter(AuthDiagnosticEnvironmentDto)"

    override fun fromJson(reader: JsonReader): AuthDiagnosticEnvironmentDto {
        // The locals start as null so that, after the loop, null means the key never appeared; if
        // a key repeats, the last value wins.
        var supabaseUrl: String? = null
        var supabaseHost: String? = null
        var tvLoginWebBaseUrl: String? = null
        var tvLoginHost: String? = null
        var tvLoginWebHost: String? = null
        var reportsBaseUrlConfigured: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Index -1 is an unknown key; both name and value are skipped so extra fields
                    // in the payload do not fail parsing.
                    reader.skipName(); reader.skipValue()
                }
                // An explicit JSON null raises unexpectedNull here, unlike an absent key, which is
                // reported by missingProperty after the loop.
                0 -> supabaseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supabaseUrl", "supabaseUrl", reader)
                // Optional hosts treat JSON null and an absent key the same way, both leaving
                // null.
                1 -> supabaseHost = nullableStringAdapter.fromJson(reader)
                2 -> tvLoginWebBaseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tvLoginWebBaseUrl", "tvLoginWebBaseUrl", reader)
                3 -> tvLoginHost = nullableStringAdapter.fromJson(reader)
                4 -> tvLoginWebHost = nullableStringAdapter.fromJson(reader)
                5 -> reportsBaseUrlConfigured = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportsBaseUrlConfigured", "reportsBaseUrlConfigured", reader)
            }
        }
        reader.endObject()
        // For example, {"supabaseUrl":"a","reportsBaseUrlConfigured":true} lacks tvLoginWebBaseUrl
        // and throws missingProperty.
        return AuthDiagnosticEnvironmentDto(
            supabaseUrl = supabaseUrl ?: throw Util.missingProperty("supabaseUrl", "supabaseUrl", reader),
            supabaseHost = supabaseHost,
            tvLoginWebBaseUrl = tvLoginWebBaseUrl ?: throw Util.missingProperty("tvLoginWebBaseUrl", "tvLoginWebBaseUrl", reader),
            tvLoginHost = tvLoginHost,
            tvLoginWebHost = tvLoginWebHost,
            reportsBaseUrlConfigured = reportsBaseUrlConfigured ?: throw Util.missingProperty("reportsBaseUrlConfigured", "reportsBaseUrlConfigured", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthDiagnosticEnvironmentDto?) {
        // A null value is refused rather than written, so callers must wrap the adapter with
        // nullSafe.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("supabaseUrl"); stringAdapter.toJson(writer, value.supabaseUrl)
        writer.name("supabaseHost"); nullableStringAdapter.toJson(writer, value.supabaseHost)
        writer.name("tvLoginWebBaseUrl"); stringAdapter.toJson(writer, value.tvLoginWebBaseUrl)
        writer.name("tvLoginHost"); nullableStringAdapter.toJson(writer, value.tvLoginHost)
        writer.name("tvLoginWebHost"); nullableStringAdapter.toJson(writer, value.tvLoginWebHost)
        writer.name("reportsBaseUrlConfigured"); booleanAdapter.toJson(writer, value.reportsBaseUrlConfigured)
        writer.endObject()
    }
}
