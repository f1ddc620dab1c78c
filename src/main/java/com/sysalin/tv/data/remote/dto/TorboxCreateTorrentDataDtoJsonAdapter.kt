/*
 * Reads and writes the create-torrent data object as JSON through Moshi. fromJson walks the object
 * key by key and matches each name by its index in options. It decodes values with two shared
 * nullable adapters and records in a bitmask which keys appeared. The mask then chooses between
 * the plain constructor and a cached reflective constructor that fills in defaults. toJson writes
 * all four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TorboxCreateTorrentDataDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TorboxCreateTorrentDataDto>() {

    /**
     * The index of each name here is the branch number that selectName returns in fromJson, so
     * this order must match the when cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "torrent_id",
        "id",
        "hash",
        "auth_id"
    )

    /**
     * The boxed Int type lets a JSON null decode to null; both torrent_id and id share this
     * adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "torrentId"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "hash"
    )

    /**
     * Caches the reflective constructor; two threads racing on first use only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TorboxCreateTorrentDataDto>? = null

    override fun fromJson(reader: JsonReader): TorboxCreateTorrentDataDto? {
        var torrentId: Int? = null
        var id: Int? = null
        var hash: String? = null
        var authId: String? = null
        // All bits start set; reading a key clears its bit, even when the value is an explicit
        // null.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Names not in options give -1, and their value is skipped whole so the reader stays
            // aligned.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    torrentId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    hash = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    authId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // -16 is -1 with the low four bits cleared, meaning all four keys were read and no
        // defaults are needed.
        if (mask == -16) {
            return TorboxCreateTorrentDataDto(
                torrentId = torrentId,
                id = id,
                hash = hash,
                authId = authId
            )
        }

        // If any key was absent, defaults go through the constructor that takes the mask; set bits
        // mark the parameters to default. For example, {"id":5} leaves mask at -1 and not 2, which
        // is -3, so torrentId, hash and authId take their null defaults.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            localConstructor = TorboxCreateTorrentDataDto::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }

        // The trailing null is passed for the marker parameter.
        return localConstructor.newInstance(
            torrentId,
            id,
            hash,
            authId,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TorboxCreateTorrentDataDto?) {
        // Null values are rejected here; callers that need them wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("torrent_id")
        nullableIntAdapter.toJson(writer, value.torrentId)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("hash")
        nullableStringAdapter.toJson(writer, value.hash)
        writer.name("auth_id")
        nullableStringAdapter.toJson(writer, value.authId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TorboxCreateTorrentDataDto"})"
}
