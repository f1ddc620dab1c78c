/*
 * Converts between JSON objects and PlaybackIssuePlaybackSettingsDto with Moshi, reading and
 * writing 76 named settings that are strings, booleans, ints, nullable strings or floats. fromJson
 * matches each incoming name against a fixed options table and parses its value into a nullable
 * local, using one shared adapter per value type. After the object closes, it either calls the
 * primary constructor or, when addonSubtitleStartupMode was absent, uses a cached Kotlin
 * default-arguments constructor that supplies that value itself. toJson writes the same 76 names
 * back in the same order. The only state kept between calls is the cached constructor, so one
 * instance serves any number of documents.
 */
package com.sysalin.tv.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes a Moshi instance only to obtain the five value adapters once, when the adapter is built;
 * fromJson and toJson then reuse them on every call. Nothing here is derived from the DTO at run
 * time apart from the reflective constructor lookup. Adding, removing or reordering a DTO property
 * therefore means updating options, the fromJson locals and branches, both construction paths, the
 * parameter-type list and toJson together.
 */
public class PlaybackIssuePlaybackSettingsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaybackIssuePlaybackSettingsDto>() {
  /**
   * The position of each name is the number selectName returns, and the when branches in fromJson
   * are keyed by those numbers: "playerPreference" is 0, "addonSubtitleStartupMode" is 28 and
   * "streamReuseLastLinkCacheHours" is 75, giving 76 names in all. Inserting or moving a name
   * shifts every later index, so the branches, the mask bit used for index 28 and the constructor
   * argument order must move with it. Matching is exact, so a key that differs only in letter case
   * counts as unknown and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playerPreference",
      "internalPlayerEngine", "resolvedInternalPlayerEngine", "autoSwitchInternalPlayerOnError",
      "decoderPriority", "decoderPriorityName", "effectiveDecoderPriority",
      "effectiveDecoderPriorityName", "downmixEnabled", "audioOutputChannels",
      "maintainOriginalAudioOnDownmix", "tunnelingEnabled", "tunnelingEffective",
      "forceOpticalPassthrough", "skipSilence", "audioAmplificationDb", "centerMixLevelDb",
      "persistAudioAmplification", "rememberAudioDelayPerDevice", "preferredAudioLanguage",
      "secondaryPreferredAudioLanguage", "preferredSubtitleLanguage",
      "secondaryPreferredSubtitleLanguage", "useForcedSubtitles",
      "showOnlyPreferredSubtitleLanguages", "useLibass", "activePlayerUsesLibass", "libassRenderType",
      "addonSubtitleStartupMode", "externalPlayerForwardSubtitles", "subtitleOrganizationMode",
      "loadingOverlayEnabled", "showPlayerLoadingStatus", "playbackIssueReportsEnabled",
      "dv5ToDv81Enabled", "dv7HandlingMode", "dv7LibdoviModeOverride", "stripHdr10PlusSei",
      "mpvHardwareDecodeMode", "frameRateMatchingMode", "resolutionMatchingEnabled",
      "resizeMode", "aspectMode", "bufferEngineEnabled", "minBufferMs", "maxBufferMs",
      "bufferForPlaybackMs", "bufferForPlaybackAfterRebufferMs", "targetBufferSizeMb",
      "backBufferDurationMs", "effectiveBackBufferDurationMs", "retainBackBufferFromKeyframe",
      "parallelNetworkEnabled", "bufferBudgetManaged", "allowLargeTargetBuffer", "vodCacheEnabled",
      "vodCacheSizeMode", "vodCacheSizeMb", "useParallelConnections", "parallelConnectionCount",
      "parallelChunkSizeKb", "enableHttp2", "sysalinPerformanceModeEnabled", "streamAutoPlayMode",
      "streamAutoPlaySource", "streamAutoPlayNextEpisodeEnabled",
      "streamAutoPlayPreferBingeGroupForNextEpisode", "streamAutoPlayReuseBingeGroup",
      "streamAutoPlayTimeoutSeconds", "stillWatchingEnabled", "stillWatchingEpisodeThreshold",
      "nextEpisodeThresholdMode", "nextEpisodeThresholdPercent",
      "nextEpisodeThresholdMinutesBeforeEnd", "streamReuseLastLinkEnabled",
      "streamReuseLastLinkCacheHours")

  /**
   * Shared by every required String property, not only playerPreference; the property name passed
   * is simply the first one of this type and serves Moshi only for diagnostics. A JSON null that
   * comes back from it is rejected by the null check in each fromJson branch, not by the adapter
   * itself.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "playerPreference")

  /**
   * Requested for the primitive boolean type and shared by every boolean property. Only JSON true
   * and false are accepted, so a value written as the string "true" or as the number 1 fails
   * inside this adapter with a JsonDataException before the branch's own null check runs.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoSwitchInternalPlayerOnError")

  /**
   * Shared by every Int property and reads through JsonReader.nextInt. A value with a fractional
   * part such as 1.5, or one outside Int range such as 2147483648, fails with a JsonDataException
   * rather than being rounded or wrapped. A number written as a quoted string, for example "5", is
   * still parsed to 5.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "decoderPriority")

  /**
   * Same String lookup as stringAdapter but typed String?, and used only for the two
   * secondary-language properties. Because these branches have no null check, a JSON null read
   * through this adapter is kept as null instead of causing an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "secondaryPreferredAudioLanguage")

  /**
   * Used for the two next-episode threshold values. The JSON number is parsed as a double and
   * narrowed to Float, so 0.9 arrives as the nearest Float value, and an integer such as 90 is
   * read as 90.0f.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "nextEpisodeThresholdPercent")

  @Volatile
  private var constructorRef: Constructor<PlaybackIssuePlaybackSettingsDto>? = null

  /**
   * Returns a fixed label naming the target type. The builder capacity of 54 is the exact length
   * of that text: 21 characters for the prefix with its opening parenthesis, 32 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("PlaybackIssuePlaybackSettingsDto").append(')')
    }

  /**
   * Reads one JSON object, and the reader must be positioned at its start. Each value goes into
   * its local as its name is met. Once the object ends, every required local is checked and the
   * DTO is built on one of two paths. Malformed or mistyped input surfaces as an exception from
   * the reader, the value adapters or Moshi's Util helpers, and no partially filled DTO is ever
   * returned.
   */
  override fun fromJson(reader: JsonReader): PlaybackIssuePlaybackSettingsDto {
    // Every local stays null until its name is read, which is how absence is detected after the
    // loop. Boxed types are used even for Int, Boolean and Float so that a missing value can be
    // told apart from 0, false or 0.0f. A required local still null at construction time throws
    // missingProperty.
    var playerPreference: String? = null
    var internalPlayerEngine: String? = null
    var resolvedInternalPlayerEngine: String? = null
    var autoSwitchInternalPlayerOnError: Boolean? = null
    var decoderPriority: Int? = null
    var decoderPriorityName: String? = null
    var effectiveDecoderPriority: Int? = null
    var effectiveDecoderPriorityName: String? = null
    var downmixEnabled: Boolean? = null
    var audioOutputChannels: String? = null
    var maintainOriginalAudioOnDownmix: Boolean? = null
    var tunnelingEnabled: Boolean? = null
    var tunnelingEffective: Boolean? = null
    var forceOpticalPassthrough: Boolean? = null
    var skipSilence: Boolean? = null
    var audioAmplificationDb: Int? = null
    var centerMixLevelDb: Int? = null
    var persistAudioAmplification: Boolean? = null
    var rememberAudioDelayPerDevice: Boolean? = null
    var preferredAudioLanguage: String? = null
    // For the two nullable properties, null stands both for an absent name and for an explicit
    // JSON null. Both reach the DTO as null and raise no error.
    var secondaryPreferredAudioLanguage: String? = null
    var preferredSubtitleLanguage: String? = null
    var secondaryPreferredSubtitleLanguage: String? = null
    var useForcedSubtitles: Boolean? = null
    var showOnlyPreferredSubtitleLanguages: Boolean? = null
    var useLibass: Boolean? = null
    var activePlayerUsesLibass: Boolean? = null
    var libassRenderType: String? = null
    var addonSubtitleStartupMode: String? = null
    var externalPlayerForwardSubtitles: Boolean? = null
    var subtitleOrganizationMode: String? = null
    var loadingOverlayEnabled: Boolean? = null
    var showPlayerLoadingStatus: Boolean? = null
    var playbackIssueReportsEnabled: Boolean? = null
    var dv5ToDv81Enabled: Boolean? = null
    var dv7HandlingMode: String? = null
    var dv7LibdoviModeOverride: Int? = null
    var stripHdr10PlusSei: Boolean? = null
    var mpvHardwareDecodeMode: String? = null
    var frameRateMatchingMode: String? = null
    var resolutionMatchingEnabled: Boolean? = null
    var resizeMode: Int? = null
    var aspectMode: String? = null
    var bufferEngineEnabled: Boolean? = null
    var minBufferMs: Int? = null
    var maxBufferMs: Int? = null
    var bufferForPlaybackMs: Int? = null
    var bufferForPlaybackAfterRebufferMs: Int? = null
    var targetBufferSizeMb: Int? = null
    var backBufferDurationMs: Int? = null
    var effectiveBackBufferDurationMs: Int? = null
    var retainBackBufferFromKeyframe: Boolean? = null
    var parallelNetworkEnabled: Boolean? = null
    var bufferBudgetManaged: Boolean? = null
    var allowLargeTargetBuffer: Boolean? = null
    var vodCacheEnabled: Boolean? = null
    var vodCacheSizeMode: String? = null
    var vodCacheSizeMb: Int? = null
    var useParallelConnections: Boolean? = null
    var parallelConnectionCount: Int? = null
    var parallelChunkSizeKb: Int? = null
    var enableHttp2: Boolean? = null
    var sysalinPerformanceModeEnabled: Boolean? = null
    var streamAutoPlayMode: String? = null
    var streamAutoPlaySource: String? = null
    var streamAutoPlayNextEpisodeEnabled: Boolean? = null
    var streamAutoPlayPreferBingeGroupForNextEpisode: Boolean? = null
    var streamAutoPlayReuseBingeGroup: Boolean? = null
    var streamAutoPlayTimeoutSeconds: Int? = null
    var stillWatchingEnabled: Boolean? = null
    var stillWatchingEpisodeThreshold: Int? = null
    var nextEpisodeThresholdMode: String? = null
    var nextEpisodeThresholdPercent: Float? = null
    var nextEpisodeThresholdMinutesBeforeEnd: Float? = null
    var streamReuseLastLinkEnabled: Boolean? = null
    var streamReuseLastLinkCacheHours: Int? = null
    // Bit mask for the default-arguments constructor, covering its first 32 parameters; a set bit
    // asks the constructor to compute that parameter's default. Starting at -1 sets every bit.
    // Only bit 28, for addonSubtitleStartupMode, is ever cleared, so after the loop mask0 is
    // either -1 or 0xefffffff.
    var mask0 = -1
    // Throws if the next token is not the start of an object, for example when the payload is an
    // array or a bare string, before any local is assigned.
    reader.beginObject()
    // Runs once for each name/value pair in the object. Duplicate names are not rejected, so a
    // name seen twice keeps its later value. For index 28, clearing the already-cleared bit a
    // second time changes nothing.
    while (reader.hasNext()) {
      // selectName consumes the next name and returns its index in options when it matches. When
      // it matches none, it returns -1 and leaves the name unconsumed, which is why the -1 branch
      // must call skipName before skipValue.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the whole value, including any nested object or array, so extra keys of any
          // shape are tolerated. If the reader has been set to fail on unknown names, skipName
          // throws instead, and parsing stops at the first unrecognised key.
          reader.skipValue()
        }
        // Every required property follows this pattern: parse with the type's adapter, then turn a
        // returned null into an unexpectedNull JsonDataException that names the property and the
        // reader's current path. As a result, {"playerPreference": null} fails here, while an
        // absent playerPreference fails only after the loop, with missingProperty.
        0 -> {
          // The string adapter also accepts a JSON number in place of a string and returns its
          // text, so "playerPreference": 5 is stored as "5" instead of failing. The same holds for
          // every String property.
          playerPreference = stringAdapter.fromJson(reader)
          if (playerPreference == null) {
            throw Util.unexpectedNull("playerPreference", "playerPreference", reader)
          }
        }
        1 -> {
          internalPlayerEngine = stringAdapter.fromJson(reader)
          if (internalPlayerEngine == null) {
            throw Util.unexpectedNull("internalPlayerEngine", "internalPlayerEngine", reader)
          }
        }
        2 -> {
          resolvedInternalPlayerEngine = stringAdapter.fromJson(reader)
          if (resolvedInternalPlayerEngine == null) {
            throw Util.unexpectedNull("resolvedInternalPlayerEngine",
                "resolvedInternalPlayerEngine", reader)
          }
        }
        3 -> {
          autoSwitchInternalPlayerOnError = booleanAdapter.fromJson(reader)
          if (autoSwitchInternalPlayerOnError == null) {
            throw Util.unexpectedNull("autoSwitchInternalPlayerOnError",
                "autoSwitchInternalPlayerOnError", reader)
          }
        }
        // The Int branches apply no range checks of their own: 0, negative values and very large
        // values that still fit in Int are all stored exactly as read.
        4 -> {
          decoderPriority = intAdapter.fromJson(reader)
          if (decoderPriority == null) {
            throw Util.unexpectedNull("decoderPriority", "decoderPriority", reader)
          }
        }
        // decoderPriority and decoderPriorityName are parsed independently, and nothing here
        // checks that the number and its name agree. The same applies to the effective pair at
        // indices 6 and 7.
        5 -> {
          decoderPriorityName = stringAdapter.fromJson(reader)
          if (decoderPriorityName == null) {
            throw Util.unexpectedNull("decoderPriorityName", "decoderPriorityName", reader)
          }
        }
        6 -> {
          effectiveDecoderPriority = intAdapter.fromJson(reader)
          if (effectiveDecoderPriority == null) {
            throw Util.unexpectedNull("effectiveDecoderPriority", "effectiveDecoderPriority",
                reader)
          }
        }
        7 -> {
          effectiveDecoderPriorityName = stringAdapter.fromJson(reader)
          if (effectiveDecoderPriorityName == null) {
            throw Util.unexpectedNull("effectiveDecoderPriorityName",
                "effectiveDecoderPriorityName", reader)
          }
        }
        8 -> {
          downmixEnabled = booleanAdapter.fromJson(reader)
          if (downmixEnabled == null) {
            throw Util.unexpectedNull("downmixEnabled", "downmixEnabled", reader)
          }
        }
        9 -> {
          audioOutputChannels = stringAdapter.fromJson(reader)
          if (audioOutputChannels == null) {
            throw Util.unexpectedNull("audioOutputChannels", "audioOutputChannels", reader)
          }
        }
        10 -> {
          maintainOriginalAudioOnDownmix = booleanAdapter.fromJson(reader)
          if (maintainOriginalAudioOnDownmix == null) {
            throw Util.unexpectedNull("maintainOriginalAudioOnDownmix",
                "maintainOriginalAudioOnDownmix", reader)
          }
        }
        11 -> {
          tunnelingEnabled = booleanAdapter.fromJson(reader)
          if (tunnelingEnabled == null) {
            throw Util.unexpectedNull("tunnelingEnabled", "tunnelingEnabled", reader)
          }
        }
        // tunnelingEffective is read as its own value and is not derived from tunnelingEnabled. A
        // document may carry any combination of the two, and both are required.
        12 -> {
          tunnelingEffective = booleanAdapter.fromJson(reader)
          if (tunnelingEffective == null) {
            throw Util.unexpectedNull("tunnelingEffective", "tunnelingEffective", reader)
          }
        }
        13 -> {
          forceOpticalPassthrough = booleanAdapter.fromJson(reader)
          if (forceOpticalPassthrough == null) {
            throw Util.unexpectedNull("forceOpticalPassthrough", "forceOpticalPassthrough", reader)
          }
        }
        14 -> {
          skipSilence = booleanAdapter.fromJson(reader)
          if (skipSilence == null) {
            throw Util.unexpectedNull("skipSilence", "skipSilence", reader)
          }
        }
        // Audio levels are plain Ints with no bound, so a value such as -6 or 40 passes through
        // unchanged. Only a value that is not a whole number, or lies outside Int range, is
        // rejected, and that happens inside intAdapter.
        15 -> {
          audioAmplificationDb = intAdapter.fromJson(reader)
          if (audioAmplificationDb == null) {
            throw Util.unexpectedNull("audioAmplificationDb", "audioAmplificationDb", reader)
          }
        }
        16 -> {
          centerMixLevelDb = intAdapter.fromJson(reader)
          if (centerMixLevelDb == null) {
            throw Util.unexpectedNull("centerMixLevelDb", "centerMixLevelDb", reader)
          }
        }
        17 -> {
          persistAudioAmplification = booleanAdapter.fromJson(reader)
          if (persistAudioAmplification == null) {
            throw Util.unexpectedNull("persistAudioAmplification", "persistAudioAmplification",
                reader)
          }
        }
        18 -> {
          rememberAudioDelayPerDevice = booleanAdapter.fromJson(reader)
          if (rememberAudioDelayPerDevice == null) {
            throw Util.unexpectedNull("rememberAudioDelayPerDevice", "rememberAudioDelayPerDevice",
                reader)
          }
        }
        19 -> {
          preferredAudioLanguage = stringAdapter.fromJson(reader)
          if (preferredAudioLanguage == null) {
            throw Util.unexpectedNull("preferredAudioLanguage", "preferredAudioLanguage", reader)
          }
        }
        // Nullable property: there is no null check and no mask bit. A JSON null and a missing
        // name both leave the local null, and both construction paths pass that null on unchanged.
        20 -> {
          secondaryPreferredAudioLanguage = nullableStringAdapter.fromJson(reader)
        }
        21 -> {
          preferredSubtitleLanguage = stringAdapter.fromJson(reader)
          if (preferredSubtitleLanguage == null) {
            throw Util.unexpectedNull("preferredSubtitleLanguage", "preferredSubtitleLanguage",
                reader)
          }
        }
        // Handled exactly like index 20, so a missing or null secondary subtitle language reaches
        // the DTO as null.
        22 -> {
          secondaryPreferredSubtitleLanguage = nullableStringAdapter.fromJson(reader)
        }
        23 -> {
          useForcedSubtitles = booleanAdapter.fromJson(reader)
          if (useForcedSubtitles == null) {
            throw Util.unexpectedNull("useForcedSubtitles", "useForcedSubtitles", reader)
          }
        }
        24 -> {
          showOnlyPreferredSubtitleLanguages = booleanAdapter.fromJson(reader)
          if (showOnlyPreferredSubtitleLanguages == null) {
            throw Util.unexpectedNull("showOnlyPreferredSubtitleLanguages",
                "showOnlyPreferredSubtitleLanguages", reader)
          }
        }
        25 -> {
          useLibass = booleanAdapter.fromJson(reader)
          if (useLibass == null) {
            throw Util.unexpectedNull("useLibass", "useLibass", reader)
          }
        }
        // activePlayerUsesLibass and useLibass are separate required booleans; the adapter does
        // not compute one from the other.
        26 -> {
          activePlayerUsesLibass = booleanAdapter.fromJson(reader)
          if (activePlayerUsesLibass == null) {
            throw Util.unexpectedNull("activePlayerUsesLibass", "activePlayerUsesLibass", reader)
          }
        }
        27 -> {
          libassRenderType = stringAdapter.fromJson(reader)
          if (libassRenderType == null) {
            throw Util.unexpectedNull("libassRenderType", "libassRenderType", reader)
          }
        }
        // This is the only property with a mask bit, and clearing bit 28 (0x10000000) records that
        // a value was supplied. For example, -1 and 0xefffffff gives 0xefffffff, which is exactly
        // the value tested after endObject. The null check still applies first, so a JSON null
        // here fails rather than falling back to the constructor's default. Only a missing name
        // leads to the default.
        28 -> {
          addonSubtitleStartupMode = stringAdapter.fromJson(reader)
          if (addonSubtitleStartupMode == null) {
            throw Util.unexpectedNull("addonSubtitleStartupMode", "addonSubtitleStartupMode",
                reader)
          }
          // The field is non-nullable; this mask bit records whether JSON provided it.
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          externalPlayerForwardSubtitles = booleanAdapter.fromJson(reader)
          if (externalPlayerForwardSubtitles == null) {
            throw Util.unexpectedNull("externalPlayerForwardSubtitles",
                "externalPlayerForwardSubtitles", reader)
          }
        }
        30 -> {
          subtitleOrganizationMode = stringAdapter.fromJson(reader)
          if (subtitleOrganizationMode == null) {
            throw Util.unexpectedNull("subtitleOrganizationMode", "subtitleOrganizationMode",
                reader)
          }
        }
        31 -> {
          loadingOverlayEnabled = booleanAdapter.fromJson(reader)
          if (loadingOverlayEnabled == null) {
            throw Util.unexpectedNull("loadingOverlayEnabled", "loadingOverlayEnabled", reader)
          }
        }
        32 -> {
          showPlayerLoadingStatus = booleanAdapter.fromJson(reader)
          if (showPlayerLoadingStatus == null) {
            throw Util.unexpectedNull("showPlayerLoadingStatus", "showPlayerLoadingStatus", reader)
          }
        }
        33 -> {
          playbackIssueReportsEnabled = booleanAdapter.fromJson(reader)
          if (playbackIssueReportsEnabled == null) {
            throw Util.unexpectedNull("playbackIssueReportsEnabled", "playbackIssueReportsEnabled",
                reader)
          }
        }
        34 -> {
          dv5ToDv81Enabled = booleanAdapter.fromJson(reader)
          if (dv5ToDv81Enabled == null) {
            throw Util.unexpectedNull("dv5ToDv81Enabled", "dv5ToDv81Enabled", reader)
          }
        }
        // Mode strings such as this one are stored verbatim, with no check against a set of
        // allowed values, so any text is accepted. The same holds for every other *Mode string
        // property.
        35 -> {
          dv7HandlingMode = stringAdapter.fromJson(reader)
          if (dv7HandlingMode == null) {
            throw Util.unexpectedNull("dv7HandlingMode", "dv7HandlingMode", reader)
          }
        }
        36 -> {
          dv7LibdoviModeOverride = intAdapter.fromJson(reader)
          if (dv7LibdoviModeOverride == null) {
            throw Util.unexpectedNull("dv7LibdoviModeOverride", "dv7LibdoviModeOverride", reader)
          }
        }
        37 -> {
          stripHdr10PlusSei = booleanAdapter.fromJson(reader)
          if (stripHdr10PlusSei == null) {
            throw Util.unexpectedNull("stripHdr10PlusSei", "stripHdr10PlusSei", reader)
          }
        }
        38 -> {
          mpvHardwareDecodeMode = stringAdapter.fromJson(reader)
          if (mpvHardwareDecodeMode == null) {
            throw Util.unexpectedNull("mpvHardwareDecodeMode", "mpvHardwareDecodeMode", reader)
          }
        }
        39 -> {
          frameRateMatchingMode = stringAdapter.fromJson(reader)
          if (frameRateMatchingMode == null) {
            throw Util.unexpectedNull("frameRateMatchingMode", "frameRateMatchingMode", reader)
          }
        }
        40 -> {
          resolutionMatchingEnabled = booleanAdapter.fromJson(reader)
          if (resolutionMatchingEnabled == null) {
            throw Util.unexpectedNull("resolutionMatchingEnabled", "resolutionMatchingEnabled",
                reader)
          }
        }
        // resizeMode is an Int while aspectMode, at the next index, is a String; their adapters
        // differ, so changing either property's type also means changing the adapter used here and
        // in toJson.
        41 -> {
          resizeMode = intAdapter.fromJson(reader)
          if (resizeMode == null) {
            throw Util.unexpectedNull("resizeMode", "resizeMode", reader)
          }
        }
        42 -> {
          aspectMode = stringAdapter.fromJson(reader)
          if (aspectMode == null) {
            throw Util.unexpectedNull("aspectMode", "aspectMode", reader)
          }
        }
        43 -> {
          bufferEngineEnabled = booleanAdapter.fromJson(reader)
          if (bufferEngineEnabled == null) {
            throw Util.unexpectedNull("bufferEngineEnabled", "bufferEngineEnabled", reader)
          }
        }
        // The four buffer durations are read independently. A minBufferMs larger than maxBufferMs,
        // a zero value, or a negative value is accepted as read, because no ordering or range
        // between them is enforced.
        44 -> {
          minBufferMs = intAdapter.fromJson(reader)
          if (minBufferMs == null) {
            throw Util.unexpectedNull("minBufferMs", "minBufferMs", reader)
          }
        }
        45 -> {
          maxBufferMs = intAdapter.fromJson(reader)
          if (maxBufferMs == null) {
            throw Util.unexpectedNull("maxBufferMs", "maxBufferMs", reader)
          }
        }
        46 -> {
          bufferForPlaybackMs = intAdapter.fromJson(reader)
          if (bufferForPlaybackMs == null) {
            throw Util.unexpectedNull("bufferForPlaybackMs", "bufferForPlaybackMs", reader)
          }
        }
        47 -> {
          bufferForPlaybackAfterRebufferMs = intAdapter.fromJson(reader)
          if (bufferForPlaybackAfterRebufferMs == null) {
            throw Util.unexpectedNull("bufferForPlaybackAfterRebufferMs",
                "bufferForPlaybackAfterRebufferMs", reader)
          }
        }
        48 -> {
          targetBufferSizeMb = intAdapter.fromJson(reader)
          if (targetBufferSizeMb == null) {
            throw Util.unexpectedNull("targetBufferSizeMb", "targetBufferSizeMb", reader)
          }
        }
        49 -> {
          backBufferDurationMs = intAdapter.fromJson(reader)
          if (backBufferDurationMs == null) {
            throw Util.unexpectedNull("backBufferDurationMs", "backBufferDurationMs", reader)
          }
        }
        // effectiveBackBufferDurationMs is read from JSON like any other value rather than
        // computed from backBufferDurationMs, so the two may differ freely.
        50 -> {
          effectiveBackBufferDurationMs = intAdapter.fromJson(reader)
          if (effectiveBackBufferDurationMs == null) {
            throw Util.unexpectedNull("effectiveBackBufferDurationMs",
                "effectiveBackBufferDurationMs", reader)
          }
        }
        51 -> {
          retainBackBufferFromKeyframe = booleanAdapter.fromJson(reader)
          if (retainBackBufferFromKeyframe == null) {
            throw Util.unexpectedNull("retainBackBufferFromKeyframe",
                "retainBackBufferFromKeyframe", reader)
          }
        }
        52 -> {
          parallelNetworkEnabled = booleanAdapter.fromJson(reader)
          if (parallelNetworkEnabled == null) {
            throw Util.unexpectedNull("parallelNetworkEnabled", "parallelNetworkEnabled", reader)
          }
        }
        53 -> {
          bufferBudgetManaged = booleanAdapter.fromJson(reader)
          if (bufferBudgetManaged == null) {
            throw Util.unexpectedNull("bufferBudgetManaged", "bufferBudgetManaged", reader)
          }
        }
        54 -> {
          allowLargeTargetBuffer = booleanAdapter.fromJson(reader)
          if (allowLargeTargetBuffer == null) {
            throw Util.unexpectedNull("allowLargeTargetBuffer", "allowLargeTargetBuffer", reader)
          }
        }
        55 -> {
          vodCacheEnabled = booleanAdapter.fromJson(reader)
          if (vodCacheEnabled == null) {
            throw Util.unexpectedNull("vodCacheEnabled", "vodCacheEnabled", reader)
          }
        }
        56 -> {
          vodCacheSizeMode = stringAdapter.fromJson(reader)
          if (vodCacheSizeMode == null) {
            throw Util.unexpectedNull("vodCacheSizeMode", "vodCacheSizeMode", reader)
          }
        }
        // vodCacheSizeMb is required even when vodCacheEnabled is false or vodCacheSizeMode names
        // a mode; presence is checked per property, never conditionally on other values.
        57 -> {
          vodCacheSizeMb = intAdapter.fromJson(reader)
          if (vodCacheSizeMb == null) {
            throw Util.unexpectedNull("vodCacheSizeMb", "vodCacheSizeMb", reader)
          }
        }
        58 -> {
          useParallelConnections = booleanAdapter.fromJson(reader)
          if (useParallelConnections == null) {
            throw Util.unexpectedNull("useParallelConnections", "useParallelConnections", reader)
          }
        }
        // Connection count and chunk size are taken as read, and 0 or a negative number is not
        // rejected.
        59 -> {
          parallelConnectionCount = intAdapter.fromJson(reader)
          if (parallelConnectionCount == null) {
            throw Util.unexpectedNull("parallelConnectionCount", "parallelConnectionCount", reader)
          }
        }
        60 -> {
          parallelChunkSizeKb = intAdapter.fromJson(reader)
          if (parallelChunkSizeKb == null) {
            throw Util.unexpectedNull("parallelChunkSizeKb", "parallelChunkSizeKb", reader)
          }
        }
        61 -> {
          enableHttp2 = booleanAdapter.fromJson(reader)
          if (enableHttp2 == null) {
            throw Util.unexpectedNull("enableHttp2", "enableHttp2", reader)
          }
        }
        62 -> {
          sysalinPerformanceModeEnabled = booleanAdapter.fromJson(reader)
          if (sysalinPerformanceModeEnabled == null) {
            throw Util.unexpectedNull("sysalinPerformanceModeEnabled", "sysalinPerformanceModeEnabled",
                reader)
          }
        }
        63 -> {
          streamAutoPlayMode = stringAdapter.fromJson(reader)
          if (streamAutoPlayMode == null) {
            throw Util.unexpectedNull("streamAutoPlayMode", "streamAutoPlayMode", reader)
          }
        }
        64 -> {
          streamAutoPlaySource = stringAdapter.fromJson(reader)
          if (streamAutoPlaySource == null) {
            throw Util.unexpectedNull("streamAutoPlaySource", "streamAutoPlaySource", reader)
          }
        }
        65 -> {
          streamAutoPlayNextEpisodeEnabled = booleanAdapter.fromJson(reader)
          if (streamAutoPlayNextEpisodeEnabled == null) {
            throw Util.unexpectedNull("streamAutoPlayNextEpisodeEnabled",
                "streamAutoPlayNextEpisodeEnabled", reader)
          }
        }
        66 -> {
          streamAutoPlayPreferBingeGroupForNextEpisode = booleanAdapter.fromJson(reader)
          if (streamAutoPlayPreferBingeGroupForNextEpisode == null) {
            throw Util.unexpectedNull("streamAutoPlayPreferBingeGroupForNextEpisode",
                "streamAutoPlayPreferBingeGroupForNextEpisode", reader)
          }
        }
        67 -> {
          streamAutoPlayReuseBingeGroup = booleanAdapter.fromJson(reader)
          if (streamAutoPlayReuseBingeGroup == null) {
            throw Util.unexpectedNull("streamAutoPlayReuseBingeGroup",
                "streamAutoPlayReuseBingeGroup", reader)
          }
        }
        // A timeout of 0 or a negative number of seconds is accepted unchanged.
        68 -> {
          streamAutoPlayTimeoutSeconds = intAdapter.fromJson(reader)
          if (streamAutoPlayTimeoutSeconds == null) {
            throw Util.unexpectedNull("streamAutoPlayTimeoutSeconds",
                "streamAutoPlayTimeoutSeconds", reader)
          }
        }
        69 -> {
          stillWatchingEnabled = booleanAdapter.fromJson(reader)
          if (stillWatchingEnabled == null) {
            throw Util.unexpectedNull("stillWatchingEnabled", "stillWatchingEnabled", reader)
          }
        }
        70 -> {
          stillWatchingEpisodeThreshold = intAdapter.fromJson(reader)
          if (stillWatchingEpisodeThreshold == null) {
            throw Util.unexpectedNull("stillWatchingEpisodeThreshold",
                "stillWatchingEpisodeThreshold", reader)
          }
        }
        // All three next-episode threshold fields are required whatever this mode string says, so
        // a document must carry both the percent and the minutes value even though the mode may
        // make one of them irrelevant elsewhere.
        71 -> {
          nextEpisodeThresholdMode = stringAdapter.fromJson(reader)
          if (nextEpisodeThresholdMode == null) {
            throw Util.unexpectedNull("nextEpisodeThresholdMode", "nextEpisodeThresholdMode",
                reader)
          }
        }
        // A JSON value too large for a double fails in floatAdapter, and the branch then rejects
        // null like every other required property.
        72 -> {
          nextEpisodeThresholdPercent = floatAdapter.fromJson(reader)
          if (nextEpisodeThresholdPercent == null) {
            throw Util.unexpectedNull("nextEpisodeThresholdPercent",
                "nextEpisodeThresholdPercent", reader)
          }
        }
        73 -> {
          nextEpisodeThresholdMinutesBeforeEnd = floatAdapter.fromJson(reader)
          if (nextEpisodeThresholdMinutesBeforeEnd == null) {
            throw Util.unexpectedNull("nextEpisodeThresholdMinutesBeforeEnd",
                "nextEpisodeThresholdMinutesBeforeEnd", reader)
          }
        }
        74 -> {
          streamReuseLastLinkEnabled = booleanAdapter.fromJson(reader)
          if (streamReuseLastLinkEnabled == null) {
            throw Util.unexpectedNull("streamReuseLastLinkEnabled", "streamReuseLastLinkEnabled",
                reader)
          }
        }
        // Index 75 is the last entry in options. A new name appended to options needs a branch
        // with index 76 here, and its argument must be appended in the same position on both
        // construction paths.
        75 -> {
          streamReuseLastLinkCacheHours = intAdapter.fromJson(reader)
          if (streamReuseLastLinkCacheHours == null) {
            throw Util.unexpectedNull("streamReuseLastLinkCacheHours",
                "streamReuseLastLinkCacheHours", reader)
          }
        }
        else -> {
        }
      }
    }
    // Consumes the closing brace, so the reader is left just after this object, for example when
    // this adapter is parsing one element of a JSON array. It also throws if the object is not
    // properly closed.
    reader.endObject()
    // True only when index 28 was read, since bit 28 is the only bit ever cleared: -1 with bit 28
    // cleared is 0xefffffff, which is -268435457 as an Int. The primary constructor is then called
    // with named arguments, without reflection. The cast of addonSubtitleStartupMode to String
    // cannot fail, because reaching this branch means a non-null value was stored. Any other
    // required local that is still null throws missingProperty, checked in argument order.
    if (mask0 == 0xefffffff.toInt()) {
      // Every defaulted parameter was read, so the primary constructor can be called directly.
      @Suppress("UNCHECKED_CAST")
      return PlaybackIssuePlaybackSettingsDto(
          playerPreference = playerPreference ?: throw Util.missingProperty("playerPreference",
              "playerPreference", reader),
          internalPlayerEngine = internalPlayerEngine
              ?: throw Util.missingProperty("internalPlayerEngine", "internalPlayerEngine",
              reader),
          resolvedInternalPlayerEngine = resolvedInternalPlayerEngine
              ?: throw Util.missingProperty("resolvedInternalPlayerEngine",
              "resolvedInternalPlayerEngine", reader),
          autoSwitchInternalPlayerOnError = autoSwitchInternalPlayerOnError
              ?: throw Util.missingProperty("autoSwitchInternalPlayerOnError",
              "autoSwitchInternalPlayerOnError", reader),
          decoderPriority = decoderPriority ?: throw Util.missingProperty("decoderPriority",
              "decoderPriority", reader),
          decoderPriorityName = decoderPriorityName ?: throw Util.missingProperty("decoderPriorityName",
              "decoderPriorityName", reader),
          effectiveDecoderPriority = effectiveDecoderPriority
              ?: throw Util.missingProperty("effectiveDecoderPriority", "effectiveDecoderPriority",
              reader),
          effectiveDecoderPriorityName = effectiveDecoderPriorityName
              ?: throw Util.missingProperty("effectiveDecoderPriorityName",
              "effectiveDecoderPriorityName", reader),
          downmixEnabled = downmixEnabled ?: throw Util.missingProperty("downmixEnabled",
              "downmixEnabled", reader),
          audioOutputChannels = audioOutputChannels ?: throw Util.missingProperty("audioOutputChannels",
              "audioOutputChannels", reader),
          maintainOriginalAudioOnDownmix = maintainOriginalAudioOnDownmix
              ?: throw Util.missingProperty("maintainOriginalAudioOnDownmix",
              "maintainOriginalAudioOnDownmix", reader),
          tunnelingEnabled = tunnelingEnabled ?: throw Util.missingProperty("tunnelingEnabled",
              "tunnelingEnabled", reader),
          tunnelingEffective = tunnelingEffective ?: throw Util.missingProperty("tunnelingEffective",
              "tunnelingEffective", reader),
          forceOpticalPassthrough = forceOpticalPassthrough
              ?: throw Util.missingProperty("forceOpticalPassthrough", "forceOpticalPassthrough",
              reader),
          skipSilence = skipSilence ?: throw Util.missingProperty("skipSilence", "skipSilence",
              reader),
          audioAmplificationDb = audioAmplificationDb
              ?: throw Util.missingProperty("audioAmplificationDb", "audioAmplificationDb", reader),
          centerMixLevelDb = centerMixLevelDb ?: throw Util.missingProperty("centerMixLevelDb",
              "centerMixLevelDb", reader),
          persistAudioAmplification = persistAudioAmplification
              ?: throw Util.missingProperty("persistAudioAmplification",
              "persistAudioAmplification", reader),
          rememberAudioDelayPerDevice = rememberAudioDelayPerDevice
              ?: throw Util.missingProperty("rememberAudioDelayPerDevice",
              "rememberAudioDelayPerDevice", reader),
          preferredAudioLanguage = preferredAudioLanguage
              ?: throw Util.missingProperty("preferredAudioLanguage", "preferredAudioLanguage",
              reader),
          secondaryPreferredAudioLanguage = secondaryPreferredAudioLanguage,
          preferredSubtitleLanguage = preferredSubtitleLanguage
              ?: throw Util.missingProperty("preferredSubtitleLanguage",
              "preferredSubtitleLanguage", reader),
          secondaryPreferredSubtitleLanguage = secondaryPreferredSubtitleLanguage,
          useForcedSubtitles = useForcedSubtitles ?: throw Util.missingProperty("useForcedSubtitles",
              "useForcedSubtitles", reader),
          showOnlyPreferredSubtitleLanguages = showOnlyPreferredSubtitleLanguages
              ?: throw Util.missingProperty("showOnlyPreferredSubtitleLanguages",
              "showOnlyPreferredSubtitleLanguages", reader),
          useLibass = useLibass ?: throw Util.missingProperty("useLibass", "useLibass", reader),
          activePlayerUsesLibass = activePlayerUsesLibass
              ?: throw Util.missingProperty("activePlayerUsesLibass", "activePlayerUsesLibass",
              reader),
          libassRenderType = libassRenderType ?: throw Util.missingProperty("libassRenderType",
              "libassRenderType", reader),
          addonSubtitleStartupMode = addonSubtitleStartupMode as String,
          externalPlayerForwardSubtitles = externalPlayerForwardSubtitles
              ?: throw Util.missingProperty("externalPlayerForwardSubtitles",
              "externalPlayerForwardSubtitles", reader),
          subtitleOrganizationMode = subtitleOrganizationMode
              ?: throw Util.missingProperty("subtitleOrganizationMode", "subtitleOrganizationMode",
              reader),
          loadingOverlayEnabled = loadingOverlayEnabled
              ?: throw Util.missingProperty("loadingOverlayEnabled", "loadingOverlayEnabled",
              reader),
          showPlayerLoadingStatus = showPlayerLoadingStatus
              ?: throw Util.missingProperty("showPlayerLoadingStatus", "showPlayerLoadingStatus",
              reader),
          playbackIssueReportsEnabled = playbackIssueReportsEnabled
              ?: throw Util.missingProperty("playbackIssueReportsEnabled",
              "playbackIssueReportsEnabled", reader),
          dv5ToDv81Enabled = dv5ToDv81Enabled ?: throw Util.missingProperty("dv5ToDv81Enabled",
              "dv5ToDv81Enabled", reader),
          dv7HandlingMode = dv7HandlingMode ?: throw Util.missingProperty("dv7HandlingMode",
              "dv7HandlingMode", reader),
          dv7LibdoviModeOverride = dv7LibdoviModeOverride
              ?: throw Util.missingProperty("dv7LibdoviModeOverride", "dv7LibdoviModeOverride",
              reader),
          stripHdr10PlusSei = stripHdr10PlusSei ?: throw Util.missingProperty("stripHdr10PlusSei",
              "stripHdr10PlusSei", reader),
          mpvHardwareDecodeMode = mpvHardwareDecodeMode
              ?: throw Util.missingProperty("mpvHardwareDecodeMode", "mpvHardwareDecodeMode",
              reader),
          frameRateMatchingMode = frameRateMatchingMode
              ?: throw Util.missingProperty("frameRateMatchingMode", "frameRateMatchingMode",
              reader),
          resolutionMatchingEnabled = resolutionMatchingEnabled
              ?: throw Util.missingProperty("resolutionMatchingEnabled", "resolutionMatchingEnabled",
              reader),
          resizeMode = resizeMode ?: throw Util.missingProperty("resizeMode", "resizeMode",
              reader),
          aspectMode = aspectMode ?: throw Util.missingProperty("aspectMode", "aspectMode", reader),
          bufferEngineEnabled = bufferEngineEnabled ?: throw Util.missingProperty("bufferEngineEnabled",
              "bufferEngineEnabled", reader),
          minBufferMs = minBufferMs ?: throw Util.missingProperty("minBufferMs", "minBufferMs",
              reader),
          maxBufferMs = maxBufferMs ?: throw Util.missingProperty("maxBufferMs", "maxBufferMs",
              reader),
          bufferForPlaybackMs = bufferForPlaybackMs
              ?: throw Util.missingProperty("bufferForPlaybackMs", "bufferForPlaybackMs", reader),
          bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs
              ?: throw Util.missingProperty("bufferForPlaybackAfterRebufferMs",
              "bufferForPlaybackAfterRebufferMs", reader),
          targetBufferSizeMb = targetBufferSizeMb ?: throw Util.missingProperty("targetBufferSizeMb",
              "targetBufferSizeMb", reader),
          backBufferDurationMs = backBufferDurationMs
              ?: throw Util.missingProperty("backBufferDurationMs", "backBufferDurationMs", reader),
          effectiveBackBufferDurationMs = effectiveBackBufferDurationMs
              ?: throw Util.missingProperty("effectiveBackBufferDurationMs",
              "effectiveBackBufferDurationMs", reader),
          retainBackBufferFromKeyframe = retainBackBufferFromKeyframe
              ?: throw Util.missingProperty("retainBackBufferFromKeyframe",
              "retainBackBufferFromKeyframe", reader),
          parallelNetworkEnabled = parallelNetworkEnabled
              ?: throw Util.missingProperty("parallelNetworkEnabled", "parallelNetworkEnabled",
              reader),
          bufferBudgetManaged = bufferBudgetManaged
              ?: throw Util.missingProperty("bufferBudgetManaged", "bufferBudgetManaged", reader),
          allowLargeTargetBuffer = allowLargeTargetBuffer
              ?: throw Util.missingProperty("allowLargeTargetBuffer", "allowLargeTargetBuffer",
              reader),
          vodCacheEnabled = vodCacheEnabled ?: throw Util.missingProperty("vodCacheEnabled",
              "vodCacheEnabled", reader),
          vodCacheSizeMode = vodCacheSizeMode ?: throw Util.missingProperty("vodCacheSizeMode",
              "vodCacheSizeMode", reader),
          vodCacheSizeMb = vodCacheSizeMb ?: throw Util.missingProperty("vodCacheSizeMb",
              "vodCacheSizeMb", reader),
          useParallelConnections = useParallelConnections
              ?: throw Util.missingProperty("useParallelConnections", "useParallelConnections",
              reader),
          parallelConnectionCount = parallelConnectionCount
              ?: throw Util.missingProperty("parallelConnectionCount", "parallelConnectionCount",
              reader),
          parallelChunkSizeKb = parallelChunkSizeKb
              ?: throw Util.missingProperty("parallelChunkSizeKb", "parallelChunkSizeKb", reader),
          enableHttp2 = enableHttp2 ?: throw Util.missingProperty("enableHttp2", "enableHttp2",
              reader),
          sysalinPerformanceModeEnabled = sysalinPerformanceModeEnabled
              ?: throw Util.missingProperty("sysalinPerformanceModeEnabled",
              "sysalinPerformanceModeEnabled", reader),
          streamAutoPlayMode = streamAutoPlayMode ?: throw Util.missingProperty("streamAutoPlayMode",
              "streamAutoPlayMode", reader),
          streamAutoPlaySource = streamAutoPlaySource
              ?: throw Util.missingProperty("streamAutoPlaySource", "streamAutoPlaySource", reader),
          streamAutoPlayNextEpisodeEnabled = streamAutoPlayNextEpisodeEnabled
              ?: throw Util.missingProperty("streamAutoPlayNextEpisodeEnabled",
              "streamAutoPlayNextEpisodeEnabled", reader),
          streamAutoPlayPreferBingeGroupForNextEpisode = streamAutoPlayPreferBingeGroupForNextEpisode
              ?: throw Util.missingProperty("streamAutoPlayPreferBingeGroupForNextEpisode",
              "streamAutoPlayPreferBingeGroupForNextEpisode", reader),
          streamAutoPlayReuseBingeGroup = streamAutoPlayReuseBingeGroup
              ?: throw Util.missingProperty("streamAutoPlayReuseBingeGroup",
              "streamAutoPlayReuseBingeGroup", reader),
          streamAutoPlayTimeoutSeconds = streamAutoPlayTimeoutSeconds
              ?: throw Util.missingProperty("streamAutoPlayTimeoutSeconds",
              "streamAutoPlayTimeoutSeconds", reader),
          stillWatchingEnabled = stillWatchingEnabled ?: throw Util.missingProperty("stillWatchingEnabled",
              "stillWatchingEnabled", reader),
          stillWatchingEpisodeThreshold = stillWatchingEpisodeThreshold
              ?: throw Util.missingProperty("stillWatchingEpisodeThreshold",
              "stillWatchingEpisodeThreshold", reader),
          nextEpisodeThresholdMode = nextEpisodeThresholdMode
              ?: throw Util.missingProperty("nextEpisodeThresholdMode", "nextEpisodeThresholdMode",
              reader),
          nextEpisodeThresholdPercent = nextEpisodeThresholdPercent
              ?: throw Util.missingProperty("nextEpisodeThresholdPercent",
              "nextEpisodeThresholdPercent", reader),
          nextEpisodeThresholdMinutesBeforeEnd = nextEpisodeThresholdMinutesBeforeEnd
              ?: throw Util.missingProperty("nextEpisodeThresholdMinutesBeforeEnd",
              "nextEpisodeThresholdMinutesBeforeEnd", reader),
          streamReuseLastLinkEnabled = streamReuseLastLinkEnabled
              ?: throw Util.missingProperty("streamReuseLastLinkEnabled", "streamReuseLastLinkEnabled",
              reader),
          streamReuseLastLinkCacheHours = streamReuseLastLinkCacheHours
              ?: throw Util.missingProperty("streamReuseLastLinkCacheHours",
              "streamReuseLastLinkCacheHours", reader)
      )
    }

    // Reached only when addonSubtitleStartupMode was absent, so mask0 is -1 here. The requested
    // signature lists the 76 property types in options order, then three Int masks (76 parameters
    // need ceil(76 / 32) = 3), then the default-constructor marker type. Primitive types are given
    // with javaPrimitiveType because that constructor takes int, boolean and float, not boxed
    // values. If this list stops matching the DTO's declaration, getDeclaredConstructor throws
    // NoSuchMethodException.
    val localConstructor: Constructor<PlaybackIssuePlaybackSettingsDto> =
        this.constructorRef ?: PlaybackIssuePlaybackSettingsDto::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caches the constructor that was found. The lookup happens before any argument is
        // checked, so a document missing both addonSubtitleStartupMode and some required property
        // still resolves and caches the constructor before failing with missingProperty.
        this.constructorRef = it
      }
    // Arguments must follow the declared parameter order exactly. Required properties are checked
    // left to right as the arguments are evaluated, so the first absent one in options order is
    // the one reported. addonSubtitleStartupMode is null here and bit 28 of mask0 (-1) is set, so
    // the constructor substitutes its own default. The next two masks are -1, and the final null
    // fills the marker slot. An exception thrown inside the constructor reaches the caller wrapped
    // in InvocationTargetException.
    return localConstructor.newInstance(
        playerPreference ?: throw Util.missingProperty("playerPreference", "playerPreference",
            reader),
        internalPlayerEngine ?: throw Util.missingProperty("internalPlayerEngine",
            "internalPlayerEngine", reader),
        resolvedInternalPlayerEngine ?: throw Util.missingProperty("resolvedInternalPlayerEngine",
            "resolvedInternalPlayerEngine", reader),
        autoSwitchInternalPlayerOnError ?: throw Util.missingProperty("autoSwitchInternalPlayerOnError",
            "autoSwitchInternalPlayerOnError", reader),
        decoderPriority ?: throw Util.missingProperty("decoderPriority", "decoderPriority", reader),
        decoderPriorityName ?: throw Util.missingProperty("decoderPriorityName",
            "decoderPriorityName", reader),
        effectiveDecoderPriority ?: throw Util.missingProperty("effectiveDecoderPriority",
            "effectiveDecoderPriority", reader),
        effectiveDecoderPriorityName ?: throw Util.missingProperty("effectiveDecoderPriorityName",
            "effectiveDecoderPriorityName", reader),
        downmixEnabled ?: throw Util.missingProperty("downmixEnabled", "downmixEnabled", reader),
        audioOutputChannels ?: throw Util.missingProperty("audioOutputChannels",
            "audioOutputChannels", reader),
        maintainOriginalAudioOnDownmix ?: throw Util.missingProperty("maintainOriginalAudioOnDownmix",
            "maintainOriginalAudioOnDownmix", reader),
        tunnelingEnabled ?: throw Util.missingProperty("tunnelingEnabled", "tunnelingEnabled",
            reader),
        tunnelingEffective ?: throw Util.missingProperty("tunnelingEffective", "tunnelingEffective",
            reader),
        forceOpticalPassthrough ?: throw Util.missingProperty("forceOpticalPassthrough",
            "forceOpticalPassthrough", reader),
        skipSilence ?: throw Util.missingProperty("skipSilence", "skipSilence", reader),
        audioAmplificationDb ?: throw Util.missingProperty("audioAmplificationDb",
            "audioAmplificationDb", reader),
        centerMixLevelDb ?: throw Util.missingProperty("centerMixLevelDb", "centerMixLevelDb",
            reader),
        persistAudioAmplification ?: throw Util.missingProperty("persistAudioAmplification",
            "persistAudioAmplification", reader),
        rememberAudioDelayPerDevice ?: throw Util.missingProperty("rememberAudioDelayPerDevice",
            "rememberAudioDelayPerDevice", reader),
        preferredAudioLanguage ?: throw Util.missingProperty("preferredAudioLanguage",
            "preferredAudioLanguage", reader),
        secondaryPreferredAudioLanguage,
        preferredSubtitleLanguage ?: throw Util.missingProperty("preferredSubtitleLanguage",
            "preferredSubtitleLanguage", reader),
        secondaryPreferredSubtitleLanguage,
        useForcedSubtitles ?: throw Util.missingProperty("useForcedSubtitles", "useForcedSubtitles",
            reader),
        showOnlyPreferredSubtitleLanguages ?:
            throw Util.missingProperty("showOnlyPreferredSubtitleLanguages",
            "showOnlyPreferredSubtitleLanguages", reader),
        useLibass ?: throw Util.missingProperty("useLibass", "useLibass", reader),
        activePlayerUsesLibass ?: throw Util.missingProperty("activePlayerUsesLibass",
            "activePlayerUsesLibass", reader),
        libassRenderType ?: throw Util.missingProperty("libassRenderType", "libassRenderType",
            reader),
        addonSubtitleStartupMode,
        externalPlayerForwardSubtitles ?: throw Util.missingProperty("externalPlayerForwardSubtitles",
            "externalPlayerForwardSubtitles", reader),
        subtitleOrganizationMode ?: throw Util.missingProperty("subtitleOrganizationMode",
            "subtitleOrganizationMode", reader),
        loadingOverlayEnabled ?: throw Util.missingProperty("loadingOverlayEnabled",
            "loadingOverlayEnabled", reader),
        showPlayerLoadingStatus ?: throw Util.missingProperty("showPlayerLoadingStatus",
            "showPlayerLoadingStatus", reader),
        playbackIssueReportsEnabled ?: throw Util.missingProperty("playbackIssueReportsEnabled",
            "playbackIssueReportsEnabled", reader),
        dv5ToDv81Enabled ?: throw Util.missingProperty("dv5ToDv81Enabled", "dv5ToDv81Enabled",
            reader),
        dv7HandlingMode ?: throw Util.missingProperty("dv7HandlingMode", "dv7HandlingMode",
            reader),
        dv7LibdoviModeOverride ?: throw Util.missingProperty("dv7LibdoviModeOverride",
            "dv7LibdoviModeOverride", reader),
        stripHdr10PlusSei ?: throw Util.missingProperty("stripHdr10PlusSei", "stripHdr10PlusSei",
            reader),
        mpvHardwareDecodeMode ?: throw Util.missingProperty("mpvHardwareDecodeMode",
            "mpvHardwareDecodeMode", reader),
        frameRateMatchingMode ?: throw Util.missingProperty("frameRateMatchingMode",
            "frameRateMatchingMode", reader),
        resolutionMatchingEnabled ?: throw Util.missingProperty("resolutionMatchingEnabled",
            "resolutionMatchingEnabled", reader),
        resizeMode ?: throw Util.missingProperty("resizeMode", "resizeMode", reader),
        aspectMode ?: throw Util.missingProperty("aspectMode", "aspectMode", reader),
        bufferEngineEnabled ?: throw Util.missingProperty("bufferEngineEnabled",
            "bufferEngineEnabled", reader),
        minBufferMs ?: throw Util.missingProperty("minBufferMs", "minBufferMs", reader),
        maxBufferMs ?: throw Util.missingProperty("maxBufferMs", "maxBufferMs", reader),
        bufferForPlaybackMs ?: throw Util.missingProperty("bufferForPlaybackMs",
            "bufferForPlaybackMs", reader),
        bufferForPlaybackAfterRebufferMs ?:
            throw Util.missingProperty("bufferForPlaybackAfterRebufferMs",
            "bufferForPlaybackAfterRebufferMs", reader),
        targetBufferSizeMb ?: throw Util.missingProperty("targetBufferSizeMb", "targetBufferSizeMb",
            reader),
        backBufferDurationMs ?: throw Util.missingProperty("backBufferDurationMs",
            "backBufferDurationMs", reader),
        effectiveBackBufferDurationMs ?: throw Util.missingProperty("effectiveBackBufferDurationMs",
            "effectiveBackBufferDurationMs", reader),
        retainBackBufferFromKeyframe ?: throw Util.missingProperty("retainBackBufferFromKeyframe",
            "retainBackBufferFromKeyframe", reader),
        parallelNetworkEnabled ?: throw Util.missingProperty("parallelNetworkEnabled",
            "parallelNetworkEnabled", reader),
        bufferBudgetManaged ?: throw Util.missingProperty("bufferBudgetManaged",
            "bufferBudgetManaged", reader),
        allowLargeTargetBuffer ?: throw Util.missingProperty("allowLargeTargetBuffer",
            "allowLargeTargetBuffer", reader),
        vodCacheEnabled ?: throw Util.missingProperty("vodCacheEnabled", "vodCacheEnabled", reader),
        vodCacheSizeMode ?: throw Util.missingProperty("vodCacheSizeMode", "vodCacheSizeMode",
            reader),
        vodCacheSizeMb ?: throw Util.missingProperty("vodCacheSizeMb", "vodCacheSizeMb", reader),
        useParallelConnections ?: throw Util.missingProperty("useParallelConnections",
            "useParallelConnections", reader),
        parallelConnectionCount ?: throw Util.missingProperty("parallelConnectionCount",
            "parallelConnectionCount", reader),
        parallelChunkSizeKb ?: throw Util.missingProperty("parallelChunkSizeKb",
            "parallelChunkSizeKb", reader),
        enableHttp2 ?: throw Util.missingProperty("enableHttp2", "enableHttp2", reader),
        sysalinPerformanceModeEnabled ?: throw Util.missingProperty("sysalinPerformanceModeEnabled",
            "sysalinPerformanceModeEnabled", reader),
        streamAutoPlayMode ?: throw Util.missingProperty("streamAutoPlayMode", "streamAutoPlayMode",
            reader),
        streamAutoPlaySource ?: throw Util.missingProperty("streamAutoPlaySource",
            "streamAutoPlaySource", reader),
        streamAutoPlayNextEpisodeEnabled ?:
            throw Util.missingProperty("streamAutoPlayNextEpisodeEnabled",
            "streamAutoPlayNextEpisodeEnabled", reader),
        streamAutoPlayPreferBingeGroupForNextEpisode ?:
            throw Util.missingProperty("streamAutoPlayPreferBingeGroupForNextEpisode",
            "streamAutoPlayPreferBingeGroupForNextEpisode", reader),
        streamAutoPlayReuseBingeGroup ?: throw Util.missingProperty("streamAutoPlayReuseBingeGroup",
            "streamAutoPlayReuseBingeGroup", reader),
        streamAutoPlayTimeoutSeconds ?: throw Util.missingProperty("streamAutoPlayTimeoutSeconds",
            "streamAutoPlayTimeoutSeconds", reader),
        stillWatchingEnabled ?: throw Util.missingProperty("stillWatchingEnabled",
            "stillWatchingEnabled", reader),
        stillWatchingEpisodeThreshold ?:
            throw Util.missingProperty("stillWatchingEpisodeThreshold",
            "stillWatchingEpisodeThreshold", reader),
        nextEpisodeThresholdMode ?: throw Util.missingProperty("nextEpisodeThresholdMode",
            "nextEpisodeThresholdMode", reader),
        nextEpisodeThresholdPercent ?: throw Util.missingProperty("nextEpisodeThresholdPercent",
            "nextEpisodeThresholdPercent", reader),
        nextEpisodeThresholdMinutesBeforeEnd ?:
            throw Util.missingProperty("nextEpisodeThresholdMinutesBeforeEnd",
            "nextEpisodeThresholdMinutesBeforeEnd", reader),
        streamReuseLastLinkEnabled ?: throw Util.missingProperty("streamReuseLastLinkEnabled",
            "streamReuseLastLinkEnabled", reader),
        streamReuseLastLinkCacheHours ?:
            throw Util.missingProperty("streamReuseLastLinkCacheHours",
            "streamReuseLastLinkCacheHours", reader),
        mask0,
        -1,
        -1,
        null
    )
  }

  /**
   * Writes one JSON object containing all 76 names in options order. Because
   * addonSubtitleStartupMode is always written, output from this method that is read back by
   * fromJson always takes the primary-constructor path. The writer must be at a position where a
   * value is allowed, such as the top level, a list element, or just after a name.
   */
  override fun toJson(writer: JsonWriter, value_: PlaybackIssuePlaybackSettingsDto?): Unit {
    // Null is refused here rather than written as JSON null. Wrapping the adapter with nullSafe()
    // produces an adapter that writes the null itself and never passes null to this method.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Opens the object; every name below must be followed by exactly one value before the next
    // name, since JsonWriter rejects a value inside an object that has no name before it, and
    // rejects two names in a row.
    writer.beginObject()
    writer.name("playerPreference")
    // Required String values go through the same stringAdapter used for reading, so what is
    // written here reads back through the matching fromJson branch unchanged.
    stringAdapter.toJson(writer, value_.playerPreference)
    writer.name("internalPlayerEngine")
    stringAdapter.toJson(writer, value_.internalPlayerEngine)
    writer.name("resolvedInternalPlayerEngine")
    stringAdapter.toJson(writer, value_.resolvedInternalPlayerEngine)
    writer.name("autoSwitchInternalPlayerOnError")
    booleanAdapter.toJson(writer, value_.autoSwitchInternalPlayerOnError)
    writer.name("decoderPriority")
    // Ints are written as whole JSON numbers, which intAdapter reads back exactly, so every Int
    // property round-trips without loss.
    intAdapter.toJson(writer, value_.decoderPriority)
    writer.name("decoderPriorityName")
    stringAdapter.toJson(writer, value_.decoderPriorityName)
    writer.name("effectiveDecoderPriority")
    intAdapter.toJson(writer, value_.effectiveDecoderPriority)
    writer.name("effectiveDecoderPriorityName")
    stringAdapter.toJson(writer, value_.effectiveDecoderPriorityName)
    writer.name("downmixEnabled")
    booleanAdapter.toJson(writer, value_.downmixEnabled)
    writer.name("audioOutputChannels")
    stringAdapter.toJson(writer, value_.audioOutputChannels)
    writer.name("maintainOriginalAudioOnDownmix")
    booleanAdapter.toJson(writer, value_.maintainOriginalAudioOnDownmix)
    writer.name("tunnelingEnabled")
    booleanAdapter.toJson(writer, value_.tunnelingEnabled)
    writer.name("tunnelingEffective")
    booleanAdapter.toJson(writer, value_.tunnelingEffective)
    writer.name("forceOpticalPassthrough")
    booleanAdapter.toJson(writer, value_.forceOpticalPassthrough)
    writer.name("skipSilence")
    booleanAdapter.toJson(writer, value_.skipSilence)
    writer.name("audioAmplificationDb")
    intAdapter.toJson(writer, value_.audioAmplificationDb)
    writer.name("centerMixLevelDb")
    intAdapter.toJson(writer, value_.centerMixLevelDb)
    writer.name("persistAudioAmplification")
    booleanAdapter.toJson(writer, value_.persistAudioAmplification)
    writer.name("rememberAudioDelayPerDevice")
    booleanAdapter.toJson(writer, value_.rememberAudioDelayPerDevice)
    writer.name("preferredAudioLanguage")
    stringAdapter.toJson(writer, value_.preferredAudioLanguage)
    writer.name("secondaryPreferredAudioLanguage")
    // The two nullable language values are passed to the writer even when null. Whether the name
    // then appears in the output depends on the writer's serializeNulls setting, and both forms
    // read back as null.
    nullableStringAdapter.toJson(writer, value_.secondaryPreferredAudioLanguage)
    writer.name("preferredSubtitleLanguage")
    stringAdapter.toJson(writer, value_.preferredSubtitleLanguage)
    writer.name("secondaryPreferredSubtitleLanguage")
    nullableStringAdapter.toJson(writer, value_.secondaryPreferredSubtitleLanguage)
    writer.name("useForcedSubtitles")
    booleanAdapter.toJson(writer, value_.useForcedSubtitles)
    writer.name("showOnlyPreferredSubtitleLanguages")
    booleanAdapter.toJson(writer, value_.showOnlyPreferredSubtitleLanguages)
    writer.name("useLibass")
    booleanAdapter.toJson(writer, value_.useLibass)
    writer.name("activePlayerUsesLibass")
    booleanAdapter.toJson(writer, value_.activePlayerUsesLibass)
    writer.name("libassRenderType")
    stringAdapter.toJson(writer, value_.libassRenderType)
    writer.name("addonSubtitleStartupMode")
    // Written unconditionally, so fromJson finds this name on a round trip and clears bit 28.
    stringAdapter.toJson(writer, value_.addonSubtitleStartupMode)
    writer.name("externalPlayerForwardSubtitles")
    booleanAdapter.toJson(writer, value_.externalPlayerForwardSubtitles)
    writer.name("subtitleOrganizationMode")
    stringAdapter.toJson(writer, value_.subtitleOrganizationMode)
    writer.name("loadingOverlayEnabled")
    booleanAdapter.toJson(writer, value_.loadingOverlayEnabled)
    writer.name("showPlayerLoadingStatus")
    booleanAdapter.toJson(writer, value_.showPlayerLoadingStatus)
    writer.name("playbackIssueReportsEnabled")
    booleanAdapter.toJson(writer, value_.playbackIssueReportsEnabled)
    writer.name("dv5ToDv81Enabled")
    booleanAdapter.toJson(writer, value_.dv5ToDv81Enabled)
    writer.name("dv7HandlingMode")
    stringAdapter.toJson(writer, value_.dv7HandlingMode)
    writer.name("dv7LibdoviModeOverride")
    intAdapter.toJson(writer, value_.dv7LibdoviModeOverride)
    writer.name("stripHdr10PlusSei")
    booleanAdapter.toJson(writer, value_.stripHdr10PlusSei)
    writer.name("mpvHardwareDecodeMode")
    stringAdapter.toJson(writer, value_.mpvHardwareDecodeMode)
    writer.name("frameRateMatchingMode")
    stringAdapter.toJson(writer, value_.frameRateMatchingMode)
    writer.name("resolutionMatchingEnabled")
    booleanAdapter.toJson(writer, value_.resolutionMatchingEnabled)
    writer.name("resizeMode")
    // resizeMode is written with intAdapter and aspectMode with stringAdapter, matching the
    // adapters their branches use when reading.
    intAdapter.toJson(writer, value_.resizeMode)
    writer.name("aspectMode")
    stringAdapter.toJson(writer, value_.aspectMode)
    writer.name("bufferEngineEnabled")
    booleanAdapter.toJson(writer, value_.bufferEngineEnabled)
    writer.name("minBufferMs")
    intAdapter.toJson(writer, value_.minBufferMs)
    writer.name("maxBufferMs")
    intAdapter.toJson(writer, value_.maxBufferMs)
    writer.name("bufferForPlaybackMs")
    intAdapter.toJson(writer, value_.bufferForPlaybackMs)
    writer.name("bufferForPlaybackAfterRebufferMs")
    intAdapter.toJson(writer, value_.bufferForPlaybackAfterRebufferMs)
    writer.name("targetBufferSizeMb")
    intAdapter.toJson(writer, value_.targetBufferSizeMb)
    writer.name("backBufferDurationMs")
    intAdapter.toJson(writer, value_.backBufferDurationMs)
    writer.name("effectiveBackBufferDurationMs")
    intAdapter.toJson(writer, value_.effectiveBackBufferDurationMs)
    writer.name("retainBackBufferFromKeyframe")
    booleanAdapter.toJson(writer, value_.retainBackBufferFromKeyframe)
    writer.name("parallelNetworkEnabled")
    booleanAdapter.toJson(writer, value_.parallelNetworkEnabled)
    writer.name("bufferBudgetManaged")
    booleanAdapter.toJson(writer, value_.bufferBudgetManaged)
    writer.name("allowLargeTargetBuffer")
    booleanAdapter.toJson(writer, value_.allowLargeTargetBuffer)
    writer.name("vodCacheEnabled")
    booleanAdapter.toJson(writer, value_.vodCacheEnabled)
    writer.name("vodCacheSizeMode")
    stringAdapter.toJson(writer, value_.vodCacheSizeMode)
    writer.name("vodCacheSizeMb")
    intAdapter.toJson(writer, value_.vodCacheSizeMb)
    writer.name("useParallelConnections")
    booleanAdapter.toJson(writer, value_.useParallelConnections)
    writer.name("parallelConnectionCount")
    intAdapter.toJson(writer, value_.parallelConnectionCount)
    writer.name("parallelChunkSizeKb")
    intAdapter.toJson(writer, value_.parallelChunkSizeKb)
    writer.name("enableHttp2")
    // Writing order has no effect on reading, since fromJson accepts names in any order; it is
    // kept aligned with options only for consistency.
    booleanAdapter.toJson(writer, value_.enableHttp2)
    writer.name("sysalinPerformanceModeEnabled")
    booleanAdapter.toJson(writer, value_.sysalinPerformanceModeEnabled)
    writer.name("streamAutoPlayMode")
    stringAdapter.toJson(writer, value_.streamAutoPlayMode)
    writer.name("streamAutoPlaySource")
    stringAdapter.toJson(writer, value_.streamAutoPlaySource)
    writer.name("streamAutoPlayNextEpisodeEnabled")
    booleanAdapter.toJson(writer, value_.streamAutoPlayNextEpisodeEnabled)
    writer.name("streamAutoPlayPreferBingeGroupForNextEpisode")
    booleanAdapter.toJson(writer, value_.streamAutoPlayPreferBingeGroupForNextEpisode)
    writer.name("streamAutoPlayReuseBingeGroup")
    booleanAdapter.toJson(writer, value_.streamAutoPlayReuseBingeGroup)
    writer.name("streamAutoPlayTimeoutSeconds")
    intAdapter.toJson(writer, value_.streamAutoPlayTimeoutSeconds)
    writer.name("stillWatchingEnabled")
    booleanAdapter.toJson(writer, value_.stillWatchingEnabled)
    writer.name("stillWatchingEpisodeThreshold")
    intAdapter.toJson(writer, value_.stillWatchingEpisodeThreshold)
    writer.name("nextEpisodeThresholdMode")
    stringAdapter.toJson(writer, value_.nextEpisodeThresholdMode)
    writer.name("nextEpisodeThresholdPercent")
    // Floats are written through floatAdapter, and a finite value such as 0.9f is written as a
    // number that reads back to the same Float. A NaN or infinite value is refused by a writer
    // that is not lenient.
    floatAdapter.toJson(writer, value_.nextEpisodeThresholdPercent)
    writer.name("nextEpisodeThresholdMinutesBeforeEnd")
    floatAdapter.toJson(writer, value_.nextEpisodeThresholdMinutesBeforeEnd)
    writer.name("streamReuseLastLinkEnabled")
    booleanAdapter.toJson(writer, value_.streamReuseLastLinkEnabled)
    writer.name("streamReuseLastLinkCacheHours")
    intAdapter.toJson(writer, value_.streamReuseLastLinkCacheHours)
    // Closes the object. If any adapter threw partway through, the writer is left inside an
    // unfinished object, and its output up to that point is not valid JSON.
    writer.endObject()
  }
}
