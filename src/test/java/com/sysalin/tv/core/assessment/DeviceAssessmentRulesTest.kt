package com.sysalin.tv.core.assessment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What the device assessment recommends from what it measured. */
class DeviceAssessmentRulesTest {
    private fun measured(memoryMb: Long, mbps: Double? = null, bitrate: Long? = null) =
        DeviceMeasurements(memoryMb, emptyList(), 0, mbps, bitrate)

    @Test
    fun memoryDecidesTheTargetBufferAndTheBitrateHowLongItLasts() {
        val small = recommendBuffers(measured(2_048))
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
    fun parallelConnectionsOnlyForASlowMeasuredNetwork() {
        assertEquals(true, recommendBuffers(measured(4_096, mbps = 20.0)).parallelNetworkEnabled)
        assertEquals(false, recommendBuffers(measured(4_096, mbps = 300.0)).parallelNetworkEnabled)
        assertNull(recommendBuffers(measured(4_096)).parallelNetworkEnabled)
    }
}
