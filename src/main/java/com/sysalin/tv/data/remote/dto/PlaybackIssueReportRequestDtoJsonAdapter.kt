/*
 * Converts PlaybackIssueReportRequestDto to and from a JSON object with twelve named keys, handing
 * each nested value to an adapter obtained from the Moshi instance at construction. Reading stores
 * each value in a local variable and records in a bit mask which of the two optional properties
 * appeared. After the object closes, it builds the DTO through the primary constructor or through
 * a reflected defaults constructor that is looked up once and cached. Writing emits the same
 * twelve keys in a fixed order. The ten required properties must be present and non-null, or
 * reading throws.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The only mutable state is the cached constructor, so one instance can serve repeated reads and
 * writes.
 */
class PlaybackIssueReportRequestDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaybackIssueReportRequestDto>() {
    /**
     * The position of each name here is the index selectName returns, so indices 0 to 11 in
     * fromJson must stay aligned with this list; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "schemaVersion", "createdAtMs", "app", "device", "content",
            "stream", "player", "loading", "error", "diagnostics",
            "playbackSettings", "playbackAnalytics", 
        )

    /**
     * Each delegate adapter is resolved once per instance and shared by fromJson and toJson.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "schemaVersion")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "createdAtMs")

    private val playbackIssueAppDtoAdapter: JsonAdapter<PlaybackIssueAppDto> =
        moshi.adapter(PlaybackIssueAppDto::class.java, emptySet(), "app")

    private val playbackIssueDeviceDtoAdapter: JsonAdapter<PlaybackIssueDeviceDto> =
        moshi.adapter(PlaybackIssueDeviceDto::class.java, emptySet(), "device")

    private val playbackIssueContentDtoAdapter: JsonAdapter<PlaybackIssueContentDto> =
        moshi.adapter(PlaybackIssueContentDto::class.java, emptySet(), "content")

    private val playbackIssueStreamDtoAdapter: JsonAdapter<PlaybackIssueStreamDto> =
        moshi.adapter(PlaybackIssueStreamDto::class.java, emptySet(), "stream")

    private val playbackIssuePlayerDtoAdapter: JsonAdapter<PlaybackIssuePlayerDto> =
        moshi.adapter(PlaybackIssuePlayerDto::class.java, emptySet(), "player")

    private val playbackIssueLoadingDtoAdapter: JsonAdapter<PlaybackIssueLoadingDto> =
        moshi.adapter(PlaybackIssueLoadingDto::class.java, emptySet(), "loading")

    private val playbackIssueErrorDtoAdapter: JsonAdapter<PlaybackIssueErrorDto> =
        moshi.adapter(PlaybackIssueErrorDto::class.java, emptySet(), "error")

    private val playbackIssueDiagnosticsDtoAdapter: JsonAdapter<PlaybackIssueDiagnosticsDto> =
        moshi.adapter(PlaybackIssueDiagnosticsDto::class.java, emptySet(), "diagnostics")

    /**
     * The declared type is nullable, so fromJson stores a null result from this adapter instead of
     * throwing, and toJson may pass it a null property.
     */
    private val nullablePlaybackIssuePlaybackSettingsDtoAdapter:
        JsonAdapter<PlaybackIssuePlaybackSettingsDto?> =
        moshi.adapter(
            PlaybackIssuePlaybackSettingsDto::class.java,
            emptySet(), "playbackSettings"
        )

    private val nullablePlaybackIssuePlaybackAnalyticsDtoAdapter:
        JsonAdapter<PlaybackIssuePlaybackAnalyticsDto?> =
        moshi.adapter(
            PlaybackIssuePlaybackAnalyticsDto::class.java,
            emptySet(), "playbackAnalytics"
        )

    @Volatile
    private var constructorRef: Constructor<PlaybackIssueReportRequestDto>? = null

    /**
     * Returns a fixed label naming the target type; the buildString capacity is exactly that
     * label's length.
     */
    override fun toString(): String =
        buildString("GeneratedJsonAdapter(PlaybackIssueReportRequestDto)".length) {
            append("GeneratedJsonAdapter(").append("PlaybackIssueReportRequestDto").append(')')
        }

