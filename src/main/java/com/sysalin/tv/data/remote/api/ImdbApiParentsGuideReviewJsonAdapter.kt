/*
 * Reads and writes ImdbApiParentsGuideReview JSON using nullable String and Boolean child adapters
 * from Moshi. fromJson accepts keys in any order and skips unknown ones. It keeps a mask bit set
 * for each missing key, so a cached reflective constructor can fill in defaults. When both keys
 * appear it calls the normal constructor instead. toJson rejects a null value and writes text,
 * then isSpoiler.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [ImdbApiParentsGuideReview].
 */
class ImdbApiParentsGuideReviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImdbApiParentsGuideReview>() {

    private val options: JsonReader.Options = JsonReader.Options.of("text", "isSpoiler")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text"
    )

    /**
     * The boxed Boolean type lets a JSON null become a null isSpoiler.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isSpoiler"
    )

    override fun toString(): String = "GeneratedJsonAdapter(ImdbApiParentsGuideReview)"

    @Volatile
    private var constructorRef: Constructor<ImdbApiParentsGuideReview>? = null

    override fun fromJson(reader: JsonReader): ImdbApiParentsGuideReview {
        reader.beginObject()

        var text: String? = null
        var isSpoiler: Boolean? = null
        // Bit 0 tracks text and bit 1 tracks isSpoiler. Each bit is cleared once its key is read,
        // null values included.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    isSpoiler = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -4 is -1 with bits 0 and 1 cleared, so both keys were present.
        if (mask == -4) {
            return ImdbApiParentsGuideReview(text, isSpoiler)
        }

        val currentConstructor = constructorRef
        val ctor = if (currentConstructor != null) currentConstructor else {
            // These are the synthetic constructor's parameter types in order: the two fields, the
            // int mask, then the marker type.
            val cs = arrayOf<Class<*>>(
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER!!
            )
            ImdbApiParentsGuideReview::class.java.getDeclaredConstructor(*cs)
                .apply { constructorRef = this }
        }
        // For example, JSON with only "text" leaves the mask at -2. Bit 1 stays set, so isSpoiler
        // takes its null default.
        return ctor.newInstance(text, isSpoiler, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImdbApiParentsGuideReview?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text"); nullableStringAdapter.toJson(writer, value.text)
        writer.name("isSpoiler"); nullableBooleanAdapter.toJson(writer, value.isSpoiler)
        writer.endObject()
    }
}
