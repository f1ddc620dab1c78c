package com.sysalin.tv

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.sysalin.tv.core.deeplink.DeepLinkParser
import com.sysalin.tv.domain.deeplink.AppDeepLink

/**
 * Installs an addon from a pending addon-install deep link, as long as essential
 * addon setup is still needed or no layout has been chosen yet.
 */
@Suppress("LongMethod")
internal suspend fun MainActivity.handlePendingDeepLink(
    needsEssentialAddonSetup: Boolean,
    layoutChosen: Boolean,
    context: Context,
    pendingDeepLink: State<String?>,
) {
    val deepLinkUrl = pendingDeepLink.value ?: return

    val parsed = DeepLinkParser.parse(deepLinkUrl)
    // Only addon installs go ahead, and only while setup is needed or no layout is chosen.
    // Otherwise the link stays pending.
    if (parsed !is AppDeepLink.AddonInstall || !needsEssentialAddonSetup && layoutChosen) return

    val message = context.getString(R.string.addon_installing)
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    val result = deepLinkHandler.installAddon(parsed.manifestUrl)

    // The pending URL is cleared only if it is still the one installed, so a link that arrives
    // during the install is kept.
    if (pendingDeepLinkUrl.value == deepLinkUrl) {
        pendingDeepLinkUrl.value = null
    }

    Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
}