    /**
     * Reads one JSON object whose keys may come in any order; a repeated key overwrites the
     * earlier value, and a required key that never appears throws missingProperty only once the
     * whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): PlaybackIssueReportRequestDto {
        // A null local means the key was absent; for the two optional properties it may also mean
        // the JSON value was an explicit null.
        var schemaVersion: Int? = null
        var createdAtMs: Long? = null
        var app: PlaybackIssueAppDto? = null
        var device: PlaybackIssueDeviceDto? = null
        var content: PlaybackIssueContentDto? = null
        var stream: PlaybackIssueStreamDto? = null
        var player: PlaybackIssuePlayerDto? = null
        var loading: PlaybackIssueLoadingDto? = null
        var error: PlaybackIssueErrorDto? = null
        var diagnostics: PlaybackIssueDiagnosticsDto? = null
        var playbackSettings: PlaybackIssuePlaybackSettingsDto? = null
        var playbackAnalytics: PlaybackIssuePlaybackAnalyticsDto? = null
        // Starts with every bit set, and each bit still set after the loop marks an optional
        // property that never appeared. A key present with an explicit null still clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching option index, or -1 for a name not in options. For
            // -1, the name and its whole value, nested or not, are skipped.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> {
                    // A required key whose value is JSON null is rejected here with
                    // unexpectedNull, so the error names a null value rather than an absent
                    // property.
                    schemaVersion = intAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("schemaVersion", "schemaVersion", reader)
                }

                1 -> {
                    createdAtMs = longAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("createdAtMs", "createdAtMs", reader)
                }

                2 -> {
                    app = playbackIssueAppDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("app", "app", reader)
                }

                3 -> {
                    device = playbackIssueDeviceDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("device", "device", reader)
                }

                4 -> {
                    content = playbackIssueContentDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("content", "content", reader)
                }

                5 -> {
                    stream = playbackIssueStreamDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("stream", "stream", reader)
                }

                6 -> {
                    player = playbackIssuePlayerDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("player", "player", reader)
                }

                7 -> {
                    loading = playbackIssueLoadingDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("loading", "loading", reader)
                }

                8 -> {
                    error = playbackIssueErrorDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("error", "error", reader)
                }

                9 -> {
                    diagnostics = playbackIssueDiagnosticsDtoAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("diagnostics", "diagnostics", reader)
                }

                10 -> {
                    playbackSettings = nullablePlaybackIssuePlaybackSettingsDtoAdapter.fromJson(
                        reader
                    )
                    // Clears only bit 10 (value 1024): -1 and 0xfffffbff gives 0xfffffbff.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    playbackAnalytics = nullablePlaybackIssuePlaybackAnalyticsDtoAdapter.fromJson(
                        reader
                    )
                    // Clears bit 11 (value 2048); with both optional keys read, the mask becomes
                    // 0xfffff3ff, the value the check below compares against.
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

            }
        }
        // Required-property checks run after the closing brace is consumed, so an incomplete
        // object is read to its end before missingProperty is thrown.
        reader.endObject()
        // Both optional properties present: call the primary constructor; otherwise let defaults apply
        if (mask0 == 0xfffff3ff.toInt()) {
            // Both optional values are passed exactly as read, null included, so their declared
            // defaults are not applied on this path.
            return PlaybackIssueReportRequestDto(
                schemaVersion = schemaVersion ?: throw
                Util.missingProperty("schemaVersion", "schemaVersion", reader),
                createdAtMs = createdAtMs ?: throw
                Util.missingProperty("createdAtMs", "createdAtMs", reader),
                app = app ?: throw Util.missingProperty("app", "app", reader),
                device = device ?: throw Util.missingProperty("device", "device", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                stream = stream ?: throw Util.missingProperty("stream", "stream", reader),
                player = player ?: throw Util.missingProperty("player", "player", reader),
                loading = loading ?: throw Util.missingProperty("loading", "loading", reader),
                error = error ?: throw Util.missingProperty("error", "error", reader),
                diagnostics = diagnostics ?: throw
                Util.missingProperty("diagnostics", "diagnostics", reader),
                playbackSettings = playbackSettings,
                playbackAnalytics = playbackAnalytics
            )
        } else {
            // The defaults constructor Kotlin provides for classes with default parameter values
            // takes the twelve properties, then an int mask, then a marker parameter. Example: if
            // only playbackSettings appeared, mask0 is 0xfffffbff and bit 11 stays set, so
            // playbackAnalytics gets its declared default and the null passed for it is ignored.
            @Suppress("UNCHECKED_CAST") val localConstructor:
            Constructor<PlaybackIssueReportRequestDto> = constructorRef
                ?: PlaybackIssueReportRequestDto::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    PlaybackIssueAppDto::class.java,
                    PlaybackIssueDeviceDto::class.java,
                    PlaybackIssueContentDto::class.java,
                    PlaybackIssueStreamDto::class.java,
                    PlaybackIssuePlayerDto::class.java,
                    PlaybackIssueLoadingDto::class.java,
                    PlaybackIssueErrorDto::class.java,
                    PlaybackIssueDiagnosticsDto::class.java,
                    PlaybackIssuePlaybackSettingsDto::class.java,
                    PlaybackIssuePlaybackAnalyticsDto::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Caching the constructor lets later reads skip getDeclaredConstructor.
                    constructorRef = it
                }
            // Required values are checked in parameter order, so when several are missing, the
            // first one in this list is reported. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                schemaVersion ?: throw Util.missingProperty("schemaVersion", "schemaVersion", reader),
                createdAtMs ?: throw Util.missingProperty("createdAtMs", "createdAtMs", reader),
                app ?: throw Util.missingProperty("app", "app", reader),
                device ?: throw Util.missingProperty("device", "device", reader),
                content ?: throw Util.missingProperty("content", "content", reader),
                stream ?: throw Util.missingProperty("stream", "stream", reader),
                player ?: throw Util.missingProperty("player", "player", reader),
                loading ?: throw Util.missingProperty("loading", "loading", reader),
                error ?: throw Util.missingProperty("error", "error", reader),
                diagnostics ?: throw Util.missingProperty("diagnostics", "diagnostics", reader),
                playbackSettings,
                playbackAnalytics,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under its key, in the same order as options; a null value_ throws
     * rather than producing JSON null, which is why the message points to nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PlaybackIssueReportRequestDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("schemaVersion")
        intAdapter.toJson(writer, value_.schemaVersion)
        writer.name("createdAtMs")
        longAdapter.toJson(writer, value_.createdAtMs)
        writer.name("app")
        playbackIssueAppDtoAdapter.toJson(writer, value_.app)
        writer.name("device")
        playbackIssueDeviceDtoAdapter.toJson(writer, value_.device)
        writer.name("content")
        playbackIssueContentDtoAdapter.toJson(writer, value_.content)
        writer.name("stream")
        playbackIssueStreamDtoAdapter.toJson(writer, value_.stream)
        writer.name("player")
        playbackIssuePlayerDtoAdapter.toJson(writer, value_.player)
        writer.name("loading")
        playbackIssueLoadingDtoAdapter.toJson(writer, value_.loading)
        writer.name("error")
        playbackIssueErrorDtoAdapter.toJson(writer, value_.error)
        writer.name("diagnostics")
        playbackIssueDiagnosticsDtoAdapter.toJson(writer, value_.diagnostics)
        // Both optional names are always written. Whether a null value appears as JSON null or the
        // name is dropped depends on the writer's serializeNulls setting.
        writer.name("playbackSettings")
        nullablePlaybackIssuePlaybackSettingsDtoAdapter.toJson(writer, value_.playbackSettings)
        writer.name("playbackAnalytics")
        nullablePlaybackIssuePlaybackAnalyticsDtoAdapter.toJson(writer, value_.playbackAnalytics)
        writer.endObject()
    }
}
