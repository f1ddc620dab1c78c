/*
 * Checks, under Robolectric with a plain Application, the rules the settings screen relies on,
 * without composing the screen. The rules covered are how saved tracking credentials treat blank
 * input, which add-on names the playback settings list, and how skip sources and stored frame-rate
 * values read back from the player settings store. It also covers how the rail's key handler
 * answers D-pad left and right, and which sections may become the focused tab. Stores are real
 * ones built on the application context; only focus movement is faked, by a hand-written
 * FocusManager.
 */
package com.sysalin.tv.ui.screens.settings

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.sysalin.tv.core.profile.ProfileManager
import com.sysalin.tv.data.local.FrameRateMatchingMode
import com.sysalin.tv.data.local.PlayerSettingsDataStore
import com.sysalin.tv.data.local.ProfileDataStore
import com.sysalin.tv.data.local.ProfileDataStoreFactory
import com.sysalin.tv.data.local.SkipSource
import com.sysalin.tv.data.local.TrackingClientCredentialsStore
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.AddonResource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.view.KeyEvent as AndroidKeyEvent

/** The rules the settings pieces decide by, apart from the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRulesTest {
    /**
     * Application context that the credential and player settings stores are built on.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun aBlankSecretKeepsTheStoredOneAndABlankIdClearsBoth() {
        val store = TrackingClientCredentialsStore(context)
        val viewModel = TrackingCredentialsViewModel(store)
        // The first save stores a secret, so the blank secret sent next has something to keep.
        viewModel.saveTrakt(" id-1 ", "secret-1")
        assertEquals("secret-1", store.traktClientSecret())

        // The dialog never shows the stored secret, so saving it untouched sends a blank one.
        viewModel.saveTrakt("id-2", "")
        assertEquals("id-2", store.traktClientId())
        assertEquals("secret-1", store.traktClientSecret())
        // The flag follows the stored secret, not the argument: it stays true although the call
        // above passed an empty secret.
        assertTrue(viewModel.uiState.value.traktSecretConfigured)

        // A blank id clears the stored secret as well, and the flag turns false.
        viewModel.saveTrakt("", "")
        assertEquals("", store.traktClientSecret())
        assertFalse(viewModel.uiState.value.traktSecretConfigured)
    }

    @Test
    fun streamAddonNamesAreTheEnabledStreamAddonsOnceEachSorted() = runBlocking {
        fun addon(id: String, name: String, resource: String, enabled: Boolean = true) = Addon(
            id = id, name = name, version = "1", baseUrl = "http://127.0.0.1/$id",
            resources = listOf(AddonResource(resource, listOf("movie"), null)), isEnabled = enabled
        )
        // Five add-ons. "c" offers only a catalog and "d" is disabled, so both drop out. Beta's
        // resource is spelt "Stream" yet still counts, so the resource match ignores case. The two
        // add-ons named "Alpha" give one name, and Alpha sorts ahead of Beta although Beta comes
        // first.
        val addons = listOf(
            addon("b", "Beta", "Stream"),
            addon("a", "Alpha", "stream"),
            addon("a2", "Alpha", "stream"),
            addon("c", "Catalogs", "catalog"),
            addon("d", "Disabled", "stream", enabled = false),
        )
        // flowOf emits a single list, so first() returns the names derived from it.
        assertEquals(listOf("Alpha", "Beta"), PlaybackSettingsStreamAddonNamesFlow(flowOf(addons)).first())
    }

    @Test
    fun skipSourcesStartOnAndSwitchOffOneByOneWhileUnknownStoredValuesReadAsDefaults() = runBlocking {
        val factory = ProfileDataStoreFactory(context)
        // PlayerSettingsDataStore takes a ProfileManager; both are built from the same factory and
        // context.
        val profileManager = ProfileManager(ProfileDataStore(context, Moshi.Builder().build()), factory, emptySet(), context)
        val store = PlayerSettingsDataStore(factory, profileManager, context)
        // On a fresh store every SkipSource is enabled.
        assertEquals(SkipSource.entries.toSet(), store.playerSettings.first().enabledSkipSources)

        store.setSkipSourceEnabled(SkipSource.INTRO_DB, false)
        store.setSkipSourceEnabled(SkipSource.VIDEO_SKIP, false)
        store.setSkipSourceEnabled(SkipSource.INTRO_DB, true)
        // Trace: INTRO_DB off, VIDEO_SKIP off, INTRO_DB back on, which leaves all but VIDEO_SKIP.
        // Each call touches only its own source.
        assertEquals(SkipSource.entries.toSet() - SkipSource.VIDEO_SKIP, store.playerSettings.first().enabledSkipSources)

        // Writes the raw string through the store's own key, bypassing the typed setter.
        // "SOMETIMES" names no FrameRateMatchingMode, and reading falls back to OFF instead of
        // failing.
        store.store().edit { it[store.frameRateMatchingModeKey] = "SOMETIMES" }
        assertEquals(FrameRateMatchingMode.OFF, store.playerSettings.first().frameRateMatchingMode)
    }

    @Test
    fun leavingTheContentLeftwardsFallsBackToTheRailAndAlwaysTakesTheKey() {
        // moves counts moveFocus calls; canMove is what the fake answers.
        var moves = 0
        var canMove = true
        val focusManager = object : FocusManager {
            override fun clearFocus(force: Boolean) = Unit
            override fun moveFocus(focusDirection: FocusDirection): Boolean {
                moves++
                return canMove
            }
        }
        val allowDetailAutofocus = mutableStateOf(true)
        val handler = railMoveKeyHandler(
            isRtl = false,
            focusManager = focusManager,
            railFocusRequesters = emptyMap(),
            railContainerFocusRequester = FocusRequester(),
            allowDetailAutofocus = allowDetailAutofocus,
            selectedCategory = mutableStateOf(SettingsCategory.LAYOUT),
        )
        fun key(code: Int) = KeyEvent(AndroidKeyEvent(AndroidKeyEvent.ACTION_DOWN, code))

        // Right is left to the normal focus search: the handler returns false and, as the final
        // count shows, never calls moveFocus.
        assertFalse(handler(key(AndroidKeyEvent.KEYCODE_DPAD_RIGHT)))
        // While focus can still move left, the key is consumed and detail autofocus stays allowed.
        assertTrue(handler(key(AndroidKeyEvent.KEYCODE_DPAD_LEFT)))
        assertTrue(allowDetailAutofocus.value)

        // Nothing further left: the rail takes focus back and the content stops grabbing it.
        canMove = false
        assertTrue(handler(key(AndroidKeyEvent.KEYCODE_DPAD_LEFT)))
        assertFalse(allowDetailAutofocus.value)
        // One moveFocus call per left press, none for the right press.
        assertEquals(2, moves)
    }

    @Test
    fun onlyInlineSectionsBecomeTheFocusedTab() {
        val focusedTab = mutableStateOf<SettingsCategory?>(null)
        val sections = settingsSections { "title $it" }
        // Every section's focus callback runs in list order, so the value left is the last one
        // written.
        sections.forEach { tabSectionFocus(it, focusedTab)() }
        // The add-ons entry opens another screen, so the last inline one (Debug) stays focused.
        assertEquals(SettingsCategory.DEBUG, focusedTab.value)
        // Calling the add-ons callback on its own proves it writes nothing, rather than merely
        // coming earlier in the list.
        tabSectionFocus(sections.single { it.category == SettingsCategory.ADDONS }, focusedTab)()
        assertEquals(SettingsCategory.DEBUG, focusedTab.value)
    }
}
