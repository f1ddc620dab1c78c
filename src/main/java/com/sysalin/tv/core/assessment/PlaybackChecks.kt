package com.sysalin.tv.core.assessment

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCodecList
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.sysalin.tv.R
import com.sysalin.tv.data.local.Dv7HandlingMode
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.InternalPlayerEngine
import com.sysalin.tv.data.local.PlayerSettings

/** The HDMI audio output as the device reports it: the encodings it takes, its channels, and whether it is an ARC link. */
internal data class AudioOutput(val arc: Boolean, val encodings: Set<Int>, val maxChannels: Int)

/**
 * What the playback checks read of the device: the display's HDR types (null when the display
 * could not be read), the Dolby Vision profiles a decoder takes, the HDMI audio output (null
 * without one), the encodings of its other outputs and the Android version.
 */
internal data class PlaybackCapabilities(
    val hdrTypes: Set<Int>?,
    val dolbyVisionProfiles: Set<Int>,
    val hdmiAudio: AudioOutput?,
    val otherOutputEncodings: Set<Int>,
    val sdkInt: Int,
)

/** A playback setting the assessment checks: the value it recommends, the current one, and why. */
internal data class PlaybackCheck(val title: String, val recommended: String, val current: String, val grounds: List<Int>)

private const val DOLBY_VISION_MIME = "video/dolby-vision"
private val DOLBY_VISION_PROFILES = mapOf(
    CodecProfileLevel.DolbyVisionProfileDvheStn to 5,
    CodecProfileLevel.DolbyVisionProfileDvheDtb to 7,
    CodecProfileLevel.DolbyVisionProfileDvheSt to 8,
)
private val HDMI_OUTPUTS = setOf(AudioDeviceInfo.TYPE_HDMI, AudioDeviceInfo.TYPE_HDMI_ARC, AudioDeviceInfo.TYPE_HDMI_EARC)

/** Performance mode is only ever on from Android 8. */
private const val PERFORMANCE_MODE_MIN_SDK = Build.VERSION_CODES.O

internal fun measurePlayback(context: Context): PlaybackCapabilities {
    val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
    val dolbyVision = runCatching {
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            .filter { !it.isEncoder && DOLBY_VISION_MIME in it.supportedTypes }
            .flatMap { it.getCapabilitiesForType(DOLBY_VISION_MIME).profileLevels.mapNotNull { level -> DOLBY_VISION_PROFILES[level.profile] } }
            .toSet()
    }.getOrDefault(emptySet())
    val outputs = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    val hdmi = outputs.filter { it.type in HDMI_OUTPUTS }
    return PlaybackCapabilities(
        hdrTypes = display?.hdrCapabilities?.supportedHdrTypes?.toSet(),
        dolbyVisionProfiles = dolbyVision,
        hdmiAudio = hdmi.takeIf { it.isNotEmpty() }?.let { list ->
            AudioOutput(
                arc = list.all { it.type == AudioDeviceInfo.TYPE_HDMI_ARC },
                encodings = list.flatMap { it.encodings.toList() }.toSet(),
                maxChannels = list.flatMap { it.channelCounts.toList() }.maxOrNull() ?: 2,
            )
        },
        otherOutputEncodings = outputs.filter { it.type !in HDMI_OUTPUTS }.flatMap { it.encodings.toList() }.toSet(),
        sdkInt = Build.VERSION.SDK_INT,
    )
}

/**
 * The device-dependent playback settings and what fits this device: frame rate and resolution
 * matching from the display's modes, HDR10+ and Dolby Vision handling from what the display and
 * the decoders take, the player engine, performance mode, and audio passthrough from what the
 * HDMI output takes (with what becomes of the formats it does not). [text] names a string.
 */
