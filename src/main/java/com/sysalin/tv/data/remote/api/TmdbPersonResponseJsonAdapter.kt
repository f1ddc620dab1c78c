/*
 * Converts TmdbPersonResponse to and from JSON with Moshi; id is a required Int, and the seven
 * text fields are optional strings that share one adapter. fromJson fails if id is absent or null
 * and tracks in mask0 which optional keys were present. It picks the primary constructor when
 * every optional key was read, or else a cached reflective constructor that fills the rest with
 * defaults. toJson writes every key, with id going through the non-null Int adapter.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbPersonResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbPersonResponse>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "biography",
        "birthday",
        "deathday",
        "place_of_birth",
        "profile_path",
        "known_for_department"
    )

    /**
     * Used for id alone; the id branch in fromJson turns a null result into an error instead of
     * storing it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * Shared by all seven optional string properties; the "name" label only appears in lookup
     * errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    /**
     * Caches the defaults constructor; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TmdbPersonResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TmdbPersonResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbPersonResponse {
        var id: Int? = null
        var name: String? = null
        var biography: String? = null
        var birthday: String? = null
        var deathday: String? = null
        var placeOfBirth: String? = null
        var profilePath: String? = null
        var knownForDepartment: String? = null
        // Bit i stands for constructor parameter i. id, at bit 0, has no default, so its bit is
        // never cleared and only bits 1 to 7 change.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null here is an error because id has no default to fall back on;
                    // unexpectedNull names the key and the reader's path.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    biography = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    birthday = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    deathday = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    placeOfBirth = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    profilePath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    knownForDepartment = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Skipping the unknown key and then its value keeps the reader on the next
                    // name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff01 has every optional bit cleared with bit 0 left set. Example: the keys id,
        // name and profile_path give -1 and ~0x2 and ~0x40 = 0xffffffbd, so the reflective
        // constructor runs, and biography, birthday, deathday, place_of_birth and
        // known_for_department take their default null.
        if (mask0 == 0xffffff01.toInt()) {
            // The id check runs after the whole object is read, so missingProperty reports an
            // object that had no id key at all.
            return TmdbPersonResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                biography = biography,
                birthday = birthday,
                deathday = deathday,
                placeOfBirth = placeOfBirth,
                profilePath = profilePath,
                knownForDepartment = knownForDepartment
            )
        }
        // id is a primitive int here to match the non-null Int property; the mask Int and the
        // marker follow the eight properties.
        val localConstructor = constructorRef ?: TmdbPersonResponse::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Applies the same absent-id check as the direct path, so both routes reject an object
        // without id.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            biography,
            birthday,
            deathday,
            placeOfBirth,
            profilePath,
            knownForDepartment,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbPersonResponse?) {
        // Rejects a null value; the nullSafe wrapper is needed to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("biography")
        nullableStringAdapter.toJson(writer, value_.biography)
        writer.name("birthday")
        nullableStringAdapter.toJson(writer, value_.birthday)
        writer.name("deathday")
        nullableStringAdapter.toJson(writer, value_.deathday)
        writer.name("place_of_birth")
        nullableStringAdapter.toJson(writer, value_.placeOfBirth)
        writer.name("profile_path")
        nullableStringAdapter.toJson(writer, value_.profilePath)
        writer.name("known_for_department")
        nullableStringAdapter.toJson(writer, value_.knownForDepartment)
        writer.endObject()
    }
}
