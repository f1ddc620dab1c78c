/*
 * Reads and writes MDBListWatchedEpisodeBodyDto as a JSON object with Moshi. fromJson matches keys
 * against a six-name table and reads each value through a per-type adapter. The Int and String
 * adapters are each shared by two fields, and the nested ids and show objects go to their own
 * adapters. Each key seen clears one mask bit. When the low six bits are all cleared, it calls the
 * constructor directly; any missing key routes the call through the cached default-argument
 * constructor. toJson writes all six fields in table order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchedEpisodeBodyDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MDBListWatchedEpisodeBodyDto>() {
    /**
     * Indices 0 to 5 here correspond to the when branches below and to mask bits 0x0001 through
     * 0x0020.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("season",
        "number", "name", "still", "ids", "show")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "season")

    /**
     * Shared by name and still.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * Nested objects are parsed by whatever adapter Moshi resolves for these types, so their key
     * handling lives there.
     */
    private val nullableMDBListSyncIdsDtoAdapter: JsonAdapter<MDBListSyncIdsDto?> =
        moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(), "ids")

    private val nullableMDBListSyncShowDtoAdapter: JsonAdapter<MDBListSyncShowDto?> =
        moshi.adapter(MDBListSyncShowDto::class.java, emptySet(), "show")

    @Volatile
    private var constructorRef: Constructor<MDBListWatchedEpisodeBodyDto>? = null

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("MDBListWatchedEpisodeBodyDto").append(')') }

    override fun fromJson(reader: JsonReader): MDBListWatchedEpisodeBodyDto {
        var season: Int? = null
        var number: Int? = null
        var name: String? = null
        var still: String? = null
        var ids: MDBListSyncIdsDto? = null
        var show: MDBListSyncShowDto? = null
        // Bit i stays set until the key at index i is read; a repeated key overwrites the earlier
        // value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    season = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0001.inv())
                }

                1 -> {
                    number = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0002.inv())
                }

                2 -> {
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0004.inv())
                }

                3 -> {
                    still = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0008.inv())
                }

                4 -> {
                    ids = this.nullableMDBListSyncIdsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0010.inv())
                }

                5 -> {
                    show = this.nullableMDBListSyncShowDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (0x0020.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with the low six bits cleared. Example: {"season":1,"number":4} leaves
        // 0xfffffffc, so name, still, ids and show come from their defaults.
        if (mask0 == 0xffffffc0.toInt()) {
            return MDBListWatchedEpisodeBodyDto(
                season = season,
                number = number,
                name = name,
                still = still,
                ids = ids,
                show = show,
            )
        } else {
            // The parameter list mirrors the property types in declaration order, followed by the
            // Int mask and the marker; any change to the properties must be made here too.
            val localConstructor: Constructor<MDBListWatchedEpisodeBodyDto> = this.constructorRef
                ?: MDBListWatchedEpisodeBodyDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                MDBListSyncIdsDto::class.java,
                MDBListSyncShowDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                season,
                number,
                name,
                still,
                ids,
                show,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MDBListWatchedEpisodeBodyDto?) {
        if (value_ == null) {
            // A null value is rejected here; callers that need null output must use the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even for null values; whether nulls reach the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("season")
        this.nullableIntAdapter.toJson(writer, value_.season)
        writer.name("number")
        this.nullableIntAdapter.toJson(writer, value_.number)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("still")
        this.nullableStringAdapter.toJson(writer, value_.still)
        writer.name("ids")
        this.nullableMDBListSyncIdsDtoAdapter.toJson(writer, value_.ids)
        writer.name("show")
        this.nullableMDBListSyncShowDtoAdapter.toJson(writer, value_.show)
        writer.endObject()
    }
}
