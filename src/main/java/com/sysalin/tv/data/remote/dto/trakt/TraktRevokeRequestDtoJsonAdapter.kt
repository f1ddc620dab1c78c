/*
 * Reads and writes the token-revoke body, whose three string fields are all required. fromJson
 * matches each key to an option index, reads the value through one shared string adapter, and
 * fails at once on a JSON null or, after the object closes, on a missing key; toJson writes the
 * three keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TraktRevokeRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TraktRevokeRequestDto>() {
    /**
     * Indices 0, 1 and 2 must line up with the when branches in fromJson; the JSON names are snake
     * case while the property names are not.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "token",
            "client_id",
            "client_secret",
        )

    /**
     * One string adapter serves all three fields, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "token",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TraktRevokeRequestDto)"

    override fun fromJson(reader: JsonReader): TraktRevokeRequestDto {
        var token: String? = null
        var clientId: String? = null
        var clientSecret: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    token =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("token", "token", reader)
                1 ->
                    clientId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("clientId", "client_id", reader)
                2 ->
                    clientSecret =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("clientSecret", "client_secret", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each ?: throw runs only when a key never appeared, since a null value already failed
        // inside the loop; the error reports both the property name and its JSON key.
        return TraktRevokeRequestDto(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            clientId = clientId ?: throw Util.missingProperty("clientId", "client_id", reader),
            clientSecret = clientSecret ?: throw Util.missingProperty("clientSecret", "client_secret", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TraktRevokeRequestDto?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("client_id")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("client_secret")
        stringAdapter.toJson(writer, value.clientSecret)
        writer.endObject()
    }
}
