/*
 * Converts Premiumize account-info JSON objects to and from PremiumizeAccountInfoDto using Moshi.
 * fromJson matches each name against a fixed option list, decodes the value with the adapter for
 * its type and clears that field's bit in a mask. If every field was present it calls the normal
 * constructor. Otherwise it passes the mask to the Kotlin defaults constructor, which is found
 * once by reflection and then cached. toJson writes all seven fields in one fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumizeAccountInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumizeAccountInfoDto>() {

    /**
     * Position in this list is the index selectName returns, and each index picks both a when
     * branch and a mask bit, so adding or reordering names means changing all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "message",
        "code",
        "customer_id",
        "premium_until",
        "limit_used",
        "booster_points",
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Boxed Long is used so a JSON null decodes to null instead of failing, and the Double and Int
     * adapters below do the same.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "premiumUntil")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "limitUsed")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "boosterPoints")

    /**
     * Filled on the first decode that lacks a field; two threads racing here may each look it up
     * and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PremiumizeAccountInfoDto>? = null

    /**
     * Capacity 46 is the exact length: 21 prefix characters, 24 for the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PremiumizeAccountInfoDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PremiumizeAccountInfoDto {
        // All 32 bits start set, and bits 0 to 6 stand for the seven options in order.
        var mask = -1

        var status: String? = null
        var message: String? = null
        var code: String? = null
        var customerId: String? = null
        var premiumUntil: Long? = null
        var limitUsed: Double? = null
        var boosterPoints: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name must be consumed before skipValue can skip the value after it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // reaches the DTO as null rather than as the constructor default.
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    customerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    premiumUntil = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    limitUsed = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    boosterPoints = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        // This is true only when every field appeared; an object holding just status and code
        // leaves 0xfffffffa and takes the reflective path.
        if (mask == 0xffffff80.toInt()) {
            return PremiumizeAccountInfoDto(
                status = status,
                message = message,
                code = code,
                customerId = customerId,
                premiumUntil = premiumUntil,
                limitUsed = limitUsed,
                boosterPoints = boosterPoints,
            )
        }

        val localConstructor = constructorRef ?: PremiumizeAccountInfoDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also {
            constructorRef = it
        }

        // Parameters whose mask bits are still set take their declared defaults, and the trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
            status,
            message,
            code,
            customerId,
            premiumUntil,
            limitUsed,
            boosterPoints,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PremiumizeAccountInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are written too; whether they appear in the output depends on the writer's
        // serializeNulls setting.
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("customer_id")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("premium_until")
        nullableLongAdapter.toJson(writer, value_.premiumUntil)
        writer.name("limit_used")
        nullableDoubleAdapter.toJson(writer, value_.limitUsed)
        writer.name("booster_points")
        nullableIntAdapter.toJson(writer, value_.boosterPoints)
        writer.endObject()
    }
}
