/*
 * Converts item-detail JSON objects to and from PremiumizeItemDetailsDto. fromJson walks the
 * object's keys and matches each against options to pick one of ten fields. It decodes that field
 * with one of two shared nullable adapters and clears the field's bit in an int mask; unknown keys
 * are skipped. If every key was seen it calls the primary constructor, otherwise it hands the mask
 * to the Kotlin defaults constructor, which is found by reflection once and then cached. toJson
 * writes all ten keys in one fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumizeItemDetailsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumizeItemDetailsDto>() {
    /**
     * Key order here fixes the index that selectName returns. The when branches 0 to 9, and each
     * field's bit (1 shl index), must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "message",
        "code",
        "id",
        "name",
        "size",
        "created_at",
        "folder_id",
        "mime_type",
        "link"
    )

    /**
     * One adapter serves all eight string fields, even though it was requested with "status".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * A boxed Long type lets a JSON null for size or created_at decode to null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

    /**
     * Holds the reflective defaults constructor after the first partial object. It is volatile so
     * other threads see the cached value; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PremiumizeItemDetailsDto>? = null

    /**
     * Capacity 46 is the exact length of the result: 21 characters of prefix, 24 of class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PremiumizeItemDetailsDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PremiumizeItemDetailsDto {
        var status: String? = null
        var message: String? = null
        var code: String? = null
        var id: String? = null
        var name: String? = null
        var size: Long? = null
        var createdAt: Long? = null
        var folderId: String? = null
        var mimeType: String? = null
        var link: String? = null

        // All 32 bits start set. Reading field n clears bit n, even when its JSON value is null,
        // so a bit still set means the key never appeared. A repeated key overwrites the value and
        // leaves its bit cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key is consumed together with its value, so extra fields in the
                    // body do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    createdAt = nullableLongAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    folderId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with the low ten bits cleared, which means all ten keys were present and
        // every value can go straight to the primary constructor.
        if (mask == -1024) {
            return PremiumizeItemDetailsDto(
                status = status,
                message = message,
                code = code,
                id = id,
                name = name,
                size = size,
                createdAt = createdAt,
                folderId = folderId,
                mimeType = mimeType,
                link = link
            )
        }

        // Otherwise the defaults constructor takes the ten values plus the mask and a marker, and
        // bits still set tell it which parameters to replace with their declared defaults. For
        // example, a body holding only id and name gives a mask of -1 and ~8 and ~16, which is
        // -25.
        val constructor = constructorRef ?: PremiumizeItemDetailsDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The trailing null fills the marker slot.
        return constructor.newInstance(
            status,
            message,
            code,
            id,
            name,
            size,
            createdAt,
            folderId,
            mimeType,
            link,
            mask,
            null
        )
    }

    /**
     * A null value throws here, so callers must wrap the adapter with nullSafe(). Every key is
     * written whether or not it is null; whether null entries appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PremiumizeItemDetailsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)

        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)

        writer.name("created_at")
        nullableLongAdapter.toJson(writer, value_.createdAt)

        writer.name("folder_id")
        nullableStringAdapter.toJson(writer, value_.folderId)

        writer.name("mime_type")
        nullableStringAdapter.toJson(writer, value_.mimeType)

        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)

        writer.endObject()
    }
}
