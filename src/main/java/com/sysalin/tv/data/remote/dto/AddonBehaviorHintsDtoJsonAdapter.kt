/*
 * Reads and writes AddonBehaviorHintsDto as a JSON object of four optional booleans. fromJson
 * matches each key against options by index and reads its value with the one shared Boolean
 * adapter. As it reads each key, it clears that key's bit in a mask. After the object ends, it
 * calls the plain constructor if all four keys were read. Otherwise it calls the Kotlin
 * default-argument constructor, looked up by reflection once and cached in constructorRef, which
 * fills each absent property with its default. toJson writes the four keys back in the same order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddonBehaviorHintsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddonBehaviorHintsDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "adult",
        "p2p",
        "configurable",
        "configurationRequired"
    )

    /**
     * One adapter serves all four properties because they share the type Boolean?; "adult" only
     * names the property in any lookup error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "adult"
    )

    /**
     * Filled on first use; two threads racing here each look up the same constructor, so either
     * write leaves the same value in place.
     */
    @Volatile
    private var constructorRef: Constructor<AddonBehaviorHintsDto>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AddonBehaviorHintsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): AddonBehaviorHintsDto {
        var adult: Boolean? = null
        var p2p: Boolean? = null
        var configurable: Boolean? = null
        var configurationRequired: Boolean? = null
        // Starts with every bit set; reading the key at options index n clears bit n, so a bit
        // still set marks a property that must take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    adult = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    p2p = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    configurable = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    configurationRequired = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // selectName did not consume an unknown key, so both the name and its value
                    // are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when all four low bits were cleared, e.g. all four keys present gives
        // 0xfffffff0; a key given as JSON null still counts as present and passes null.
        if (mask0 == 0xfffffff0.toInt()) {
            return AddonBehaviorHintsDto(
                adult = adult,
                p2p = p2p,
                configurable = configurable,
                configurationRequired = configurationRequired
            )
        }
        // Reached when some key was absent, e.g. {"p2p":true} leaves mask0 at 0xfffffffd, so
        // adult, configurable and configurationRequired take their defaults.
        val localConstructor = constructorRef ?: AddonBehaviorHintsDto::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask tells this constructor which arguments to replace with defaults; the trailing
        // null fills the marker parameter its signature requires.
        return localConstructor.newInstance(
            adult,
            p2p,
            configurable,
            configurationRequired,
            mask0,
            null
        )
    }

    /**
     * Throws on a null value, so writing one needs a nullSafe() wrapper; null properties are
     * written through the nullable adapter, and the writer's serializeNulls setting decides
     * whether they appear.
     */
    override fun toJson(writer: JsonWriter, value_: AddonBehaviorHintsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adult")
        nullableBooleanAdapter.toJson(writer, value_.adult)
        writer.name("p2p")
        nullableBooleanAdapter.toJson(writer, value_.p2p)
        writer.name("configurable")
        nullableBooleanAdapter.toJson(writer, value_.configurable)
        writer.name("configurationRequired")
        nullableBooleanAdapter.toJson(writer, value_.configurationRequired)
        writer.endObject()
    }
}
