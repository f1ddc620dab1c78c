package com.sysalin.tv.domain.model

/**
 * The debrid providers' settings: which API keys are set, whether debrid is on and which service
 * resolves first, whether the cloud library shows, and how streams resolved through a provider
 * are ordered and shown.
 */
data class DebridSettings(
    val torboxApiKey: String = "",
    val premiumizeApiKey: String = "",
    val realDebridApiKey: String = "",
    /** Off, no service resolves or checks streams (the keys stay). */
    val enabled: Boolean = true,
    /** The id of the service that resolves a stream naming none ("" is the first with a key). */
    val preferredProvider: String = "",
    val cloudLibraryEnabled: Boolean = false,
    /** How many of a stream list's debrid streams are resolved ahead (instant playback); 0 is off. */
    val instantPlaybackStreamCount: Int = 0,
    val streamPreferences: DebridStreamPreferences = DebridStreamPreferences()
)

/**
 * How debrid streams are sorted, whether uncached ones are listed, the templates their names
 * and descriptions are made from (blank keeps the add-on's own; see DebridStreamTemplateEngine),
 * and the rules that hide, limit and rank them (see DirectDebridStreamFilter). A 0 or blank rule
 * is off.
 */
data class DebridStreamPreferences(
    val sortMode: String = "default",
    val showUncached: Boolean = true,
    val nameTemplate: String = "",
    val descriptionTemplate: String = "",
    /** The lowest vertical resolution listed (720, 1080, 2160). */
    val minQuality: Int = 0,
    /** The only video codec listed, as the encodes picker names it ("AVC", "HEVC", "AV1"). */
    val codec: String = "",
    val hdr: DebridFeatureFilter = DebridFeatureFilter.ANY,
    val dolbyVision: DebridFeatureFilter = DebridFeatureFilter.ANY,
    val sizeMinGb: Int = 0,
    val sizeMaxGb: Int = 0,
    val maxResults: Int = 0,
    val perQualityLimit: Int = 0,
    val perResolutionLimit: Int = 0,
    /** The choices of each picker; a picker without any is off. */
    val picks: Map<DebridStreamPicker, Set<String>> = emptyMap()
)

/** Whether streams with a feature (HDR, Dolby Vision) are listed with the others, alone, or not at all. */
enum class DebridFeatureFilter { ANY, ONLY, EXCLUDE }

/** What a picker's choices do to the debrid streams that have one: rank them higher, list only them, or hide them. */
enum class DebridPickerMode { PREFERRED, REQUIRED, EXCLUDED }

/** What a picker chooses among: the tags a stream's names tell (release groups are typed in). */
enum class DebridStreamAttribute { QUALITIES, RESOLUTIONS, ENCODES, VISUAL_TAGS, AUDIO_TAGS, AUDIO_CHANNELS, LANGUAGES, RELEASE_GROUPS }

/** One of the stream pickers; [key] names it in the settings store. */
data class DebridStreamPicker(val mode: DebridPickerMode, val attribute: DebridStreamAttribute) {
    val key: String get() = "${mode}_$attribute".lowercase()
}
