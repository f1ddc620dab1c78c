/*
 * Reads and writes TmdbVideoResult while tracking which of its seven keys the JSON actually
 * contained. fromJson records each key it sees by clearing one bit of mask0. When all seven were
 * present, it calls the primary constructor directly. Otherwise it builds the value through
 * Kotlin's default-arguments constructor, which is found by reflection once and then cached in
 * constructorRef. toJson needs no mask and writes all seven keys in the order of options.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbVideoResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbVideoResult>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "key",
        "site",
        "type",
        "name",
        "official",
        "published_at",
        "iso_639_1"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key"
    )

    /**
     * A boxed Boolean lets an absent or null official stay null instead of becoming false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "official"
    )

    /**
     * Volatile makes a constructor looked up on one thread visible to other threads. Two threads
     * racing here may both look it up, and they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbVideoResult>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TmdbVideoResult").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbVideoResult {
        var key: String? = null
        var site: String? = null
        var type: String? = null
        var name: String? = null
        var official: Boolean? = null
        var publishedAt: String? = null
        var iso6391: String? = null
        // mask0 starts with all 32 bits set. Bit i stands for the key at index i of options and is
        // cleared once that key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe. site clears bit 1, type clears bit
                    // 2, and so on up to iso_639_1 at bit 6.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    site = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    official = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    publishedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    iso6391 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If all seven keys were seen, bits 0 to 6 are clear and the rest are set, which gives
        // 0xffffff80. For example, an object with only key and site leaves mask0 at 0xfffffffc and
        // falls through to the reflective path.
        if (mask0 == 0xffffff80.toInt()) {
            return TmdbVideoResult(
                key = key,
                site = site,
                type = type,
                name = name,
                official = official,
                publishedAt = publishedAt,
                iso6391 = iso6391
            )
        }
        // This parameter list must match the default-arguments constructor exactly: the seven
        // fields, then an Int mask, then the marker type. Changing a field's type or order in
        // TmdbVideoResult means changing this list too.
        val localConstructor = constructorRef ?: TmdbVideoResult::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The bits still set tell the constructor which parameters to replace with their declared
        // defaults, all null here. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            key,
            site,
            type,
            name,
            official,
            publishedAt,
            iso6391,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbVideoResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("site")
        nullableStringAdapter.toJson(writer, value_.site)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("official")
        nullableBooleanAdapter.toJson(writer, value_.official)
        writer.name("published_at")
        nullableStringAdapter.toJson(writer, value_.publishedAt)
        writer.name("iso_639_1")
        nullableStringAdapter.toJson(writer, value_.iso6391)
        writer.endObject()
    }
}
