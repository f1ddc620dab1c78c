/*
 * Converts between JSON objects and AddonManifestDto in both directions for Moshi. fromJson walks
 * the object once and matches each key against the options table by index. It stores each value in
 * a local and clears one bit of seenMask for each optional property it reads. It then builds the
 * DTO with the primary constructor when every optional key was present. Otherwise it uses the
 * Kotlin defaults constructor, found once by reflection and cached in constructorRef. toJson
 * writes all fifteen properties in options order through the same member adapters.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class AddonManifestDtoJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<AddonManifestDto>() {
    /**
     * Key order fixes the indexes that selectName returns below: index 0 is id and index 14 is the
     * JSON key _timestamp, which fills the timestamp property. Reordering this list means
     * renumbering the when branches and the mask bits.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
        "id",
        "name",
        "version",
        "description",
        "logo",
        "background",
        "catalogs",
        "resources",
        "types",
        "idPrefixes",
        "behaviorHints",
        "stremioAddonsConfig",
        "language",
        "configVersion",
        "_timestamp",
    )

    /**
     * This and nullableStringAdapter come from the same String lookup, and the name argument
     * labels the field in Moshi's error reporting. The non-null properties reject null themselves
     * in fromJson.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description",
    )

    private val listOfCatalogDescriptorDtoAdapter = moshi.adapter<List<CatalogDescriptorDto>>(
        com.squareup.moshi.Types.newParameterizedType(
            List::class.java,
            CatalogDescriptorDto::class.java,
        ),
        emptySet(),
        "catalogs",
    )

    private val listOfAnyAdapter = moshi.adapter<List<Any>>(
        com.squareup.moshi.Types.newParameterizedType(
            List::class.java,
            Any::class.java,
        ),
        emptySet(),
        "resources",
    )

    /**
     * Shared by types and idPrefixes, both non-null string lists.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        com.squareup.moshi.Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "types",
    )

    private val nullableAddonBehaviorHintsDtoAdapter: com.squareup.moshi.JsonAdapter<AddonBehaviorHintsDto?> = moshi.adapter(
        AddonBehaviorHintsDto::class.java,
        emptySet(),
        "behaviorHints",
    )

    private val nullableStremioAddonsConfigDtoAdapter: com.squareup.moshi.JsonAdapter<StremioAddonsConfigDto?> = moshi.adapter(
        StremioAddonsConfigDto::class.java,
        emptySet(),
        "stremioAddonsConfig",
    )

    /**
     * Serves both configVersion and the _timestamp key; the boxed Long type lets a JSON null come
     * back as null.
     */
    private val nullableLongAdapter: com.squareup.moshi.JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "configVersion",
    )

    @Volatile
    private var constructorRef: Constructor<AddonManifestDto>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): AddonManifestDto {
        // Starts with all 32 bits set, and bit n stands for constructor parameter n. A bit still
        // set at the end tells the defaults constructor to use that parameter's default. Bits 0 to
        // 2 (id, name, version) are never cleared, because those three are required and their
        // absence throws missingProperty instead.
        var seenMask = -1
        var id: String? = null
        var name: String? = null
        var version: String? = null
        var description: String? = null
        var logo: String? = null
        var background: String? = null
        var catalogs: List<CatalogDescriptorDto>? = null
        var resources: List<Any>? = null
        var types: List<String>? = null
        var idPrefixes: List<String>? = null
        var behaviorHints: AddonBehaviorHintsDto? = null
        var stremioAddonsConfig: StremioAddonsConfigDto? = null
        var language: String? = null
        var configVersion: Long? = null
        var timestamp: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key, whose name
            // and value are skipped so extra manifest fields do not fail parsing. A key that
            // appears twice overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // For a required key, an explicit JSON null throws unexpectedNull at once, while
                // an absent key fails only later, at construction, through missingProperty.
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                }

                2 -> {
                    version = stringAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)
                }

                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 (0xFFFFFFF7 is ~8), which marks description as supplied even
                    // when its JSON value was null, so its default is not applied.
                    seenMask = seenMask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    logo = nullableStringAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    background = nullableStringAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    // catalogs and the three lists after it have defaults but reject an explicit
                    // null, and each bit is cleared only after a non-null value was read.
                    catalogs = listOfCatalogDescriptorDtoAdapter.fromJson(reader) ?: throw unexpectedNull("catalogs", "catalogs", reader)
                    seenMask = seenMask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    resources = listOfAnyAdapter.fromJson(reader) ?: throw unexpectedNull("resources", "resources", reader)
                    seenMask = seenMask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    types = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("types_", "types", reader)
                    seenMask = seenMask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    idPrefixes = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("idPrefixes", "idPrefixes", reader)
                    seenMask = seenMask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    behaviorHints = nullableAddonBehaviorHintsDtoAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    stremioAddonsConfig = nullableStremioAddonsConfigDtoAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    configVersion = nullableLongAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    timestamp = nullableLongAdapter.fromJson(reader)
                    seenMask = seenMask and 0xFFFFBFFF.toInt()
                }
            }
        }
        reader.endObject()

        // Every optional property was read, so no defaults need to be applied
        if (seenMask == 0xFFFF8007.toInt()) {
            // 0xFFFF8007 is -1 with bits 3 to 14 cleared, which means all twelve optional keys
            // were seen. The !! on the four lists cannot fail, because their bits are cleared only
            // after non-null reads.
            return AddonManifestDto(
                id = id ?: throw missingProperty("id", "id", reader),
                name = name ?: throw missingProperty("name", "name", reader),
                version = version ?: throw missingProperty("version", "version", reader),
                description = description,
                logo = logo,
                background = background,
                catalogs = catalogs!!,
                resources = resources!!,
                types = types!!,
                idPrefixes = idPrefixes!!,
                behaviorHints = behaviorHints,
                stremioAddonsConfig = stremioAddonsConfig,
                language = language,
                configVersion = configVersion,
                timestamp = timestamp,
            )
        }

        // Reached when at least one optional key was absent. For example, a manifest with only id,
        // name, version and catalogs leaves seenMask at 0xFFFFFFBF, so every optional parameter
        // except catalogs takes its default. The lookup lists the fifteen property types, then the
        // Int mask and the marker type that Kotlin's synthetic defaults constructor expects.
        constructorRef = constructorRef ?: AddonManifestDto::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            AddonBehaviorHintsDto::class.java,
            StremioAddonsConfigDto::class.java,
            String::class.java,
            Long::class.javaObjectType,
            Long::class.javaObjectType,
            Int::class.javaPrimitiveType,
            com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }

        // Absent optional values are passed as null, and the constructor ignores them where their
        // mask bit is set; the final null fills the marker parameter.
        return constructorRef!!.newInstance(
            id ?: throw missingProperty("id", "id", reader),
            name ?: throw missingProperty("name", "name", reader),
            version ?: throw missingProperty("version", "version", reader),
            description,
            logo,
            background,
            catalogs,
            resources,
            types,
            idPrefixes,
            behaviorHints,
            stremioAddonsConfig,
            language,
            configVersion,
            timestamp,
            seenMask,
            null,
        )
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value_: AddonManifestDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, nullable ones included, in options order. Whether a null
        // entry appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("logo")
        nullableStringAdapter.toJson(writer, value_.logo)
        writer.name("background")
        nullableStringAdapter.toJson(writer, value_.background)
        writer.name("catalogs")
        listOfCatalogDescriptorDtoAdapter.toJson(writer, value_.catalogs)
        writer.name("resources")
        listOfAnyAdapter.toJson(writer, value_.resources)
        writer.name("types")
        listOfStringAdapter.toJson(writer, value_.types)
        writer.name("idPrefixes")
        listOfStringAdapter.toJson(writer, value_.idPrefixes)
        writer.name("behaviorHints")
        nullableAddonBehaviorHintsDtoAdapter.toJson(writer, value_.behaviorHints)
        writer.name("stremioAddonsConfig")
        nullableStremioAddonsConfigDtoAdapter.toJson(writer, value_.stremioAddonsConfig)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("configVersion")
        nullableLongAdapter.toJson(writer, value_.configVersion)
        // The timestamp property is written under _timestamp, matching index 14 on read, so a
        // round trip keeps it.
        writer.name("_timestamp")
        nullableLongAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * Capacity 38 is exactly the result's length: 21 characters for GeneratedJsonAdapter(, 16 for
     * AddonManifestDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("AddonManifestDto").append(')')
    }
}
