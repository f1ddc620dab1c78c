/*
 * Maps a Trakt list's JSON object onto TraktListSummaryDto and back; the object has fifteen
 * optional keys, from name to ids. fromJson walks the object once. It stores each recognised key
 * through one of four shared adapters (String, Boolean, Int, TraktListIdsDto) and clears that
 * key's bit in mask0; unknown keys are skipped. If all fifteen keys arrived it calls the
 * constructor directly. Otherwise it calls the defaults constructor, found by reflection and
 * cached in constructorRef, with the mask. toJson writes every property in options order.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TraktListSummaryDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TraktListSummaryDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "description",
        "privacy",
        "share_link",
        "type",
        "display_numbers",
        "allow_comments",
        "sort_by",
        "sort_how",
        "created_at",
        "updated_at",
        "item_count",
        "comment_count",
        "likes",
        "ids"
    )

    /**
     * Serves all nine String properties. These include created_at and updated_at, which are kept
     * as raw text with no date parsing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Shared by displayNumbers and allowComments; a JSON null gives null, not false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "displayNumbers"
    )

    /**
     * Shared by itemCount, commentCount and likes.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "itemCount"
    )

    private val nullableTraktListIdsDtoAdapter: JsonAdapter<TraktListIdsDto?> = moshi.adapter(
        TraktListIdsDto::class.java,
        emptySet(),
        "ids"
    )

    /**
     * Filled on the first incomplete object and reused after that. It is volatile so a stored
     * reference is visible across threads; two racing first calls only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TraktListSummaryDto>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TraktListSummaryDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TraktListSummaryDto {
        var name: String? = null
        var description: String? = null
        var privacy: String? = null
        var shareLink: String? = null
        var type: String? = null
        var displayNumbers: Boolean? = null
        var allowComments: Boolean? = null
        var sortBy: String? = null
        var sortHow: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var itemCount: Int? = null
        var commentCount: Int? = null
        var likes: Int? = null
        var ids: TraktListIdsDto? = null
        // All bits are set at the start. Each key seen clears the bit equal to its options index,
        // so bits 0 to 14 track the fifteen properties, and a bit left set asks for that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the object overwrites the earlier value; clearing the same bit
                // a second time changes nothing.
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
                3 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    displayNumbers = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    allowComments = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sortBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    sortHow = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    itemCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    commentCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    likes = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    ids = nullableTraktListIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                -1 -> {
                    // Index -1 means no option matched. The name and its whole value, nested or
                    // not, are skipped, so extra fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffff8000 is -1 with the low fifteen bits cleared, the case where every key appeared.
        // Example: an object with only name and ids gives -1 & ~0x1 & ~0x4000 = 0xffffbffe. Bits 1
        // to 13 stay set, so those thirteen properties take their null defaults.
        if (mask0 == 0xffff8000.toInt()) {
            return TraktListSummaryDto(
                name = name,
                description = description,
                privacy = privacy,
                shareLink = shareLink,
                type = type,
                displayNumbers = displayNumbers,
                allowComments = allowComments,
                sortBy = sortBy,
                sortHow = sortHow,
                createdAt = createdAt,
                updatedAt = updatedAt,
                itemCount = itemCount,
                commentCount = commentCount,
                likes = likes,
                ids = ids
            )
        }
        // The types are erased and boxed to match the compiled constructor: the fifteen property
        // types in declaration order, then the primitive int mask and the marker class. A mismatch
        // here fails with NoSuchMethodException at the first incomplete read.
        val localConstructor = constructorRef ?: TraktListSummaryDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            TraktListIdsDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // mask0 is passed whole, and null fills the marker argument.
        return localConstructor.newInstance(
            name,
            description,
            privacy,
            shareLink,
            type,
            displayNumbers,
            allowComments,
            sortBy,
            sortHow,
            createdAt,
            updatedAt,
            itemCount,
            commentCount,
            likes,
            ids,
            mask0,
            null
        )
    }

    /**
     * Keys come out in the fixed options order, whatever the input order was. Null properties are
     * written as JSON null and are kept or dropped according to the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: TraktListSummaryDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("privacy")
        nullableStringAdapter.toJson(writer, value_.privacy)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("display_numbers")
        nullableBooleanAdapter.toJson(writer, value_.displayNumbers)
        writer.name("allow_comments")
        nullableBooleanAdapter.toJson(writer, value_.allowComments)
        writer.name("sort_by")
        nullableStringAdapter.toJson(writer, value_.sortBy)
        writer.name("sort_how")
        nullableStringAdapter.toJson(writer, value_.sortHow)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("item_count")
        nullableIntAdapter.toJson(writer, value_.itemCount)
        writer.name("comment_count")
        nullableIntAdapter.toJson(writer, value_.commentCount)
        writer.name("likes")
        nullableIntAdapter.toJson(writer, value_.likes)
        writer.name("ids")
        nullableTraktListIdsDtoAdapter.toJson(writer, value_.ids)
        writer.endObject()
    }
}
