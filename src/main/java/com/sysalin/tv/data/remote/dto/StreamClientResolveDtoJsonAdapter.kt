/*
 * Converts between JSON objects and StreamClientResolveDto, reading and writing eighteen named
 * fields, each of which may be null. fromJson walks the object's keys and matches each one against
 * the fixed options list. It decodes each value with one of the shared per-type adapters and
 * clears that field's bit in a mask. When every field appeared, the primary constructor is called
 * directly; otherwise a constructor that accepts a mask is found once, cached in constructorRef,
 * and lets the class's own defaults fill the absent fields. toJson writes all eighteen names back
 * in the same order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only to look up the delegate adapters while the fields are initialised; it is not
 * kept as a property.
 */
class StreamClientResolveDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamClientResolveDto>() {
    /**
     * Position in this list is both the index selectName returns and the bit number cleared in
     * mask0, so reordering, adding or removing a name must be matched in fromJson's branches and
     * constructor call.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "type",
            "infoHash",
            "fileIdx",
            "magnetUri",
            "sources",
            "torrentName",
            "filename",
            "mediaType",
            "mediaId",
            "mediaOnlyId",
            "title",
            "season",
            "episode",
            "service",
            "serviceIndex",
            "serviceExtension",
            "isCached",
            "stream"
        )

    /**
     * One String? adapter serves all eleven string fields, even though it is looked up under the
     * name type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "type"
        )

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null decodes to null; fileIdx,
     * season, episode and serviceIndex all share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "fileIdx"
        )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "sources"
        )

    /**
     * Boxed Boolean, so a JSON null for isCached decodes to null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "isCached"
        )

    private val nullableStreamClientResolveStreamDtoAdapter: JsonAdapter<StreamClientResolveStreamDto?> =
        moshi.adapter(StreamClientResolveStreamDto::class.java, emptySet(), "stream")

    /**
     * Cache for the mask-taking constructor, filled the first time an object arrives with some
     * field missing. If two threads miss at once, each looks it up and the later write replaces
     * the earlier with an equivalent one.
     */
    @Volatile
    private var constructorRef: Constructor<StreamClientResolveDto>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(${"StreamClientResolveDto"})"

    /**
     * A key not in options is skipped along with its value, and a repeated key overwrites the
     * earlier value. An explicit JSON null still clears that field's bit, so it counts as present
     * and replaces the class default with null.
     */
    override fun fromJson(reader: JsonReader): StreamClientResolveDto {
        var type: String? = null
        var infoHash: String? = null
        var fileIdx: Int? = null
        var magnetUri: String? = null
        var sources: List<String>? = null
        var torrentName: String? = null
        var filename: String? = null
        var mediaType: String? = null
        var mediaId: String? = null
        var mediaOnlyId: String? = null
        var title: String? = null
        var season: Int? = null
        var episode: Int? = null
        var service: String? = null
        var serviceIndex: Int? = null
        var serviceExtension: String? = null
        var isCached: Boolean? = null
        var stream: StreamClientResolveStreamDto? = null

        // Starts with all 32 bits set. Field i clears bit i when its key is read, so any bit among
        // 0 to 17 that is still set marks a field absent from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index into options, or -1 for an unknown name.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // Each branch clears the bit equal to its option index; for example, index 2
                    // (fileIdx) clears 0x4 by and-ing with 0xfffffffb.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    infoHash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fileIdx = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    magnetUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    sources = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    torrentName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    mediaType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    mediaId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    mediaOnlyId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    season = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    episode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    service = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    serviceIndex = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    serviceExtension = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    isCached = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    stream = nullableStreamClientResolveStreamDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffc0000 is -1 with bits 0 to 17 cleared, the value reached only when all eighteen
        // keys were seen. JSON carrying just type and infoHash leaves 0xfffffffc instead and takes
        // the else branch.
        if (mask0 == 0xfffc0000.toInt()) {
            return StreamClientResolveDto(
                type = type,
                infoHash = infoHash,
                fileIdx = fileIdx,
                magnetUri = magnetUri,
                sources = sources,
                torrentName = torrentName,
                filename = filename,
                mediaType = mediaType,
                mediaId = mediaId,
                mediaOnlyId = mediaOnlyId,
                title = title,
                season = season,
                episode = episode,
                service = service,
                serviceIndex = serviceIndex,
                serviceExtension = serviceExtension,
                isCached = isCached,
                stream = stream,
            )
        } else {
            // The signature is the eighteen field types in declaration order, then an int mask and
            // the marker type, which matches the extra constructor Kotlin provides for a class
            // with default parameter values. Any mismatch with the class's real parameter list
            // makes getDeclaredConstructor throw NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StreamClientResolveDto> =
                this.constructorRef ?:
                    StreamClientResolveDto::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        String::class.java, List::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                        String::class.java, Boolean::class.javaObjectType,
                        StreamClientResolveStreamDto::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }

            // mask0 tells the constructor which arguments to ignore in favour of defaults. With
            // 0xfffffffc, type and infoHash are taken as passed and the other sixteen get their
            // declared defaults. The trailing null fills the marker parameter, and an exception
            // thrown by the constructor arrives wrapped in InvocationTargetException.
            return localConstructor.newInstance(
                type, infoHash, fileIdx, magnetUri, sources, torrentName,
                filename, mediaType, mediaId, mediaOnlyId, title, season,
                episode, service, serviceIndex, serviceExtension, isCached,
                stream, mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: StreamClientResolveDto?) {
        // A null value is rejected rather than written; callers that need a null written must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in options order, whether or not it holds a value. A null goes
        // through its nullable adapter, and the writer's serializeNulls setting decides whether
        // that name and null appear in the output.
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("infoHash")
        nullableStringAdapter.toJson(writer, value_.infoHash)
        writer.name("fileIdx")
        nullableIntAdapter.toJson(writer, value_.fileIdx)
        writer.name("magnetUri")
        nullableStringAdapter.toJson(writer, value_.magnetUri)
        writer.name("sources")
        nullableListOfStringAdapter.toJson(writer, value_.sources)
        writer.name("torrentName")
        nullableStringAdapter.toJson(writer, value_.torrentName)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("mediaType")
        nullableStringAdapter.toJson(writer, value_.mediaType)
        writer.name("mediaId")
        nullableStringAdapter.toJson(writer, value_.mediaId)
        writer.name("mediaOnlyId")
        nullableStringAdapter.toJson(writer, value_.mediaOnlyId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("season")
        nullableIntAdapter.toJson(writer, value_.season)
        writer.name("episode")
        nullableIntAdapter.toJson(writer, value_.episode)
        writer.name("service")
        nullableStringAdapter.toJson(writer, value_.service)
        writer.name("serviceIndex")
        nullableIntAdapter.toJson(writer, value_.serviceIndex)
        writer.name("serviceExtension")
        nullableStringAdapter.toJson(writer, value_.serviceExtension)
        writer.name("isCached")
        nullableBooleanAdapter.toJson(writer, value_.isCached)
        writer.name("stream")
        // The nested stream object is written by its own adapter, obtained from Moshi at
        // construction, so its layout is defined there rather than here.
        nullableStreamClientResolveStreamDtoAdapter.toJson(writer, value_.stream)
        writer.endObject()
    }
}
