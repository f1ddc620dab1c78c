/*
 * Converts TraktListItemsMutationResponseDto to and from a JSON object with five keys. Added,
 * existing and deleted share one count adapter, while not_found and list each use their own
 * adapter from Moshi. fromJson reads the keys in any order and clears one mask bit for each key it
 * sees. It calls the direct constructor when all five appeared, or the cached synthetic
 * constructor otherwise so that defaults fill the rest. toJson names all five keys in a fixed
 * order and hands each value to its adapter.
 */
package com.sysalin.tv.data.remote.dto.trakt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class TraktListItemsMutationResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<TraktListItemsMutationResponseDto>() {

    companion object {
        /**
         * selectName returns indices 0 to 4 in this order, and these must match the when branches
         * in fromJson; "not_found" is the JSON spelling of the notFound property.
         */
        private val OPTIONS = JsonReader.Options.of("added", "existing", "deleted", "not_found", "list")
    }

    /**
     * All three count fields (added, existing and deleted) have this type, so one adapter instance
     * serves all of them.
     */
    private val nullableTraktListMutationCountDtoAdapter: JsonAdapter<TraktListMutationCountDto?> =
        moshi.adapter(TraktListMutationCountDto::class.java, emptySet(), "added")
    private val nullableTraktListMutationNotFoundDtoAdapter: JsonAdapter<TraktListMutationNotFoundDto?> =
        moshi.adapter(TraktListMutationNotFoundDto::class.java, emptySet(), "notFound")
    private val nullableTraktListMutationSummaryDtoAdapter: JsonAdapter<TraktListMutationSummaryDto?> =
        moshi.adapter(TraktListMutationSummaryDto::class.java, emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<TraktListItemsMutationResponseDto>? = null

    override fun fromJson(reader: JsonReader): TraktListItemsMutationResponseDto {
        var added: TraktListMutationCountDto? = null
        var existing: TraktListMutationCountDto? = null
        var deleted: TraktListMutationCountDto? = null
        var notFound: TraktListMutationNotFoundDto? = null
        var list: TraktListMutationSummaryDto? = null
        // Each field owns one bit: added 1, existing 2, deleted 4, notFound 8, list 16. The
        // constants -2, -3, -5, -9 and -17 clear those bits, and clearing all five leaves -1 & ~31
        // = -32.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(OPTIONS)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0    -> { added = nullableTraktListMutationCountDtoAdapter.fromJson(reader); mask = mask and -2 }
                1    -> { existing = nullableTraktListMutationCountDtoAdapter.fromJson(reader); mask = mask and -3 }
                2    -> { deleted = nullableTraktListMutationCountDtoAdapter.fromJson(reader); mask = mask and -5 }
                3    -> { notFound = nullableTraktListMutationNotFoundDtoAdapter.fromJson(reader); mask = mask and -9 }
                4    -> { list = nullableTraktListMutationSummaryDtoAdapter.fromJson(reader); mask = mask and -17 }
            }
        }
        reader.endObject()

        // Example: a response with only added and list gives -1 & -2 & -17 = -18, not -32. The
        // bits for existing, deleted and notFound stay set, so the synthetic constructor gives
        // those fields their null defaults. A repeated key overwrites the earlier value without
        // changing the mask.
        if (mask == -32) {
            return TraktListItemsMutationResponseDto(
                added = added,
                existing = existing,
                deleted = deleted,
                notFound = notFound,
                list = list
            )
        } else {
            // The parameter types must match the data class declaration exactly, followed by the
            // mask int and the marker type, or getDeclaredConstructor will not find the synthetic
            // constructor.
            val localConstructor = constructorRef
                ?: TraktListItemsMutationResponseDto::class.java.getDeclaredConstructor(
                    TraktListMutationCountDto::class.java,
                    TraktListMutationCountDto::class.java,
                    TraktListMutationCountDto::class.java,
                    TraktListMutationNotFoundDto::class.java,
                    TraktListMutationSummaryDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Arguments go in declaration order, then the mask, then null for the marker
            // parameter.
            return localConstructor.newInstance(
                added, existing, deleted, notFound, list,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: TraktListItemsMutationResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("added"); nullableTraktListMutationCountDtoAdapter.toJson(writer, value.added)
        writer.name("existing"); nullableTraktListMutationCountDtoAdapter.toJson(writer, value.existing)
        writer.name("deleted"); nullableTraktListMutationCountDtoAdapter.toJson(writer, value.deleted)
        writer.name("not_found"); nullableTraktListMutationNotFoundDtoAdapter.toJson(writer, value.notFound)
        writer.name("list"); nullableTraktListMutationSummaryDtoAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TraktListItemsMutationResponseDto)"
}
