/*
 * Converts the device-authorization object to and from JSON with Moshi. fromJson reads keys in any
 * order, matches them by their index in options, and decodes each value with a shared String or
 * Int adapter. A bitmask records which of the six keys appeared. That mask decides between the
 * direct constructor and a lazily cached reflective constructor that applies defaults. toJson
 * writes the six keys back in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TorboxDeviceAuthorizationDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TorboxDeviceAuthorizationDto>() {

    /**
     * The position of each name is the branch number used in fromJson; reordering this list
     * without the when cases would assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_code",
        "code",
        "verification_url",
        "friendly_verification_url",
        "interval",
        "expires_at"
    )

    /**
     * Shared by all five String fields; a JSON null yields a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceCode"
    )

    /**
     * Uses the boxed Int so that interval can be null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "interval"
    )

    /**
     * Set once on the first partial object; a race only costs an extra reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TorboxDeviceAuthorizationDto>? = null

    override fun fromJson(reader: JsonReader): TorboxDeviceAuthorizationDto? {
        var deviceCode: String? = null
        var code: String? = null
        var verificationUrl: String? = null
        var friendlyVerificationUrl: String? = null
        var interval: Int? = null
        var expiresAt: String? = null
        // Bits 1, 2, 4, 8, 16 and 32 stand for the six keys in options order; each starts set and
        // is cleared when its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name returns -1, and both its name and value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    deviceCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    verificationUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    friendlyVerificationUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    interval = nullableIntAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    expiresAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()

        // -64 is -1 with all six low bits cleared, so every key was present and the primary
        // constructor is used directly.
        if (mask == -64) {
            return TorboxDeviceAuthorizationDto(
                deviceCode = deviceCode,
                code = code,
                verificationUrl = verificationUrl,
                friendlyVerificationUrl = friendlyVerificationUrl,
                interval = interval,
                expiresAt = expiresAt
            )
        }

        // A partial object needs defaults. For example, a body with only device_code and interval
        // clears bits 1 and 16, so mask = -18. The bits for code, both URLs and expiresAt stay
        // set, and the constructor gives those fields their null defaults.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The parameter list is the six field types, then a primitive int for the mask, then
            // the marker class.
            localConstructor = TorboxDeviceAuthorizationDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // The mask goes in after the fields, followed by null for the marker.
        return localConstructor.newInstance(
            deviceCode,
            code,
            verificationUrl,
            friendlyVerificationUrl,
            interval,
            expiresAt,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TorboxDeviceAuthorizationDto?) {
        // Writing a null value fails fast; nullSafe() is needed for nullable values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("device_code")
        nullableStringAdapter.toJson(writer, value.deviceCode)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("verification_url")
        nullableStringAdapter.toJson(writer, value.verificationUrl)
        writer.name("friendly_verification_url")
        nullableStringAdapter.toJson(writer, value.friendlyVerificationUrl)
        writer.name("interval")
        nullableIntAdapter.toJson(writer, value.interval)
        writer.name("expires_at")
        nullableStringAdapter.toJson(writer, value.expiresAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TorboxDeviceAuthorizationDto"})"
}
