/*
 * Converts between JSON and ImdbApiParentsGuideResponse, using a Moshi list adapter for the single
 * parentsGuide field. fromJson skips unknown keys and records in a one-bit mask whether
 * parentsGuide appeared. It then chooses the direct constructor, or a cached reflective one that
 * fills in the default. toJson rejects a null value and always writes the parentsGuide name.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [ImdbApiParentsGuideResponse].
 */
class ImdbApiParentsGuideResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImdbApiParentsGuideResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("parentsGuide")

    private val nullableListOfImdbApiParentsGuideCategoryAdapter:
            JsonAdapter<List<ImdbApiParentsGuideCategory>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ImdbApiParentsGuideCategory::class.java
            ),
            emptySet(),
            "parentsGuide"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ImdbApiParentsGuideResponse)"

    @Volatile
    private var constructorRef: Constructor<ImdbApiParentsGuideResponse>? = null

    override fun fromJson(reader: JsonReader): ImdbApiParentsGuideResponse {
        var parentsGuide: List<ImdbApiParentsGuideCategory>? = null
        // Bit 0 stays set while parentsGuide is missing, which tells the synthetic constructor to
        // apply its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    parentsGuide =
                        nullableListOfImdbApiParentsGuideCategoryAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null. An explicit null and a
                    // missing key both end as null, but they take different constructor paths.
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 is -1 with bit 0 cleared, meaning the key was read and no default is needed.
        if (mask == -2) {
            return ImdbApiParentsGuideResponse(parentsGuide)
        }

        val currentConstructor = constructorRef
        // The reflective lookup happens on the first call that needs it, and the result is then
        // reused from constructorRef.
        val ctor = if (currentConstructor != null) currentConstructor else {
            val cs = arrayOf<Class<*>>(
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER!!
            )
            ImdbApiParentsGuideResponse::class.java.getDeclaredConstructor(*cs)
                .apply { constructorRef = this }
        }
        // On this path the mask is always -1, and the trailing null fills the
        // DefaultConstructorMarker slot.
        return ctor.newInstance(parentsGuide, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImdbApiParentsGuideResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentsGuide")
        nullableListOfImdbApiParentsGuideCategoryAdapter.toJson(writer, value.parentsGuide)
        writer.endObject()
    }
}
