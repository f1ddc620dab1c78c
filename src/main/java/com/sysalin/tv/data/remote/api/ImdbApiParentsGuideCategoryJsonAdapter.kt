/*
 * Converts between a JSON object and ImdbApiParentsGuideCategory, handing each field to a child
 * adapter obtained from Moshi. fromJson reads keys in any order and records in a bit mask which
 * optional keys appeared. It then calls the plain constructor when both appeared, or a reflective
 * constructor that fills in defaults, which it looks up once and caches in constructorRef. toJson
 * writes the three names in a fixed order and rejects a null value.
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
 * Generated JsonAdapter for [ImdbApiParentsGuideCategory].
 */
class ImdbApiParentsGuideCategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImdbApiParentsGuideCategory>() {

    /**
     * The index of each name here is what selectName returns, so the order must match the when
     * branches in fromJson: 0 category, 1 severityBreakdowns, 2 reviews.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "category",
        "severityBreakdowns",
        "reviews"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "category"
    )

    private val nullableListOfImdbApiSeverityBreakdownAdapter: JsonAdapter<List<ImdbApiSeverityBreakdown>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ImdbApiSeverityBreakdown::class.java
            ),
            emptySet(),
            "severityBreakdowns"
        )

    private val nullableListOfImdbApiParentsGuideReviewAdapter: JsonAdapter<List<ImdbApiParentsGuideReview>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ImdbApiParentsGuideReview::class.java
            ),
            emptySet(),
            "reviews"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ImdbApiParentsGuideCategory)"

    @Volatile
    private var constructorRef: Constructor<ImdbApiParentsGuideCategory>? = null

    override fun fromJson(reader: JsonReader): ImdbApiParentsGuideCategory {
        reader.beginObject()

        var category: String? = null
        var severityBreakdowns: List<ImdbApiSeverityBreakdown>? = null
        var reviews: List<ImdbApiParentsGuideReview>? = null
        // All bits start set, and bits 1 and 2 are cleared when their keys are read. A bit still
        // set tells the synthetic constructor to use that parameter's default. Bit 0 (category) is
        // never cleared, since it has no default.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for category fails here with unexpectedNull, while a missing key
                // fails later with missingProperty.
                0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "category",
                    "category",
                    reader
                )
                1 -> {
                    severityBreakdowns = nullableListOfImdbApiSeverityBreakdownAdapter.fromJson(
                        reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    reviews = nullableListOfImdbApiParentsGuideReviewAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown keys come back as -1 and are skipped along with their values, so
                    // extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val categoryValue = category ?: throw Util.missingProperty(
            "category",
            "category",
            reader
        )

        // -7 means both optional bits were cleared: -1 and not 2 gives -3, then and not 4 gives
        // -7. Only then are no defaults needed.
        if (mask == -7) {
            return ImdbApiParentsGuideCategory(categoryValue, severityBreakdowns, reviews)
        }

        // If two threads both find the cache empty, both look the constructor up and either result
        // is stored.
        val currentConstructor = constructorRef
        val ctor = if (currentConstructor != null) currentConstructor else {
            val cs = arrayOf<Class<*>>(
                String::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER!!
            )
            ImdbApiParentsGuideCategory::class.java.getDeclaredConstructor(*cs)
                .apply { constructorRef = this }
        }
        // With only severityBreakdowns present the mask is -3, so the still-set bit 2 makes the
        // constructor use the null default for reviews. The trailing null fills the marker slot.
        return ctor.newInstance(categoryValue, severityBreakdowns, reviews, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ImdbApiParentsGuideCategory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category"); stringAdapter.toJson(writer, value.category)
        writer.name("severityBreakdowns")
        nullableListOfImdbApiSeverityBreakdownAdapter.toJson(writer, value.severityBreakdowns)
        writer.name("reviews")
        nullableListOfImdbApiParentsGuideReviewAdapter.toJson(writer, value.reviews)
        writer.endObject()
    }
}
