package com.sysalin.tv.ui.screens.player

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.audio.ChannelMixingAudioProcessor
import androidx.media3.common.audio.ChannelMixingMatrix
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.text.TextOutput
import com.sysalin.tv.data.local.AudioOutputChannels
import com.sysalin.tv.data.local.PlayerSettings

/**
 * The channels decoded audio is mixed down to: stereo while downmixing, else the output channels
 * chosen; null (the device's own layout) for AUTO.
 */
internal fun PlayerSettings.outputChannelLimit(): Int? = if (downmixEnabled) 2 else when (audioOutputChannels) {
    AudioOutputChannels.AUTO -> null
    AudioOutputChannels.STEREO -> 2
    AudioOutputChannels.SURROUND_5_1 -> 6
    AudioOutputChannels.SURROUND_7_1 -> 8
}

/**
 * Mixes decoded audio with more channels than [limit] down to it (Media3's constant-power
 * matrices); layouts Media3 has no matrix for, and smaller ones, pass unchanged.
 */
internal fun channelMixer(limit: Int): ChannelMixingAudioProcessor = ChannelMixingAudioProcessor().apply {
    for (channels in 1..8) {
        putChannelMixingMatrix(
            runCatching { ChannelMixingMatrix.createForConstantPower(channels, if (channels > limit) limit else channels) }
                .getOrElse { ChannelMixingMatrix.createForConstantPower(channels, channels) }
        )
    }
}

/**
 * What the audio output is told it can take as a bitstream: the formats whose passthrough is
 * allowed and that the device's output reports, Dolby Digital and DTS over an optical output
 * (S/PDIF reports nothing but carries both), TrueHD as MAT where the output takes MAT, and no
 * more channels than [outputChannelLimit]. Every other format is denied and decoded.
 */
internal fun PlayerSettings.audioCapabilities(context: Context): AudioCapabilities {
    val device = AudioCapabilities.getCapabilities(context)
    val optical = setOf(C.ENCODING_AC3, C.ENCODING_DTS).takeIf { forceOpticalPassthrough }.orEmpty()
    val allowed = mapOf(
        C.ENCODING_AC3 to allowAc3Passthrough,
        C.ENCODING_E_AC3 to allowEac3Passthrough,
        C.ENCODING_E_AC3_JOC to allowEac3Passthrough,
        C.ENCODING_DTS to allowDtsPassthrough,
        C.ENCODING_DTS_HD to allowDtsHdPassthrough,
        C.ENCODING_DTS_UHD_P2 to allowDtsHdPassthrough,
        C.ENCODING_DOLBY_TRUEHD to allowTrueHdPassthrough,
    )
    val encodings = allowed.filter { (encoding, isAllowed) ->
        isAllowed && (device.supportsEncoding(encoding) || encoding in optical ||
            (encoding == C.ENCODING_DOLBY_TRUEHD && matPassthroughEnabled && device.supportsEncoding(AudioFormat.ENCODING_DOLBY_MAT)))
    }.keys
    val maxChannels = outputChannelLimit()?.coerceAtMost(device.maxChannelCount) ?: device.maxChannelCount
    return AudioCapabilities((listOf(C.ENCODING_PCM_16BIT) + encodings).toIntArray(), maxChannels)
}

/** The audio formats the output takes as a bitstream ([audioCapabilities]), best first. */
internal fun PlayerSettings.passthroughMimeTypes(context: Context): List<String> {
    val capabilities = audioCapabilities(context)
    return listOf(
        C.ENCODING_DOLBY_TRUEHD to MimeTypes.AUDIO_TRUEHD, C.ENCODING_DTS_UHD_P2 to MimeTypes.AUDIO_DTS_X,
        C.ENCODING_DTS_HD to MimeTypes.AUDIO_DTS_HD, C.ENCODING_E_AC3_JOC to MimeTypes.AUDIO_E_AC3_JOC,
        C.ENCODING_E_AC3 to MimeTypes.AUDIO_E_AC3, C.ENCODING_DTS to MimeTypes.AUDIO_DTS, C.ENCODING_AC3 to MimeTypes.AUDIO_AC3,
    ).filter { (encoding, _) -> capabilities.supportsEncoding(encoding) }.map { it.second }
}

/** Dolby Vision decoded by the HEVC decoders (its HDR10 base layer) while [mapToHevc] says so. */
internal fun dolbyVisionBaseLayerSelector(mapToHevc: () -> Boolean) = MediaCodecSelector { mimeType, secure, tunneling ->
    val mime = if (mimeType == MimeTypes.VIDEO_DOLBY_VISION && mapToHevc()) MimeTypes.VIDEO_H265 else mimeType
    MediaCodecSelector.DEFAULT.getDecoderInfos(mime, secure, tunneling)
}

/** Sound descriptions in brackets or parentheses, and a speaker's name in capitals before a colon. */
private val SDH_PATTERN = Regex("""\[[^\]]*]|\([^)]*\)|(?m)^\s*[A-Z][A-Z0-9 .'\-]*:\s*""")

/** [cue] without its hearing-impaired text; null when nothing else is left. */
internal fun stripSdhCue(cue: Cue): Cue? {
    val text = cue.text ?: return cue
    val stripped = SDH_PATTERN.replace(text, "").lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n")
    return when {
        stripped.isEmpty() -> null
        stripped == text.toString() -> cue
        else -> cue.buildUpon().setText(stripped).build()
    }
}

/** Shows the cues without their hearing-impaired text (the Subtitles setting "Hide hearing-impaired cues"). */
internal class SdhStrippingTextOutput(private val delegate: TextOutput) : TextOutput {
    override fun onCues(cueGroup: CueGroup) {
        delegate.onCues(CueGroup(cueGroup.cues.mapNotNull(::stripSdhCue), cueGroup.presentationTimeUs))
    }
}

/** Outputs by preference: a headset or receiver plugged in or paired is heard before the TV's own speakers. */
private val AUDIO_ROUTE_ORDER = listOf(
    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
    AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_HDMI_EARC, AudioDeviceInfo.TYPE_HDMI_ARC,
    AudioDeviceInfo.TYPE_LINE_DIGITAL, AudioDeviceInfo.TYPE_HDMI, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
)

/** The audio output playing now, as the key its audio delay is kept under ("default" when none is listed). */
internal fun currentAudioRouteKey(context: Context): String {
    val outputs = context.getSystemService(AudioManager::class.java)?.getDevices(AudioManager.GET_DEVICES_OUTPUTS).orEmpty()
    val device = outputs.filter { it.type in AUDIO_ROUTE_ORDER }.minByOrNull { AUDIO_ROUTE_ORDER.indexOf(it.type) }
    return device?.let { "${it.type}:${it.productName}" } ?: "default"
}
