/*
 * Moshi JSON adapter for StreamDto, a stream entry with eleven nullable fields, two of them nested
 * objects. Building the adapter asks Moshi for adapters for BehaviorHintsDto and
 * StreamClientResolveDto, so both types must be resolvable when this adapter is created. fromJson
 * matches keys through options, decodes into locals and clears one mask bit per field. It then
 * builds the DTO through the plain constructor or, when keys are missing, the cached reflected
 * defaults constructor; toJson writes all eleven keys.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamDto>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "title",
        "description",
        "url",
        "ytId",
        "infoHash",
        "fileIdx",
        "externalUrl",
        "sources",
        "behaviorHints",
        "clientResolve"
    )

    /**
     * One adapter for all seven String? properties, from name through externalUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Boxed Int, so fileIdx may be JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "fileIdx"
    )

    /**
     * Carries the String element type for sources through a parameterized List type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "sources"
    )

    /**
     * The nested objects are decoded by whatever adapters Moshi supplies for their types; an
     * exception inside them propagates and aborts the whole StreamDto read.
     */
    private val nullableBehaviorHintsDtoAdapter: JsonAdapter<BehaviorHintsDto?> = moshi.adapter(
        BehaviorHintsDto::class.java,
        emptySet(),
        "behaviorHints"
    )

    private val nullableStreamClientResolveDtoAdapter: JsonAdapter<StreamClientResolveDto?> = moshi.adapter(
        StreamClientResolveDto::class.java,
        emptySet(),
        "clientResolve"
    )

    @Volatile
    private var constructorRef: Constructor<StreamDto>? = null

    /**
     * 31 is the exact length: 21 for the prefix, 9 for the class name, 1 for the bracket.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("StreamDto").append(')')
    }

    override fun fromJson(reader: JsonReader): StreamDto {
        var name: String? = null
        var title: String? = null
        var description: String? = null
        var url: String? = null
        var ytId: String? = null
        var infoHash: String? = null
        var fileIdx: Int? = null
        var externalUrl: String? = null
        var sources: List<String>? = null
        var behaviorHints: BehaviorHintsDto? = null
        var clientResolve: StreamClientResolveDto? = null
        // Bit i tracks option index i, from 0 for name to 10 for clientResolve; all bits start
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    ytId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    infoHash = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    fileIdx = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    externalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    sources = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    behaviorHints = nullableBehaviorHintsDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    clientResolve = nullableStreamClientResolveDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown keys are left unconsumed by selectName, so the name and its whole
                    // value, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has bits 0 to 10 clear, reached only when all eleven keys were read. A stream
        // with only name, title, url and behaviorHints yields 0xfffffdf4 instead and takes the
        // defaults path.
        if (mask0 == 0xfffff800.toInt()) {
            return StreamDto(
                name = name,
                title = title,
                description = description,
                url = url,
                ytId = ytId,
                infoHash = infoHash,
                fileIdx = fileIdx,
                externalUrl = externalUrl,
                sources = sources,
                behaviorHints = behaviorHints,
                clientResolve = clientResolve
            )
        }
        // The synthetic constructor's parameter list mirrors the eleven properties, with a boxed
        // Int for fileIdx, followed by a primitive int mask and the marker type.
        val localConstructor = constructorRef ?: StreamDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            List::class.java,
            BehaviorHintsDto::class.java,
            StreamClientResolveDto::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Set mask bits tell the constructor to use the declared null default at those positions;
        // the null after the mask fills the marker parameter.
        return localConstructor.newInstance(
            name,
            title,
            description,
            url,
            ytId,
            infoHash,
            fileIdx,
            externalUrl,
            sources,
            behaviorHints,
            clientResolve,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in declaration order; null properties are named but dropped unless the
        // writer serializes nulls.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("ytId")
        nullableStringAdapter.toJson(writer, value_.ytId)
        writer.name("infoHash")
        nullableStringAdapter.toJson(writer, value_.infoHash)
        writer.name("fileIdx")
        nullableIntAdapter.toJson(writer, value_.fileIdx)
        writer.name("externalUrl")
        nullableStringAdapter.toJson(writer, value_.externalUrl)
        writer.name("sources")
        nullableListOfStringAdapter.toJson(writer, value_.sources)
        writer.name("behaviorHints")
        nullableBehaviorHintsDtoAdapter.toJson(writer, value_.behaviorHints)
        writer.name("clientResolve")
        nullableStreamClientResolveDtoAdapter.toJson(writer, value_.clientResolve)
        writer.endObject()
    }
}
