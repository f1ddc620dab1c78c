/*
 * Stores a debrid API key before each test, opens the stream format's Manage from phone dialog and
 * reads the address it shows, then talks to that address with phone(), which returns a status code
 * and body pair. A change posted as JSON to api/debrid is answered with 202 and applied
 * afterwards, so the test polls api/status until it reports "applied" before reading api/state or
 * the TV's rows. A change with a blank template is answered with 400 and an error text, and the
 * stored rules are left at their earlier values.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import com.sysalin.tv.MainActivity
import com.sysalin.tv.R
import com.sysalin.tv.data.local.DebridSettingsDataStore
import com.sysalin.tv.ui.screens.addon.await
import com.sysalin.tv.ui.screens.addon.phone
import com.sysalin.tv.ui.screens.addon.phoneDialogAddress
import com.sysalin.tv.ui.screens.addon.primeNativeGraphics
import com.sysalin.tv.ui.screens.addon.text
import com.sysalin.tv.ui.screens.addon.waitForTag
import com.sysalin.tv.ui.screens.addon.waitForText
import com.sysalin.tv.ui.screens.home.graph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The debrid stream format's Manage from phone: its row opens the QR dialog of the configuration
 * server, and the phone's page at that address edits the templates and rules the TV then shows.
 */
@RunWith(RobolectricTestRunner::class)
class DebridPhoneSettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter keeps the lookup out of class construction, which happens before the rule has
     * started the activity.
     */
    private val debridSettings get() = graph<DebridSettingsDataStore>("debridSettingsDataStore")

    @Before fun setKey() {
        primeNativeGraphics()
        runBlocking { debridSettings.setApiKey("torbox", "tb-demo-key") }
    }

    /** Opens the stream format's Manage from phone row and reads the address its QR dialog shows. */
    private fun openPhoneDialog(): String {
        val activity = compose.activity
        compose.openSettings(activity)
        compose.clickText(activity.text(R.string.settings_integrations_title))
        compose.clickText(activity.text(R.string.debrid_title))
        compose.clickText(activity.text(R.string.debrid_formatter_title))
        compose.clickText(activity.text(R.string.addon_manage_from_phone_title))
        compose.waitForText(activity.text(R.string.debrid_formatter_qr_instruction))
        // The API paths below are appended straight onto this address, so it is used as a base
        // ending in a slash.
        return compose.phoneDialogAddress()
    }

    @Test
    fun templatesAndRulesSavedFromThePhoneShowInTheDebridSettings() {
        val activity = compose.activity
        val address = openPhoneDialog()
        assertTrue(phone(address).second.contains(activity.text(R.string.web_debrid_intro_title)))
        // The current state is read first so the description template can be sent back unchanged
        // from its default.
        val state = JSONObject(phone("${address}api/state").second)
        val change = JSONObject().put("nameTemplate", "{service} {resolution}").put("descriptionTemplate", state.getString("defaultDescriptionTemplate"))
            .put("sizeMinGb", 0).put("sizeMaxGb", 2).put("perQualityLimit", 0).put("perResolutionLimit", 2)
        // 202 only means the change was accepted; it is applied later, hence the poll of
        // api/status.
        assertEquals(202, phone("${address}api/debrid", change.toString()).first)
        compose.await { JSONObject(phone("${address}api/status").second).getString("status") == "applied" }
        assertEquals("{service} {resolution}", JSONObject(phone("${address}api/state").second).getString("nameTemplate"))

        // Close goes back to the stream format dialog, which shows the phone's templates.
        compose.clickText(activity.text(R.string.addon_qr_close))
        // After closing the QR dialog, the name template field's editable text must show the
        // template written from the phone.
        compose.waitForTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD)
        compose.await {
            compose.onNodeWithTag(DebridSettingsTestTags.NAME_TEMPLATE_FIELD).fetchSemanticsNode()
                .config[SemanticsProperties.EditableText].text == "{service} {resolution}"
        }
        compose.clickText(activity.text(R.string.action_cancel))
        compose.scrollToText(activity.text(R.string.debrid_stream_per_resolution_limit_title))
        // The per-resolution limit of 2 and the 2 GB upper size bound must both show in their
        // rows, each found by scrolling first.
        compose.await { compose.rowShows(activity.text(R.string.debrid_stream_per_resolution_limit_title), activity.getString(R.string.debrid_stream_max_results_count, 2)) }
        compose.scrollToText(activity.text(R.string.debrid_stream_size_range_title))
        compose.await { compose.rowShows(activity.text(R.string.debrid_stream_size_range_title), activity.getString(R.string.debrid_size_range_up_to, "2 GB")) }
    }

    @Test
    fun aBlankTemplateIsRefusedWithTheTemplatesRequiredError() {
        val address = openPhoneDialog()
        // A description of a single space counts as blank, even though the name template and the
        // limit are valid.
        val change = JSONObject().put("nameTemplate", "{service}").put("descriptionTemplate", " ").put("perResolutionLimit", 2)
        val (code, body) = phone("${address}api/debrid", change.toString())
        assertEquals(400, code)
        assertEquals(compose.activity.text(R.string.web_debrid_error_templates_required), JSONObject(body).getString("error"))
        val rules = runBlocking { debridSettings.settings.first() }.streamPreferences
        // The stored name template stays empty and the limit stays 0, so no field of the refused
        // change was kept, not even the valid ones.
        assertEquals("" to 0, rules.nameTemplate to rules.perResolutionLimit)
    }
}
