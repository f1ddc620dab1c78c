/*
 * Reads and writes ScraperInfo as a JSON object with Moshi, using one key per field under the
 * field's own name. fromJson gathers values into locals and records in mask0 which of the
 * defaulted fields appeared. It then calls the primary constructor when every one of them did.
 * Otherwise it calls Kotlin's defaults constructor with that mask, so absent fields take their
 * declared defaults; this constructor is looked up by reflection once and cached in
 * constructorRef. toJson writes the fields in declaration order for fromJson to read back.
 */
package com.sysalin.tv.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScraperInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ScraperInfo>() {

    /**
     * The when-branches in fromJson match on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "repositoryId",
        "version",
        "description",
        "filename",
        "supportedTypes",
        "enabled"
    )

    /**
     * One non-null String adapter serves id, name, repositoryId, version and filename; a JSON null
     * read through it makes fromJson throw unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * description is the only field that may be null, so a JSON null passes straight through to
     * the object.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )

    /**
     * The parameterized type keeps the String element type that List::class alone would lose.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "supportedTypes"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "enabled"
    )

    @Volatile
    private var constructorRef: Constructor<ScraperInfo>? = null

    /**
     * 33 is the exact length of the result: 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ScraperInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ScraperInfo {
        var id: String? = null
        var name: String? = null
        var repositoryId: String? = null
        var version: String? = null
        var description: String? = null
        var filename: String? = null
        var supportedTypes: List<String>? = null
        // false only fills the primitive slot; when the key is absent, bit 7 stays set and the
        // constructor applies the declared default true instead.
        var enabled: Boolean? = false
        // All bits start set, and bit i is cleared when parameter i's key is read; only bits 3 to
        // 7 (version, description, filename, supportedTypes, enabled) are checked, as only those
        // parameters have defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    // A required key throws here on an explicit null, and after the loop when it
                    // is absent.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                2 -> {
                    repositoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repositoryId", "repositoryId", reader)
                }
                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    // Clears bit 3 (0x8), version's parameter index.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filename", "filename", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    supportedTypes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportedTypes", "supportedTypes", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unlisted keys are skipped with their values, so extra JSON fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff07 is -1 with 0x08+0x10+0x20+0x40+0x80 = 0xF8 cleared, meaning all five
        // defaulted keys were read; the !! below therefore cannot fail.
        if (mask0 == 0xffffff07.toInt()) {
            return ScraperInfo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                repositoryId = repositoryId ?: throw Util.missingProperty("repositoryId", "repositoryId", reader),
                version = version!!,
                description = description,
                filename = filename!!,
                supportedTypes = supportedTypes!!,
                enabled = enabled!!
            )
        }
        // The eight field types, then the int mask and the marker Kotlin appends to its defaults
        // constructor; Boolean and Int use primitive types to match that signature.
        val localConstructor = constructorRef ?: ScraperInfo::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Example: {"id":"a","name":"b","repositoryId":"r","enabled":false} leaves mask0 at
        // 0xffffff7f, so version, description, filename and supportedTypes take their defaults,
        // ignoring their null locals, while enabled stays false.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            repositoryId ?: throw Util.missingProperty("repositoryId", "repositoryId", reader),
            version,
            description,
            filename,
            supportedTypes,
            enabled,
            mask0,
            null
        )
    }

    /**
     * Writes all eight keys in declaration order; a null object is rejected rather than written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ScraperInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("repositoryId")
        stringAdapter.toJson(writer, value_.repositoryId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.name("supportedTypes")
        listOfStringAdapter.toJson(writer, value_.supportedTypes)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }
}
