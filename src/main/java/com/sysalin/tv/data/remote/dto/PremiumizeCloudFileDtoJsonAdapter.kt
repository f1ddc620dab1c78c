/*
 * Moshi JSON adapter that reads and writes PremiumizeCloudFileDto. fromJson walks the object once,
 * matching keys through options, storing each value in a local and clearing that field's bit in
 * mask0. When the object ends, the mask decides between the plain constructor and a reflected
 * defaults constructor that is looked up once and cached in constructorRef. toJson writes all
 * eight keys in declaration order with the same per-type adapters.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PremiumizeCloudFileDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PremiumizeCloudFileDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "size",
        "created_at",
        "mime_type",
        "link",
        "stream_link",
        "path"
    )

    /**
     * One adapter serves every String? property; the name passed is only the first property that
     * uses it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Boxed Long through javaObjectType, so size and created_at may be JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "size"
    )

    @Volatile
    private var constructorRef: Constructor<PremiumizeCloudFileDto>? = null

    /**
     * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name, 1 for the closing
     * bracket.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("PremiumizeCloudFileDto").append(')')
    }

    override fun fromJson(reader: JsonReader): PremiumizeCloudFileDto {
        var id: String? = null
        var name: String? = null
        var size: Long? = null
        var createdAt: Long? = null
        var mimeType: String? = null
        var link: String? = null
        var streamLink: String? = null
        var path: String? = null
        // All 32 bits start set; each branch clears the bit of its option index, bit 0 for id up
        // to bit 7 for path.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    size = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    createdAt = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    mimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    streamLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // selectName returns -1 without consuming the key, so the name and then its
                    // value are skipped to move past an unknown field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equal to 0xffffff00 only when all eight low bits were cleared, meaning every key was
        // seen, possibly with an explicit null; then no default is needed.
        if (mask0 == 0xffffff00.toInt()) {
            return PremiumizeCloudFileDto(
                id = id,
                name = name,
                size = size,
                createdAt = createdAt,
                mimeType = mimeType,
                link = link,
                streamLink = streamLink,
                path = path
            )
        }
        // Otherwise the synthetic constructor takes the eight values, the mask and a marker; set
        // bits make Kotlin substitute the declared default. For JSON holding only id and name,
        // mask0 is 0xfffffffc, so size through path get their null defaults.
        val localConstructor = constructorRef ?: PremiumizeCloudFileDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            id,
            name,
            size,
            createdAt,
            mimeType,
            link,
            streamLink,
            path,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PremiumizeCloudFileDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still named here; whether they reach the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value_.size)
        writer.name("created_at")
        nullableLongAdapter.toJson(writer, value_.createdAt)
        writer.name("mime_type")
        nullableStringAdapter.toJson(writer, value_.mimeType)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("stream_link")
        nullableStringAdapter.toJson(writer, value_.streamLink)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
