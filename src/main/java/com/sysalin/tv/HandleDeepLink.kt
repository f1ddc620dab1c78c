/*
 * Consumes a pending deep-link string once a layout has been chosen. It parses the link, then
 * opens the add-on manager and installs the add-on with toasts, or opens a detail screen, or drops
 * a link that fails to parse. The activity's pending URL is cleared in each branch.
 */
package com.sysalin.tv

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.sysalin.tv.core.deeplink.DeepLinkParser
import com.sysalin.tv.domain.deeplink.AppDeepLink
import com.sysalin.tv.ui.navigation.Screen

internal suspend fun handleDeepLink(
    layoutChosen: Boolean,
    activity: MainActivity,
    navController: NavHostController,
    context: Context,
    pendingDeepLink: State<String?>
) {
    val data = pendingDeepLink.value ?: return
    // Returning before anything is cleared leaves the link pending, so a later call made after the
    // layout is chosen still handles it.
    if (!layoutChosen) return
    when (val parsed = DeepLinkParser.parse(data)) {
        is AppDeepLink.AddonInstall -> {
            // Show the add-on manager while the install runs.
            navController.navigate(Screen.AddonManager.route) {
                launchSingleTop = true
            }
            Toast.makeText(
                context,
                context.getString(com.sysalin.tv.R.string.addon_installing),
                Toast.LENGTH_SHORT
            ).show()
            // The call suspends here, and the pending URL may be replaced while the install runs.
            val result = activity.deepLinkHandler.installAddon(parsed.manifestUrl)
            // Only clear the pending link if it wasn't replaced during the install.
            if (activity.pendingDeepLinkUrl.value == data) {
                activity.pendingDeepLinkUrl.value = null
            }
            Toast.makeText(
                context,
                result.message,
                Toast.LENGTH_LONG
            ).show()
        }
        is AppDeepLink.Meta -> {
            // This branch clears the link before navigating, since nothing suspends here.
            activity.pendingDeepLinkUrl.value = null
            navController.navigate(
                Screen.Detail.createRoute(
                    itemId = parsed.id,
                    itemType = parsed.type
                )
            ) { launchSingleTop = true }
        }
        // When the parser returns null, the link is discarded with no navigation or message.
        null -> {
            activity.pendingDeepLinkUrl.value = null
        }
    }
}
