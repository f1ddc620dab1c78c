/*
 * Reads and writes TraktCreateOrUpdateListRequestDto as a JSON object keyed name, description and
 * privacy, all through one nullable String adapter. fromJson marks the keys it finds in a bitmask.
 * When any key is missing, it builds the object through a cached reflective constructor so the
 * class's null defaults apply.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktCreateOrUpdateListRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktCreateOrUpdateListRequestDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "description",
        "privacy"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<TraktCreateOrUpdateListRequestDto>? = null

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("TraktCreateOrUpdateListRequestDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktCreateOrUpdateListRequestDto {
        var name: String? = null
        var description: String? = null
        var privacy: String? = null
        // Bit 0 is name, bit 1 description and bit 2 privacy. A key clears its bit even when its
        // value is null, and a repeated key just overwrites the stored value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    privacy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffff8.toInt()) {
            return TraktCreateOrUpdateListRequestDto(
                name = name,
                description = description,
                privacy = privacy
            )
        }
        // Every default in TraktCreateOrUpdateListRequestDto is null, so this path gives the same
        // object as a direct call. For example, a body holding only name leaves mask0 at
        // 0xfffffffe, and description and privacy come out null either way.
        val localConstructor = constructorRef ?: TraktCreateOrUpdateListRequestDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            name,
            description,
            privacy,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TraktCreateOrUpdateListRequestDto?) {
        // A null body is refused here; callers that need to write one must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is named, but with Moshi's default of serializeNulls off, the writer drops any
        // name whose value is null, which is how null fields stay out of the request.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("privacy")
        nullableStringAdapter.toJson(writer, value_.privacy)
        writer.endObject()
    }
}
