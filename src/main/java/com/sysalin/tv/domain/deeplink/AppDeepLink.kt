package com.sysalin.tv.domain.deeplink

/**
 * A link the app was opened with: an add-on to install, or a title to open.
 */
sealed interface AppDeepLink {
    data class AddonInstall(val manifestUrl: String) : AppDeepLink
    data class Meta(val type: String, val id: String) : AppDeepLink
}
