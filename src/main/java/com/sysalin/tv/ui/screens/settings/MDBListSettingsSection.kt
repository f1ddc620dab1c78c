/*
 * Supplies the MDBList section of the settings as lazy-list items, a one-line status text, the key
 * entry dialog and a toast collector. Every row turns user input into an MDBListSettingsEvent or a
 * callback, and state comes only from MDBListSettingsUiState. The key row opens the dialog through
 * onEditKey. The dialog's Save passes the typed text on, and rejected keys come back as emissions
 * that InvalidApiKeyToasts shows.
 */
package com.sysalin.tv.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.tv.material3.Button
import com.sysalin.tv.R
import com.sysalin.tv.domain.model.MDBListRatingSource
import com.sysalin.tv.ui.components.SysalinDialog
import com.sysalin.tv.ui.screens.account.InputField
import com.sysalin.tv.ui.theme.SysalinTheme
import kotlinx.coroutines.flow.Flow

/** The MDBList key field's test tag. */
const val MDBLIST_KEY_FIELD_TAG = "mdblist_key_field"

/**
 * The MDBList settings under the Integrations row: the switch, the key, tracking, and the rating
 * sources the title details show.
 */
internal fun LazyListScope.mdbListSettingsItems(
    state: MDBListSettingsUiState,
    onEvent: (MDBListSettingsEvent) -> Unit,
    onEditKey: () -> Unit,
) {
    // All rows read the same settings snapshot, so one state update recomposes them together.
    val settings = state.settings
    item { SettingsToggleRow(stringResource(R.string.mdblist_enable_title), null, settings.enabled) { onEvent(MDBListSettingsEvent.ToggleEnabled(it)) } }
    item {
        // The value only says whether a key is set, never showing the key. A key of only spaces
        // counts as not set because isBlank is true for it.
        SettingsRow(
            title = stringResource(R.string.mdblist_api_key_title),
            subtitle = stringResource(R.string.tracking_mdblist_dialog_subtitle),
            value = stringResource(if (settings.apiKey.isBlank()) R.string.tracking_credentials_not_set else R.string.tracking_credentials_configured),
            onClick = onEditKey
        )
    }
    // The tracking row's subtitle is the same status text mdbListStatus gives elsewhere, so both
    // places always agree.
    item {
        SettingsToggleRow(
            stringResource(R.string.mdblist_tracking_title),
            mdbListStatus(state),
            settings.trackingEnabled
        ) { onEvent(MDBListSettingsEvent.ToggleTracking(it)) }
    }
    // The heading comes first, then one toggle per rating source in the enum's declaration order.
    // A toggle is checked when its source is in settings.ratingSources.
    item(content = ComposableSingletonsMDBListSettingsScreen.ratingsHeading)
    MDBListRatingSource.entries.forEach { source ->
        item { SettingsToggleRow(source.label, null, source in settings.ratingSources) { onEvent(source.toggle(it)) } }
    }
}

/** What MDBList does for the profile now, as the overview and the tracking row say it. */
@Composable
internal fun mdbListStatus(state: MDBListSettingsUiState): String {
    // The checks run in order and the first match wins. For example, with the integration on, a
    // key set, tracking on and no user name loaded, the first four checks fail and the generic
    // tracking-on text is returned.
    val settings = state.settings
    return when {
        !settings.enabled -> stringResource(R.string.tracking_mdblist_integration_off)
        settings.apiKey.isBlank() -> stringResource(R.string.tracking_mdblist_key_required)
        !settings.trackingEnabled -> stringResource(R.string.tracking_mdblist_tracking_off)
        // The user name is non-null only after a lookup with the current key succeeded, so this
        // branch shows the account only once it is known.
        state.userName != null -> stringResource(R.string.tracking_mdblist_tracking_as, state.userName)
        else -> stringResource(R.string.tracking_mdblist_tracking_on)
    }
}

/**
 * The when covers every enum entry with no else branch, so a new rating source will not compile
 * until it gets its own event here.
 */
private fun MDBListRatingSource.toggle(enabled: Boolean): MDBListSettingsEvent = when (this) {
    MDBListRatingSource.IMDB -> MDBListSettingsEvent.ToggleImdb(enabled)
    MDBListRatingSource.TMDB -> MDBListSettingsEvent.ToggleTmdb(enabled)
    MDBListRatingSource.TOMATOES -> MDBListSettingsEvent.ToggleTomatoes(enabled)
    MDBListRatingSource.METACRITIC -> MDBListSettingsEvent.ToggleMetacritic(enabled)
    MDBListRatingSource.TRAKT -> MDBListSettingsEvent.ToggleTrakt(enabled)
    MDBListRatingSource.LETTERBOXD -> MDBListSettingsEvent.ToggleLetterboxd(enabled)
    MDBListRatingSource.AUDIENCE -> MDBListSettingsEvent.ToggleAudience(enabled)
    MDBListRatingSource.MAL -> MDBListSettingsEvent.ToggleMal(enabled)
}

/** Asks for the MDBList key; Save has it checked, Clear forgets the stored one. */
@Composable
internal fun MDBListKeyDialog(
    isTestingKey: Boolean,
    onSave: (String) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The typed key starts empty each time the dialog enters composition. The stored key is never
    // filled in.
    var key by remember { mutableStateOf("") }
    SysalinDialog(onDismiss = onDismiss, title = "MDBList", description = stringResource(R.string.tracking_mdblist_dialog_subtitle)) {
        // The keyboard's action key saves exactly like the Save button. Neither one closes the
        // dialog, so the field stays open while the key is checked.
        InputField(value = key, onValueChange = { key = it }, modifier = Modifier.testTag(MDBLIST_KEY_FIELD_TAG), onImeAction = { onSave(key) })
        Row(horizontalArrangement = Arrangement.spacedBy(SysalinTheme.spacing.xs)) {
            Button(onClick = onDismiss, content = ComposableSingletonsMDBListSettingsScreen.cancelLabel)
            // Clear forgets the stored key and then closes the dialog. Cancel only closes it.
            Button(onClick = { onClear(); onDismiss() }, content = ComposableSingletonsMDBListSettingsScreen.clearLabel)
            // While a key is being checked the label switches to the saving text. A second save is
            // then ignored by the view model.
            SettingsDialogActionButton(
                stringResource(if (isTestingKey) R.string.action_saving else R.string.action_save),
                onClick = { onSave(key) },
                isPrimary = true
            )
        }
    }
}

/** Shows a toast each time [invalidApiKey] tells of a refused key. */
@Composable
internal fun InvalidApiKeyToasts(invalidApiKey: Flow<Unit>) {
    val context = LocalContext.current
    // The message is resolved during composition because stringResource is composable and the
    // collector runs outside composition.
    val message = stringResource(R.string.mdblist_key_invalid)
    // Collection lasts while this composable is in composition and restarts only when a different
    // flow instance is passed.
    LaunchedEffect(invalidApiKey) { invalidApiKey.collect(InvalidApiKeyToastCollector(context, message)) }
}
