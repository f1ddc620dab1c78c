/*
 * Checks the assessment's rules: recommendBuffers turns measured memory, network speed and stream
 * bitrate into buffer and connection settings, and playbackChecks turns display, decoder and
 * audio-output facts plus PlayerSettings into one check per setting, each with a recommended value
 * and its grounds. Titles and values come back through the text lambda. The tests pass a lambda
 * that writes a resource id as its digits, so lookups use each id's toString.
 */
package com.sysalin.tv.core.assessment

import android.media.AudioFormat
import android.view.Display
import com.sysalin.tv.R
import com.sysalin.tv.data.local.InternalPlayerEngine
import com.sysalin.tv.data.local.PlayerSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What the device assessment recommends from what it measured. */
class DeviceAssessmentRulesTest {
    /**
     * Only memory, the measured Mbps and the bitrate vary here; the list of display modes is empty
     * and the count after it is 0.
     */
    private fun measured(memoryMb: Long, mbps: Double? = null, bitrate: Long? = null) =
        DeviceMeasurements(memoryMb, emptyList(), 0, mbps, bitrate)

    @Test
    fun memoryDecidesTheTargetBufferAndTheBitrateHowLongItLasts() {
        val small = recommendBuffers(measured(2_048))
        // 2 048 MB with no bitrate gives a 64 MB target and 50 000 ms. With no speed measured, the
        // last field is null.
        assertEquals(BufferRecommendation(false, true, 64, 50_000, null), small)
        val large = recommendBuffers(measured(8_192, bitrate = 20_000_000))
        assertEquals(true, large.allowLargeTargetBuffer)
        assertEquals(512, large.targetBufferSizeMb)
        // 512 MB at 20 Mbps lasts 204.8 s.
        assertEquals(204_800, large.maxBufferMs)
        // A very high bitrate still keeps 15 s.
        assertEquals(15_000, recommendBuffers(measured(2_048, bitrate = 1_000_000_000)).maxBufferMs)
    }

    @Test
    fun eachPlaybackCheckFollowsTheDisplayTheDecodersAndTheAudioOutput() {
        val text: (Int) -> String = { it.toString() }
        val on = R.string.trakt_setting_on.toString()
        val tv = DeviceMeasurements(2_048, listOf(3840 to 2160, 1920 to 1080), 3, null, null)
        val hdr10Arc = PlaybackCapabilities(
            setOf(Display.HdrCapabilities.HDR_TYPE_HDR10), emptySet(),
            AudioOutput(arc = true, setOf(AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_DTS), 2), setOf(AudioFormat.ENCODING_E_AC3), 34,
        )
        // associateBy keeps only the last check for each title, so each title is looked up as a
        // single check.
        val checks = playbackChecks(tv, hdr10Arc, PlayerSettings(), performanceMode = false, text).associateBy { it.title }
        fun grounds(title: Any) = checks.getValue(title.toString()).grounds
        assertEquals(listOf(R.string.assessment_grounds_afr_on), grounds(R.string.playback_frame_rate_matching))
        assertEquals(listOf(R.string.assessment_grounds_res_choice), grounds(R.string.playback_resolution_matching))
        assertEquals(listOf(R.string.assessment_grounds_strip_on), grounds(R.string.playback_strip_hdr10_plus))
        assertEquals(listOf(R.string.assessment_grounds_dv5_off_nopath), grounds(R.string.playback_dv5_to_dv81))
        // With an HDR10 display, dv7 handling recommends the strip value; the MPV case with no HDR
        // recommends tone mapping.
        assertEquals(R.string.assessment_dv7_strip.toString(), checks.getValue(R.string.playback_dv7_handling.toString()).recommended)
        assertEquals(listOf(R.string.assessment_grounds_perf_mode), grounds(R.string.advanced_sysalin_performance_mode))
        // What the ARC link takes goes through; what it does not is decoded to its two channels.
        assertEquals(listOf(R.string.assessment_grounds_ac3_hdmi), grounds("AC3"))
        assertEquals(on, checks.getValue("DTS").recommended)
        assertEquals(listOf(R.string.assessment_grounds_pt_dtshd_core), grounds("DTS-HD"))
        // Grounds compare as ordered lists: the device-side ground comes first, then the ARC
        // two-channel one.
        assertEquals(listOf(R.string.assessment_grounds_pt_device_only, R.string.assessment_grounds_denied_arc_2ch), grounds("E-AC3"))
        assertEquals(listOf(R.string.assessment_grounds_pt_absent, R.string.assessment_grounds_denied_arc_2ch), grounds("TrueHD"))

        // One refresh rate, a display without HDR, no HDMI output, and the MPV engine chosen.
        val single = DeviceMeasurements(8_192, listOf(1920 to 1080), 1, null, null)
        // A null AudioOutput makes the DTS check give the unknown-output ground after the engine
        // ground.
        val bare = PlaybackCapabilities(emptySet(), emptySet(), null, emptySet(), 34)
        val mpv = playbackChecks(single, bare, PlayerSettings(internalPlayerEngine = InternalPlayerEngine.MPV), false, text).associateBy { it.title }
        assertEquals(listOf(R.string.assessment_grounds_afr_single), mpv.getValue(R.string.playback_frame_rate_matching.toString()).grounds)
        assertEquals(listOf(R.string.assessment_grounds_res_single), mpv.getValue(R.string.playback_resolution_matching.toString()).grounds)
        assertEquals(R.string.assessment_dv7_tonemap.toString(), mpv.getValue(R.string.playback_dv7_handling.toString()).recommended)
        assertEquals(listOf(R.string.assessment_grounds_engine_switch), mpv.getValue(R.string.playback_internal_engine.toString()).grounds)
        assertEquals(listOf(R.string.assessment_grounds_pt_not_exo, R.string.assessment_grounds_denied_unknown), mpv.getValue("DTS").grounds)
    }

    @Test
    fun parallelConnectionsOnlyForASlowMeasuredNetwork() {
        // 20 Mbps turns parallel connections on, 300 Mbps leaves them off, and no measurement
        // gives null.
        assertEquals(true, recommendBuffers(measured(4_096, mbps = 20.0)).parallelNetworkEnabled)
        assertEquals(false, recommendBuffers(measured(4_096, mbps = 300.0)).parallelNetworkEnabled)
        assertNull(recommendBuffers(measured(4_096)).parallelNetworkEnabled)
    }
}
