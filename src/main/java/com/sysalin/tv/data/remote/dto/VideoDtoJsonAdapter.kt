/*
 * Converts one video object between JSON and VideoDto. Twelve keys feed three adapters: a non-null
 * String adapter for id, a nullable String adapter for the seven text fields and a nullable Int
 * adapter for the four numeric ones. fromJson collects the values into locals and clears one mask0
 * bit for each optional key it meets. It then uses the plain constructor when every optional key
 * was present. Otherwise it uses Kotlin's defaults constructor, found once by reflection and
 * cached. toJson writes all twelve keys in declaration order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "name",
        "released",
        "thumbnail",
        "season",
        "episode",
        "number",
        "overview",
        "description",
        "rating",
        "runtime"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by all seven optional text fields, not only title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )

    /**
     * Shared by season, episode, number and runtime. A value that isn't an integer fails the whole
     * parse.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "season"
    )

    /**
     * Written once after the first reflective lookup and read by later calls; being volatile makes
     * that write visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<VideoDto>? = null

    /**
     * Capacity 30 equals the 21 + 8 + 1 characters of the resulting text.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("VideoDto").append(')')
    }

    /**
     * Locals start as null so each one shows whether its key arrived; a repeated key simply
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): VideoDto {
        var id: String? = null
        var title: String? = null
        var name: String? = null
        var released: String? = null
        var thumbnail: String? = null
        var season: Int? = null
        var episode: Int? = null
        var number: Int? = null
        var overview: String? = null
        var description: String? = null
        var rating: String? = null
        var runtime: Int? = null
        // Bit n stands for parameter n. Bit 0 is id and is never cleared; bits 1 to 11 are title
        // through runtime.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id gets no mask bit because it has no default. An explicit null throws here,
                    // while a missing key throws after endObject.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    released = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    episode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    number = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    overview = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    runtime = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their nested values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff001 has bits 1 to 11 cleared and bit 0 set, meaning every optional key was seen.
        // Bit 0 stays set because id never touches the mask.
        if (mask0 == 0xfffff001.toInt()) {
            return VideoDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title,
                name = name,
                released = released,
                thumbnail = thumbnail,
                season = season,
                episode = episode,
                number = number,
                overview = overview,
                description = description,
                rating = rating,
                runtime = runtime
            )
        }
        // Example: {"id":"e1","season":1} clears only bit 5, giving 0xffffffdf. The other set bits
        // tell Kotlin to use the null defaults for the ten absent fields. The 14 parameter types
        // are the twelve properties, the Int mask and the marker class, in that order.
        val localConstructor = constructorRef ?: VideoDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // id is checked again here because this path also needs a non-null value. mask0 and a null
        // marker follow the properties.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title,
            name,
            released,
            thumbnail,
            season,
            episode,
            number,
            overview,
            description,
            rating,
            runtime,
            mask0,
            null
        )
    }

    /**
     * A null value throws. Null fields are emitted or dropped according to the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: VideoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("released")
        nullableStringAdapter.toJson(writer, value_.released)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("number")
        nullableIntAdapter.toJson(writer, value_.number)
        writer.name("overview")
        nullableStringAdapter.toJson(writer, value_.overview)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("rating")
        nullableStringAdapter.toJson(writer, value_.rating)
        writer.name("runtime")
        nullableIntAdapter.toJson(writer, value_.runtime)
        writer.endObject()
    }
}