internal fun playbackChecks(
    measured: DeviceMeasurements,
    capabilities: PlaybackCapabilities,
    current: PlayerSettings,
    performanceMode: Boolean,
    text: (Int) -> String,
): List<PlaybackCheck> = buildList {
    val onOff: (Boolean) -> String = { text(if (it) R.string.trakt_setting_on else R.string.trakt_setting_off) }
    fun check(title: String, recommended: Boolean, now: Boolean, vararg grounds: Int) =
        add(PlaybackCheck(title, onOff(recommended), onOff(now), grounds.toList()))

    // Frame rate and resolution matching switch the display's mode, so they need modes to switch between.
    if (measured.displayModes.isNotEmpty()) {
        val afr = measured.refreshRateCount > 1
        val afrNow = current.frameRateMatchingMode != FrameRateMatchingMode.OFF
        check(
            text(R.string.playback_frame_rate_matching), afr, afrNow,
            when {
                !afr -> R.string.assessment_grounds_afr_single
                afrNow -> R.string.assessment_grounds_afr_already
                else -> R.string.assessment_grounds_afr_on
            }
        )
        // Resolution matching rides on frame rate matching's mode switch.
        val several = measured.displayModes.size > 1
        check(
            text(R.string.playback_resolution_matching), afr && several, current.resolutionMatchingEnabled,
            when {
                !several -> R.string.assessment_grounds_res_single
                !afr -> R.string.assessment_grounds_res_inert
                current.resolutionMatchingEnabled -> R.string.assessment_grounds_res_on
                else -> R.string.assessment_grounds_res_choice
            }
        )
    }

    capabilities.hdrTypes?.let { hdr ->
        val hdr10Plus = Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS in hdr
        check(
            text(R.string.playback_strip_hdr10_plus), !hdr10Plus, current.stripHdr10PlusSei,
            if (hdr10Plus) R.string.assessment_grounds_strip_off else R.string.assessment_grounds_strip_on
        )
        val displayDv = Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION in hdr
        val decodes81 = 8 in capabilities.dolbyVisionProfiles
        check(
            text(R.string.playback_dv5_to_dv81), !displayDv && decodes81, current.dv5ToDv81Enabled,
            when {
                displayDv -> R.string.assessment_grounds_dv5_off_display
                decodes81 -> R.string.assessment_grounds_dv5_on
                else -> R.string.assessment_grounds_dv5_off_nopath
            }
        )
        // Played as it is where display and decoder take profile 7; else made 8.1 for a Dolby Vision
        // display, else its HDR10 base layer (tone mapped without HDR), else stripped as far as it goes.
        val dv7 = when {
            displayDv && 7 in capabilities.dolbyVisionProfiles -> Dv7HandlingMode.OFF
            displayDv && decodes81 -> Dv7HandlingMode.DV81_LIBDOVI
            Display.HdrCapabilities.HDR_TYPE_HDR10 in hdr || hdr.isEmpty() -> Dv7HandlingMode.HDR10_BASE_LAYER
            else -> Dv7HandlingMode.STRIP_DV
        }
        add(
            PlaybackCheck(
                text(R.string.playback_dv7_handling), dv7Label(dv7, hdr, text), dv7Label(current.dv7HandlingMode, hdr, text),
                listOf(R.string.assessment_grounds_dv7_auto)
            )
        )
    } ?: add(
        PlaybackCheck(
            text(R.string.playback_dv7_handling), dv7Label(Dv7HandlingMode.AUTO, null, text), dv7Label(current.dv7HandlingMode, null, text),
            listOf(R.string.assessment_grounds_dv7_unknown)
        )
    )

    // This build's internal player is ExoPlayer: there is no other engine to switch to.
    val exo = current.internalPlayerEngine != InternalPlayerEngine.MPV
    add(
        PlaybackCheck(
            text(R.string.playback_internal_engine), engineLabel(InternalPlayerEngine.EXOPLAYER), engineLabel(current.internalPlayerEngine),
            listOf(if (exo) R.string.assessment_grounds_engine_ok else R.string.assessment_grounds_engine_switch)
        )
    )

    if (capabilities.sdkInt < PERFORMANCE_MODE_MIN_SDK) {
        check(text(R.string.advanced_sysalin_performance_mode), false, performanceMode, R.string.assessment_grounds_perf_mode_unsupported)
    } else if (measured.memoryMb < LARGE_BUFFER_MEMORY_MB) {
        check(text(R.string.advanced_sysalin_performance_mode), true, performanceMode, R.string.assessment_grounds_perf_mode)
    }

    // Passthrough: what the HDMI output takes; what it does not is decoded here, to as many channels as it takes.
    val hdmi = capabilities.hdmiAudio
    val decoded = when {
        hdmi == null -> R.string.assessment_grounds_denied_unknown
        hdmi.maxChannels > 2 -> R.string.assessment_grounds_denied_multich
        hdmi.arc -> R.string.assessment_grounds_denied_arc_2ch
        else -> R.string.assessment_grounds_denied_2ch
    }
    fun passthrough(title: String, encoding: Int, now: Boolean, supported: Int = R.string.assessment_grounds_pt_direct) {
        val takes = hdmi != null && encoding in hdmi.encodings
        val grounds = when {
            !exo -> R.string.assessment_grounds_pt_not_exo
            takes -> supported
            hdmi == null -> R.string.assessment_grounds_pt_unavailable
            encoding in capabilities.otherOutputEncodings -> R.string.assessment_grounds_pt_device_only
            else -> R.string.assessment_grounds_pt_absent
        }
        if (exo && takes) check(title, true, now, grounds) else check(title, false, now, grounds, decoded)
    }
    if (exo && hdmi != null && AudioFormat.ENCODING_AC3 in hdmi.encodings) {
        check("AC3", true, current.allowAc3Passthrough, R.string.assessment_grounds_ac3_hdmi)
    } else {
        check("AC3", false, current.allowAc3Passthrough, if (exo) R.string.assessment_grounds_ac3_unknown else R.string.assessment_grounds_pt_not_exo, decoded)
    }
    passthrough("E-AC3", AudioFormat.ENCODING_E_AC3, current.allowEac3Passthrough)
    passthrough("DTS", AudioFormat.ENCODING_DTS, current.allowDtsPassthrough)
    if (exo && hdmi != null && AudioFormat.ENCODING_DTS_HD !in hdmi.encodings && AudioFormat.ENCODING_DTS in hdmi.encodings) {
        check("DTS-HD", false, current.allowDtsHdPassthrough, R.string.assessment_grounds_pt_dtshd_core)
    } else {
        passthrough("DTS-HD", AudioFormat.ENCODING_DTS_HD, current.allowDtsHdPassthrough, R.string.assessment_grounds_pt_dtshd_multich)
    }
    passthrough("TrueHD", AudioFormat.ENCODING_DOLBY_TRUEHD, current.allowTrueHdPassthrough)
    passthrough(text(R.string.playback_mat_passthrough), AudioFormat.ENCODING_DOLBY_MAT, current.matPassthroughEnabled, R.string.assessment_grounds_pt_mat)
}

/**
 * A Dolby Vision profile 7 mode as the assessment words it: the HDR10 base layer is a strip on an
 * HDR display and a tone map on one without HDR ([hdr] null: not known).
 */
private fun dv7Label(mode: Dv7HandlingMode, hdr: Set<Int>?, text: (Int) -> String): String = when (mode) {
    Dv7HandlingMode.OFF -> text(R.string.assessment_dv7_native)
    Dv7HandlingMode.DV81_LIBDOVI -> text(R.string.assessment_dv7_convert)
    Dv7HandlingMode.STRIP_DV -> text(R.string.assessment_dv7_strip_besteffort)
    Dv7HandlingMode.HDR10_BASE_LAYER ->
        text(if (hdr != null && hdr.isEmpty()) R.string.assessment_dv7_tonemap else R.string.assessment_dv7_strip)
    Dv7HandlingMode.AUTO -> mode.name.lowercase().replaceFirstChar(Char::uppercase)
}

private fun engineLabel(engine: InternalPlayerEngine): String = engine.name.lowercase().replaceFirstChar(Char::uppercase)
