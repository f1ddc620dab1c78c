package com.sysalin.tv.ui.screens.settings

import com.sysalin.tv.core.server.ConfigServerHandler
import com.sysalin.tv.core.server.ConfigServerMode
import com.sysalin.tv.core.server.PhoneChange
import org.json.JSONArray
import org.json.JSONObject

/** The name template the stream format starts from (the dialog's hint, the phone page's default). */
internal const val DEFAULT_DEBRID_NAME_TEMPLATE = "{service} {cached} {resolution}"

/** The description template the stream format starts from. */
internal const val DEFAULT_DEBRID_DESCRIPTION_TEMPLATE = "{filename}[ · {size}]"

/** The keys DebridStreamFormatter fills in a template. */
private val DEBRID_TEMPLATE_FIELDS = listOf("service", "cached", "resolution", "codec", "hdr", "size", "filename", "title", "addon")

/**
 * The debrid settings' side of the configuration server: the stream format's templates and the
 * size and per-quality/per-resolution rules as the settings hold them; the phone's save is kept
 * as the TV's own editor keeps it.
 */
internal class DebridSettingsPhoneHandler(
    private val viewModel: DebridSettingsViewModel
) : ConfigServerHandler {
    override fun state(mode: ConfigServerMode): JSONObject {
        val rules = viewModel.uiState.value.settings.streamPreferences
        return JSONObject()
            .put("nameTemplate", rules.nameTemplate)
            .put("descriptionTemplate", rules.descriptionTemplate)
            .put("defaultNameTemplate", DEFAULT_DEBRID_NAME_TEMPLATE)
            .put("defaultDescriptionTemplate", DEFAULT_DEBRID_DESCRIPTION_TEMPLATE)
            .put("fields", JSONArray(DEBRID_TEMPLATE_FIELDS))
            .put("sizeMinGb", rules.sizeMinGb)
            .put("sizeMaxGb", rules.sizeMaxGb)
            .put("perQualityLimit", rules.perQualityLimit)
            .put("perResolutionLimit", rules.perResolutionLimit)
    }

    override fun submit(change: PhoneChange) {
        if (change is PhoneChange.Debrid) viewModel.savePhoneSettings(change)
    }
}
