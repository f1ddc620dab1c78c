/*
 * Reads and writes MDBListSyncEpisodeDto as a JSON object whose four keys are all optional.
 * fromJson records in a bit mask which keys appeared. When all four are present, it calls the
 * primary constructor. Otherwise it calls the defaults-aware constructor through reflection, so
 * absent properties take their declared defaults. toJson writes every property, including null
 * ones.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListSyncEpisodeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MDBListSyncEpisodeDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("season", "number", "title", "ids")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "season")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableMDBListSyncIdsDtoAdapter: JsonAdapter<MDBListSyncIdsDto?> = moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(), "ids")

    /**
     * Caches the reflective constructor once it has been looked up. Volatile makes the stored
     * value visible to other threads, and two threads racing here only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<MDBListSyncEpisodeDto>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("MDBListSyncEpisodeDto").append(')')
    }

    override fun fromJson(reader: JsonReader): MDBListSyncEpisodeDto {
        var season: Int? = null
        var number: Int? = null
        var title: String? = null
        var ids: MDBListSyncIdsDto? = null
        // Starts with every bit set. Bits 0 to 3 match season, number, title and ids in options
        // order, and a bit is cleared whenever its key is read, even when the value is JSON null.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    season = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x000001.inv()
                }

                1 -> {
                    number = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x000002.inv()
                }

                2 -> {
                    title = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x000004.inv()
                }

                3 -> {
                    ids = nullableMDBListSyncIdsDtoAdapter.fromJson(reader)

                    mask0 = mask0 and 0x000008.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the four low bits are ever cleared, so this equals 0xfffffff0 exactly when every
        // key was present. Example: reading just "season" and "title" clears bits 0 and 2, giving
        // 0xfffffffa, so the reflective branch runs and number and ids take their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            MDBListSyncEpisodeDto(
                season = season,
                number = number,
                title = title,
                ids = ids
            )
        } else {
            // The trailing Int parameter receives the mask, and the marker-typed parameter, passed
            // null, tells this constructor apart from the primary one.
            val constructorToUse = constructorRef
                ?: MDBListSyncEpisodeDto::class.java.getDeclaredConstructor(
                    Integer::class.java,
                    Integer::class.java,
                    String::class.java,
                    MDBListSyncIdsDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            constructorToUse.newInstance(
                season,
                number,
                title,
                ids,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MDBListSyncEpisodeDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("season")
        nullableIntAdapter.toJson(writer, value.season)

        writer.name("number")
        nullableIntAdapter.toJson(writer, value.number)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("ids")
        nullableMDBListSyncIdsDtoAdapter.toJson(writer, value.ids)

        writer.endObject()
    }
}
