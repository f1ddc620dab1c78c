/*
 * Reads and writes IntroDbSegment as a JSON object whose snake_case keys map to seven nullable
 * properties. fromJson records in a bitmask which keys appeared. When all seven appeared it calls
 * the primary constructor. Otherwise it calls the Kotlin defaults constructor, found by reflection
 * once and then cached, and passes the mask so that absent properties take their declared
 * defaults. toJson writes the seven keys back in the same order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IntroDbSegmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IntroDbSegment>() {
    /**
     * Caches the defaults constructor; concurrent first calls may each look it up by reflection,
     * and each stores an equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<IntroDbSegment>? = null

    /**
     * The index of each key is what selectName returns, and bit 1 shl index tracks that key in
     * mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "start_sec", "end_sec", "start_ms", "end_ms", "confidence", "submission_count", "updated_at"
    )
    /**
     * Shared by start_sec, end_sec and confidence; the boxed type lets a JSON null decode to null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "startSec")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "startMs")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "submissionCount")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "updatedAt")

    override fun fromJson(reader: JsonReader): IntroDbSegment {
        var startSec: Double? = null
        var endSec: Double? = null
        var startMs: Long? = null
        var endMs: Long? = null
        var confidence: Double? = null
        var submissionCount: Int? = null
        var updatedAt: String? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped with their values; a repeated key overwrites
            // the value and clears the same bit again.
            when (reader.selectName(options)) {
                -1 -> reader.skipName().also { reader.skipValue() }
                0 -> {
                    startSec = nullableDoubleAdapter.fromJson(reader)
                    // A present key clears its bit even when its value is JSON null, so an
                    // explicit null replaces the property's default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    endSec = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    startMs = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    endMs = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    confidence = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    submissionCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 6 cleared is -128, which means all seven keys appeared. For example,
        // if only confidence is absent, bit 0x10 stays set and mask0 is -112, so this branch is
        // skipped.
        if (mask0 == -128) {
            return IntroDbSegment(
                startSec = startSec,
                endSec = endSec,
                startMs = startMs,
                endMs = endMs,
                confidence = confidence,
                submissionCount = submissionCount,
                updatedAt = updatedAt
            )
        }
        // Some properties were absent: use the synthetic defaults constructor.
        val localConstructor: Constructor<IntroDbSegment> = this.constructorRef
            ?: IntroDbSegment::class.java.getDeclaredConstructor(
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is passed as it is: each set bit tells the defaults constructor to use that
        // property's default in place of the null passed here, and the trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(
            startSec,
            endSec,
            startMs,
            endMs,
            confidence,
            submissionCount,
            updatedAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: IntroDbSegment?) {
        // All seven keys are written in options order, null values included.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("start_sec").let { nullableDoubleAdapter.toJson(writer, value_.startSec) }
        writer.name("end_sec").let { nullableDoubleAdapter.toJson(writer, value_.endSec) }
        writer.name("start_ms").let { nullableLongAdapter.toJson(writer, value_.startMs) }
        writer.name("end_ms").let { nullableLongAdapter.toJson(writer, value_.endMs) }
        writer.name("confidence").let { nullableDoubleAdapter.toJson(writer, value_.confidence) }
        writer.name("submission_count").let { nullableIntAdapter.toJson(writer, value_.submissionCount) }
        writer.name("updated_at").let { nullableStringAdapter.toJson(writer, value_.updatedAt) }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IntroDbSegment)"
}
