/*
 * Converts one company from a TMDB company search reply to TmdbCompanySearchResult and back for
 * Moshi. fromJson requires id and tracks in a bit mask which of name, logo_path and origin_country
 * appeared. When all three appeared, it calls the plain constructor. Otherwise it calls a
 * reflective defaults constructor that it looks up once and keeps in constructorRef. toJson writes
 * the four keys in a fixed order.
 */
package com.sysalin.tv.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TmdbCompanySearchResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TmdbCompanySearchResult>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "logo_path",
        "origin_country"
    )

    /**
     * Adapter for the required id. A null from it is turned into an error in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "id"
    )

    /**
     * This one string adapter serves name, logo_path and origin_country.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<TmdbCompanySearchResult>? = null

    /**
     * Capacity 45 is the exact label length: 21 characters of prefix, 23 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TmdbCompanySearchResult").append(')')
    }

    override fun fromJson(reader: JsonReader): TmdbCompanySearchResult {
        var id: Int? = null
        var name: String? = null
        var logoPath: String? = null
        var originCountry: String? = null
        // Bit i maps to constructor parameter i, and a set bit requests that parameter's default.
        // Bit 0 (id) is never cleared because id has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "id": null fails immediately through Util.unexpectedNull.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffd clears bit 1 for name. logoPath and originCountry clear bits 2
                    // and 3 below.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    logoPath = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    originCountry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // An unknown key is left unread by selectName, so its name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 means bits 1 to 3 are cleared, so all three optional keys appeared. Example:
        // {"id":7,"name":"B","logo_path":null} gives 0xfffffff9, so originCountry falls back to
        // its default.
        if (mask0 == 0xfffffff1.toInt()) {
            return TmdbCompanySearchResult(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                logoPath = logoPath,
                originCountry = originCountry
            )
        }
        // Kotlin's defaults constructor takes the four properties, the Int mask and a marker
        // parameter. Set bits pick the declared defaults.
        val localConstructor = constructorRef ?: TmdbCompanySearchResult::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // A missing id key fails here through Util.missingProperty. The last null fills the marker
        // slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            logoPath,
            originCountry,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TmdbCompanySearchResult?) {
        // A null value is refused. Wrap this adapter with nullSafe() to accept it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("logo_path")
        nullableStringAdapter.toJson(writer, value_.logoPath)
        writer.name("origin_country")
        nullableStringAdapter.toJson(writer, value_.originCountry)
        writer.endObject()
    }
}
